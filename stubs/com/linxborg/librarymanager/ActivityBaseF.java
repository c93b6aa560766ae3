/*
 * Replacement for the com.linxborg.librarymanager library's base activity (the library is not
 * served by any registry). The ad calls are a plain stand-in: they put a placeholder view into
 * the screen's ad slot and take it out again; no ad network is reached.
 */
package com.linxborg.librarymanager;

import android.app.Activity;
import android.view.Menu;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActivityBaseF extends Activity {
	public BaseAppVar baseAppVar;
	/** While false the screen has no options menu. */
	public boolean menuEnabled = true;
	public TextView adView;

	public void setBaseAppVar(BaseAppVar baseAppVar) {
		this.baseAppVar = baseAppVar;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return menuEnabled && super.onCreateOptionsMenu(menu);
	}

	public void addAdView(LinearLayout adslot) {
		adView = new TextView(this);
		adView.setText("Ad");
		adslot.addView(adView);
	}

	public void removeAdView(LinearLayout adslot) {
		adslot.removeView(adView);
	}
}
