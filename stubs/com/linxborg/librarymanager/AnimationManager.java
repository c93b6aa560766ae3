/*
 * Replacement for the com.linxborg.librarymanager library's AnimationManager (the library is not
 * served by any registry): plays a quick fade or a right rotation on a tapped view.
 */
package com.linxborg.librarymanager;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

public class AnimationManager {
	public static final int quick_fade_anim = 0;
	public static final int rotate_right_anim = 1;

	public AnimationManager(Context context) {
	}

	public void animate(View view, int kind) {
		Animation animation;
		if (kind == rotate_right_anim) {
			animation = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
		} else {
			animation = new AlphaAnimation(0.3f, 1f);
		}
		animation.setDuration(200);
		view.startAnimation(animation);
	}
}
