/*
 * Launches the app to LinxTerminalActivity and exercises it through its widgets. Commands are
 * typed into the entry and run by a real shell process on the host. Output is polled from the text
 * area for up to ten seconds. Every other screen is reached by a button and followed through the
 * intent it started. AppUser's teardown closes every screen a test opened.
 */
package com.evmevia.androidterminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LinxTerminalActivityTest extends AppUser {

	private LinxTerminalActivity terminal() throws Exception {
		return (LinxTerminalActivity) launch();
	}

	/**
	 * The entry is filled first because Run reads whatever the entry holds when clicked.
	 */
	private static void run(LinxTerminalActivity terminal, String command) {
		terminal.entry.setText(command);
		terminal.run.performClick();
	}

	private static void waitForOutput(LinxTerminalActivity terminal, String text) throws InterruptedException {
		waitFor("'" + text + "' on the terminal",
				() -> terminal.textarea.getText().toString().contains(text));
	}

	/**
	 * Compares backgrounds by the drawable resource they were created from, not by image content.
	 */
	private static int drawableOf(Button button) {
		return shadowOf(button.getBackground()).getCreatedFromResId();
	}

	@Test
	public void appStartsToTheTerminalWithItsShellRunning() throws Exception {
		LinxTerminalActivity terminal = terminal();
		assertTrue(terminal.terminalManager.terminalProcess.isAlive());
		// The shell evaluates $((6*7)), so seeing 42 proves the command reached the shell rather
		// than being echoed back as typed.
		run(terminal, "echo hello $((6*7))");
		waitForOutput(terminal, "hello 42");
	}

	@Test
	public void listOpensTheCommandListAndItsCloseButtonReturnsToTheTerminal() throws Exception {
		LinxTerminalActivity terminal = terminal();
		terminal.list.performClick();
		CommandListActivity list = follow(terminal, CommandListActivity.class);
		ListView commands = (ListView) list.findViewById(R.id.command_list_view);
		assertEquals(CommandListActivity.commandlist.length, commands.getAdapter().getCount());
		// Each list item is a command and its description joined by a newline. Item 1 is ls.
		assertEquals("ls\ndirectory listing", commands.getAdapter().getItem(1));
		list.close_command_list_activity_button.performClick();
		assertTrue(list.isFinishing());
		follow(list, LinxTerminalActivity.class);
	}

	@Test
	public void aboutOpensTheHelpDialogWithTheIcon() throws Exception {
		LinxTerminalActivity terminal = terminal();
		terminal.about.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		TextView text = (TextView) dialog.findViewById(R.id.TextView01);
		assertTrue(text.getText().toString().startsWith("Welcome to Linx Terminal"));
		ImageView image = (ImageView) dialog.findViewById(R.id.ImageView01);
		assertEquals(R.drawable.icon, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void everyScreensAdSlotHoldsThePlaceholderOnlyWhileResumed() throws Exception {
		LinxTerminalActivity terminal = terminal();
		terminal.cpumenu.performClick();
		CpuInfoActivity cpu = follow(terminal, CpuInfoActivity.class);
		cpu.cputest.performClick();
		// The speed test is followed first because it was started by the CPU screen. Each open
		// call then clicks a terminal button and takes the terminal's next started screen. The
		// screens are all set up, and so resumed, when they are checked.
		Activity[] screens = { terminal, cpu, follow(cpu, PhoneCpuBenchmarkActivity.class),
				open(terminal, terminal.memory, MemoryInfoActivity.class),
				open(terminal, terminal.list, CommandListActivity.class),
				open(terminal, terminal.settings, ToolsActivity.class) };
		for (Activity screen : screens) {
			android.widget.LinearLayout adslot = (android.widget.LinearLayout) screen.findViewById(R.id.adslot);
			// Holds exactly one ad view while resumed and none once paused.
			assertEquals(screen.getLocalClassName(), 1, adslot.getChildCount());
			pause(screen);
			assertEquals(screen.getLocalClassName(), 0, adslot.getChildCount());
		}
	}

	private <T extends Activity> T open(LinxTerminalActivity terminal, Button button, Class<T> screen) {
		button.performClick();
		return follow(terminal, screen);
	}

	@Test
	public void runAndEnterRunCommandsAndNewOnesJoinTheAutoCompleteList() throws Exception {
		LinxTerminalActivity terminal = terminal();
		int known = terminal.listcommands.size();
		run(terminal, "echo first");
		waitForOutput(terminal, "first");
		terminal.entry.setText("cd / && pwd");
		terminal.entry.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		terminal.entry.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		waitForOutput(terminal, "/\n");
		// the soft keyboard's action key comes with no key event
		terminal.entry.setText("echo done");
		terminal.entry.onEditorAction(EditorInfo.IME_ACTION_DONE);
		waitForOutput(terminal, "done");
		run(terminal, "ls /");
		waitForOutput(terminal, "proc\n");
		// The Run button, the Enter key and the keyboard action added four distinct commands.
		assertEquals(known + 4, terminal.listcommands.size());
		assertTrue(terminal.listcommands.contains("cd / && pwd"));
		// Running a known command again must not grow the list. The size is checked right away,
		// before any output.
		run(terminal, "ls /");
		assertEquals(known + 4, terminal.listcommands.size());
	}

	@Test
	public void runWithAnEmptyEntrySaysSoAndSendsNothing() throws Exception {
		LinxTerminalActivity terminal = terminal();
		int known = terminal.listcommands.size();
		terminal.textarea.setText("before");
		// Empty input shows a toast and leaves both the text area and the command list as they
		// were.
		run(terminal, "");
		assertEquals("No command to execute", ShadowToast.getTextOfLatestToast());
		assertEquals("before", terminal.textarea.getText().toString());
		assertEquals(known, terminal.listcommands.size());
	}

	@Test
	public void textsizeChangesTheTextAreaWithoutReachingTheShell() throws Exception {
		LinxTerminalActivity terminal = terminal();
		run(terminal, "textsize14");
		// getTextSize returns pixels, and textsize14 sets 14 px and replaces the text area with a
		// confirmation.
		assertEquals(14f, terminal.textarea.getTextSize(), 0.01f);
		assertEquals(" Text Size changed to 14.0px", terminal.textarea.getText().toString());
		// Both a missing number and a non-number are refused, and the earlier size stays.
		for (String noSize : new String[] { "textsize", "textsizebig" }) {
			run(terminal, noSize);
			assertEquals("Type a number after textsize, such as textsize14", ShadowToast.getTextOfLatestToast());
			assertEquals(14f, terminal.textarea.getTextSize(), 0.01f);
		}
		run(terminal, "echo after");
		waitForOutput(terminal, "after");
		// None of the textsize inputs was passed to the shell.
		assertFalse(terminal.textarea.getText().toString().contains("textsize"));
	}

	@Test
	public void pauseHoldsTheOutputBackAndResumeShowsIt() throws Exception {
		LinxTerminalActivity terminal = terminal();
		assertEquals(R.drawable.pauseyellow, drawableOf(terminal.pause));
		// Prints tick1 to tick9, 0.4 s apart, which takes about 3.6 s in all.
		run(terminal, "for i in 1 2 3 4 5 6 7 8 9; do echo tick$i; sleep 0.4; done");
		waitForOutput(terminal, "tick1");
		terminal.pause.performClick();
		assertEquals("PAUSED", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.runyellow, drawableOf(terminal.pause));
		String shown = terminal.textarea.getText().toString();
		// About three ticks arrive during the 1.5 s sleep. After idling, the text must still match
		// what was shown at the pause.
		Thread.sleep(1500);
		waitFor("the posted output", () -> true);
		assertEquals(shown, terminal.textarea.getText().toString());
		// Resuming releases the held output, so the loop's last tick appears.
		terminal.pause.performClick();
		assertEquals("RESUMING", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.pauseyellow, drawableOf(terminal.pause));
		waitForOutput(terminal, "tick9");
	}

	@Test
	public void cancelInterruptsALongCommandAndTheShellTakesTheNext() throws Exception {
		LinxTerminalActivity terminal = terminal();
		run(terminal, "sleep 60");
		// Gives the shell time to start sleeping before the cancel.
		Thread.sleep(300);
		terminal.cancel.performClick();
		run(terminal, "echo next");
		// Without the interrupt the shell would sit in the 60 s sleep, well past waitFor's ten
		// seconds.
		waitForOutput(terminal, "next");
	}

	@Test
	public void cancelWithNothingRunningKeepsTheShell() throws Exception {
		LinxTerminalActivity terminal = terminal();
		terminal.cancel.performClick();
		run(terminal, "echo alive");
		waitForOutput(terminal, "alive");
	}

	@Test
	public void aFailingCommandShowsItsErrorText() throws Exception {
		LinxTerminalActivity terminal = terminal();
		run(terminal, "ls /nowhere");
		waitForOutput(terminal, "No such file or directory");
	}

	@Test
	public void offClosesTheScreenAndEndsTheShell() throws Exception {
		LinxTerminalActivity terminal = terminal();
		// Off only finishes the screen. The shell ends once close has destroyed the activity,
		// checked with a five-second wait.
		terminal.off.performClick();
		assertTrue(terminal.isFinishing());
		close(terminal);
		assertTrue(terminal.terminalManager.terminalProcess.waitFor(5, java.util.concurrent.TimeUnit.SECONDS));
	}

	@Test
	public void cpuMemoryListAndSettingsOpenTheirScreens() throws Exception {
		LinxTerminalActivity terminal = terminal();
		Button[] buttons = { terminal.cpumenu, terminal.memory, terminal.list, terminal.settings };
		Class<?>[] screens = { CpuInfoActivity.class, MemoryInfoActivity.class,
				CommandListActivity.class, ToolsActivity.class };
		// Each click queues one started activity, and getNextStartedActivity takes them in click
		// order.
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].performClick();
			assertEquals(screens[i].getName(),
					shadowOf(terminal).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
