package com.evmevia.androidterminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinxTerminalActivityTest extends AppUser {

	private LinxTerminalActivity terminal() throws Exception {
		return (LinxTerminalActivity) launch();
	}

	private void run(LinxTerminalActivity terminal, String command) {
		terminal.entry.setText(command);
		terminal.run.performClick();
	}

	private void waitForOutput(LinxTerminalActivity terminal, String text) throws InterruptedException {
		waitFor("'" + text + "' on the terminal",
				() -> terminal.textarea.getText().toString().contains(text));
	}

	@Test
	public void appStartsToTheTerminalWithItsShellRunning() throws Exception {
		LinxTerminalActivity terminal = terminal();
		run(terminal, "echo hello $((6*7))");
		waitForOutput(terminal, "hello 42");
	}
}
