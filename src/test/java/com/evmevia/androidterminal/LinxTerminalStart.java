package com.evmevia.androidterminal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: taps the launcher icon under Robolectric and prints what the screen shows. Given
 * -Dcommand="...", it types the command into the entry, presses Run and prints the output too.
 * Run it with: mvn -q test -Dtest=LinxTerminalStart -Dcommand="ls /"
 */
@RunWith(RobolectricTestRunner.class)
public class LinxTerminalStart extends AppUser {

	@Test
	public void start() throws Exception {
		Activity screen = launch();
		View root = screen.getWindow().getDecorView();
		String command = System.getProperty("command");
		if (command != null) {
			find(root, EditText.class, null).setText(command);
			find(root, Button.class, "Run").performClick();
			// the output has come once the text area has stayed the same for a second
			String shown = "";
			for (int quiet = 0; quiet < 50; ) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
				String now = texts(root, new StringBuilder()).toString();
				quiet = now.equals(shown) ? quiet + 1 : 0;
				shown = now;
			}
		}
		System.out.println("=== " + screen.getTitle() + " (" + screen.getLocalClassName() + ")");
		System.out.print(texts(root, new StringBuilder()));
	}

	private static <T extends TextView> T find(View view, Class<T> type, String text) {
		if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static StringBuilder texts(View view, StringBuilder out) {
		if (view instanceof Button) {
			out.append("[").append(((Button) view).getText()).append("] ");
		} else if (view instanceof EditText) {
			out.append("\n> ").append(((EditText) view).getText()).append("\n");
		} else if (view instanceof TextView) {
			out.append("\n").append(((TextView) view).getText()).append("\n");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}
}
