/*
 * Each test first mounts external storage and records its directory. The Tools screen is opened
 * from the terminal's Settings button. A test may go on only after the screen's first APK scan has
 * set a list adapter. Dialogs are waited for by their title, because their clicks and scans finish
 * on the main looper. The tests cover the su check, the APK list and its dialog, and the mail, log
 * file, go-pro and close buttons.
 */
package com.evmevia.androidterminal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ToolsActivityTest extends AppUser {
	private File sdcard;

	@Before
	public void insertCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		sdcard = Environment.getExternalStorageDirectory();
	}

	/** The terminal's Settings button; the screen's first scan of the card is waited for. */
	private ToolsActivity toolsScreen() throws Exception {
		LinxTerminalActivity terminal = (LinxTerminalActivity) launch();
		terminal.settings.performClick();
		ToolsActivity tools = follow(terminal, ToolsActivity.class);
		// A non-null adapter marks the end of the first scan, which has also shown its toast.
		waitFor("the first scan", () -> tools.packageInstallerListView.getAdapter() != null);
		return tools;
	}

	private static AlertDialog waitForDialog(String title) throws InterruptedException {
		// Matches on the title as well, so an older dialog still on record with another title is
		// not taken by mistake.
		waitFor("the " + title + " dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(AlertDialog dialog, int button) throws InterruptedException {
		dialog.getButton(button).performClick();
		// Idles once so the dialog's click handler runs before the test checks its effect.
		waitFor("the dialog's click", () -> true);
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void suCheckFindsOnlyAnEntryNamedExactlySu() throws Exception {
		ToolsActivity tools = toolsScreen();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("NO ANDROID APPLICATION FILE(.APK) FOUND IN " + sdcard));
		// the screen's own shell lists /system/bin; a shell function stands in for this machine's
		tools.terminalManager.writeTerminalOutputStream("ls() { echo su.bak; echo xsu; echo SU; }\n");
		// su.bak, xsu and SU all differ from su exactly, so the check reports none.
		tools.checksu.performClick();
		assertTrue(message(waitForDialog("ROOT INFORMATION")).startsWith("No SU file found in /system/bin/"));
		// Cleared so the next wait cannot return the first dialog, which has the same title.
		ShadowAlertDialog.reset();
		tools.terminalManager.writeTerminalOutputStream("ls() { echo su.bak; echo su; }\n");
		tools.checksu.performClick();
		assertTrue(message(waitForDialog("ROOT INFORMATION")).startsWith("Found SU file located in /system/bin/"));
	}

	@Test
	public void packageInstallerListsEachApkOnceAndItsDialogInstallsOrOffersGoPro() throws Exception {
		// Only a.apk counts. The uppercase .APK and the text file are left out, and the item holds
		// the full path.
		for (String name : new String[] { "a.apk", "B.APK", "notes.txt" }) {
			new File(sdcard, name).createNewFile();
		}
		ToolsActivity tools = toolsScreen();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("FOUND ANDROID APPLICATION FILE(.APK) IN " + sdcard));
		ListAdapter first = tools.packageInstallerListView.getAdapter();
		assertEquals(1, first.getCount());
		assertEquals(sdcard + "/a.apk", first.getItem(0));
		// A rescan must install a new adapter and leave the one on screen untouched while it
		// scans. The assertion inside the condition fails at once if the old count changes.
		tools.packageinstaller.performClick();
		waitFor("the second scan", () -> {
			assertEquals("the list on screen changed while scanning", 1, first.getCount());
			return tools.packageInstallerListView.getAdapter() != first;
		});
		assertEquals(1, tools.packageInstallerListView.getAdapter().getCount());

		tools.packageInstallerListView.performItemClick(null, 0, 0);
		AlertDialog apkFiles = waitForDialog("APK FILES");
		// The neutral button starts a VIEW intent for the file with the package-archive type.
		press(apkFiles, DialogInterface.BUTTON_NEUTRAL);
		Intent install = shadowOf(tools).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(new File(sdcard, "a.apk")), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		tools.packageInstallerListView.performItemClick(null, 0, 0);
		// The positive button offers the go-pro upgrade with the attach-email message.
		press(waitForDialog("APK FILES"), DialogInterface.BUTTON_POSITIVE);
		assertEquals(tools.ENABLE_ATTACH_EMAIL_FEATURE_DIALOG_MESSAGE, message(waitForDialog("GO PRO")));
	}

	@Test
	public void mailLogFileGoProAndCloseButtons() throws Exception {
		ToolsActivity tools = toolsScreen();
		// Mail opens a chooser that wraps a send intent with one recipient and a fixed subject.
		tools.mail.performClick();
		Intent chooser = shadowOf(tools).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "support@mail.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Report Android Terminal", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		// The log file button shows the go-pro dialog with the logging message.
		tools.logfile.performClick();
		assertEquals(tools.ENABLE_LOGGING_FEATURE_DIALOG_MESSAGE, message(waitForDialog("GO PRO")));

		// Go pro opens a VIEW intent on the market host and shows a toast.
		tools.gopro.performClick();
		Intent market = shadowOf(tools).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market.android.com", market.getData().getHost());
		assertEquals("GOING TO MARKET...", ShadowToast.getTextOfLatestToast());

		// Close finishes the tools screen and starts the terminal again.
		tools.closesettings.performClick();
		assertTrue(tools.isFinishing());
		follow(tools, LinxTerminalActivity.class);
	}
}
