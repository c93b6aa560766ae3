/*
 * Drives the CPU screen as a user would: launcher, then the terminal's Cpu button, then
 * CpuInfoActivity. CpuService is then built by hand from the service intents the screen started.
 * The service controller is held in a field, so helpers, tests and the @After teardown share it.
 * Tests that destroy the service themselves null the field so teardown skips it. Sampling loops
 * are observed from outside by counting live threads named cpuUsageLoop. The last tests call the
 * free and pro managers directly without any screen.
 */
package com.evmevia.androidterminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.Button;

import com.linxborg.librarymanager.cpu.CpuBaseManager;
import com.linxborg.librarymanager.cpu.CpuFreeManager;
import com.linxborg.librarymanager.cpu.CpuIntentVar;
import com.linxborg.librarymanager.cpu.CpuManagerPrefVar;
import com.linxborg.librarymanager.cpu.CpuProManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class CpuInfoActivityTest extends AppUser {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	private ServiceController<CpuService> service;

	/** The terminal's Cpu button, then CpuService run from the intents that the screen sent. */
	private CpuInfoActivity cpuScreen() throws Exception {
		LinxTerminalActivity terminal = (LinxTerminalActivity) launch();
		terminal.cpumenu.performClick();
		CpuInfoActivity cpu = follow(terminal, CpuInfoActivity.class);
		// Each getNextStartedService call takes the next queued intent. The first intent the
		// screen sent creates the service, and the second is delivered as a start command.
		service = Robolectric.buildService(CpuService.class, shadowOf(app).getNextStartedService()).create();
		startCommand(shadowOf(app).getNextStartedService());
		// Later tests send screen-off and screen-on broadcasts, so the service's receiver must be
		// registered before any test goes on.
		waitFor("the service's receiver", () -> service.get().serviceBroadcastReceiver != null
				&& !shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_ON)).isEmpty());
		return cpu;
	}

	private void startCommand(Intent intent) {
		// Flags 0 and start id 1 are passed for every command, repeated or not.
		service.withIntent(intent).startCommand(0, 1);
	}

	private void sendSample() throws InterruptedException {
		app.sendBroadcast(new Intent(CpuIntentVar.ON_CPU_MANAGER_UPDATING_CPU_USAGE));
		// The always-true condition makes waitFor idle the main looper once, which runs the
		// receivers of the broadcast just sent.
		waitFor("the sample to be taken in", () -> true);
	}

	/**
	 * Tests compare this count with exactly 0 or 1, so a second loop started by mistake shows up
	 * as 2.
	 */
	private static long runningLoops() {
		return Thread.getAllStackTraces().keySet().stream()
				.filter(thread -> thread.getName().equals("cpuUsageLoop") && thread.isAlive()).count();
	}

	private static void waitForLoops(long loops) throws InterruptedException {
		waitFor(loops + " sampling loops", () -> runningLoops() == loops);
	}

	private static int color(Button button) {
		// Throws ClassCastException if the button's background is not a plain colour.
		return ((ColorDrawable) button.getBackground()).getColor();
	}

	@After
	public void stopService() {
		// The service is null when cpuScreen never got that far or when a test already destroyed
		// the service.
		if (service != null) {
			service.destroy();
		}
	}

	@Test
	public void cpuScreenShowsUsageAndLoadAveragesFromTheServiceSamples() throws Exception {
		CpuInfoActivity cpu = cpuScreen();
		waitFor("a sample on the screen", () -> cpu.cpuusage.getText().toString().matches("Cpu :\\d+%")
				&& cpu.lastonemin.getText().toString().matches("Last 1 min :\\d+\\.\\d+%"));
		assertEquals(prefs.getInt(CpuManagerPrefVar.CPU_USAGE, -1), cpu.progresscpuusage.getProgress());
		// Reads the host's own /proc/loadavg. The third field is the 15-minute average, and the
		// bar is expected at that plus 10, truncated. For example, 0.35 gives (int) 10.35 = 10.
		String[] loads = new java.util.Scanner(new java.io.File("/proc/loadavg")).nextLine().split(" ");
		assertTrue(cpu.lastfteenmins.getText().toString().matches("Last 15 mins :\\d+\\.\\d+%"));
		assertEquals((int) (Float.valueOf(loads[2]) + 10), cpu.progresscpuloadthree.getProgress());
	}

	@Test
	public void offOnSpeedsAndTerminalButtonsAndLeavingStopsTheService() throws Exception {
		CpuInfoActivity cpu = cpuScreen();
		int gray = app.getResources().getColor(R.color.gray);
		int yellow = app.getResources().getColor(R.color.yellow);
		// Off blanks the figures to 0.0%, empties the bar and greys the text at once, without
		// waiting for a sample.
		cpu.off.performClick();
		assertEquals("Cpu :0.0%", cpu.cpuusage.getText().toString());
		assertEquals("Last 1 min :0.0%", cpu.lastonemin.getText().toString());
		assertEquals(0, cpu.progresscpuusage.getProgress());
		assertEquals(gray, cpu.cpuusage.getCurrentTextColor());
		// Off holds through the service's next samples, and through leaving and coming back
		pause(cpu);
		resume(cpu);
		// A fresh sample after pause and resume must not undo Off.
		sendSample();
		assertEquals("Cpu :0.0%", cpu.cpuusage.getText().toString());
		assertEquals("Last 1 min :0.0%", cpu.lastonemin.getText().toString());
		cpu.on.performClick();
		assertEquals(yellow, cpu.cpuusage.getCurrentTextColor());
		sendSample();
		assertTrue(cpu.cpuusage.getText().toString().matches("Cpu :\\d+%"));
		int active = app.getResources().getColor(R.color.bluebuttonactive);
		int inactive = app.getResources().getColor(R.color.bluebuttoninactive);
		// Only one speed button is active at a time, so choosing fast switches slow back to
		// inactive.
		cpu.slow.performClick();
		assertEquals(active, color(cpu.slow));
		assertEquals(inactive, color(cpu.normal));
		cpu.fast.performClick();
		assertEquals(inactive, color(cpu.slow));
		assertEquals(active, color(cpu.fast));
		cpu.androidterminal.performClick();
		follow(cpu, LinxTerminalActivity.class);
		assertTrue(cpu.isFinishing());
		// Closing drives pause, stop and destroy, and the screen's teardown is what stops
		// CpuService. The test then destroys the service itself and nulls the field so @After does
		// not destroy it twice.
		close(cpu);
		assertEquals(CpuService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		service.destroy();
		service = null;
		waitForLoops(0);
	}

	@Test
	public void serviceCommandsAndScreenOffAndOnStartAndEndTheSamplingLoopOnce() throws Exception {
		cpuScreen();
		waitForLoops(1);
		CpuBaseManager manager = service.get().cpuBaseManager;
		// The flag is already false after the first start, so the loop has been started once.
		assertFalse(prefs.getBoolean(PrefVar.CAN_START_CPU_USAGE_TIMER_LOOP_ONCE, true));
		Intent start = new Intent(app, CpuService.class)
				.putExtra(CpuGaugeVar.serviceCommandExtraString, CpuGaugeVar.serviceCommandStartCpuUsageLoop);
		// A repeated start command must reuse the same manager and broadcast init-completed, yet
		// still leave exactly one loop running.
		startCommand(start);
		assertSame(manager, service.get().cpuBaseManager);
		assertEquals(CpuIntentVar.ON_CPU_MANAGER_INIT_COMPLETED,
				shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
		waitForLoops(1);
		// Screen off ends the loop and sets the flag back to true, which lets screen on start
		// exactly one loop again.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		waitForLoops(0);
		assertTrue(prefs.getBoolean(PrefVar.CAN_START_CPU_USAGE_TIMER_LOOP_ONCE, false));
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		waitForLoops(1);
		// The copy keeps the target component and replaces only the command extra with stop.
		startCommand(new Intent(start).putExtra(CpuGaugeVar.serviceCommandExtraString,
				CpuGaugeVar.serviceCommandStopCpuUsageLoop));
		waitForLoops(0);
		startCommand(start);
		waitForLoops(1);
	}

	@Test
	public void serviceRunsInTheForegroundWithTheCpuNotification() throws Exception {
		cpuScreen();
		// Waits for a sample because the model name is stored, and the notification title updated,
		// only once sampling has run.
		waitFor("a sample", () -> Build.MODEL.equals(prefs.getString(CpuManagerPrefVar.PHONE_MODEL_NAME, null))
				&& shadowOf(service.get()).getLastForegroundNotification().extras
						.getCharSequence(Notification.EXTRA_TITLE).toString().endsWith("/" + Build.MODEL));
		Notification notification = shadowOf(service.get()).getLastForegroundNotification();
		assertEquals(NotifyManager.CPU_NOTIFICATION_ID, shadowOf(service.get()).getLastForegroundNotificationId());
		// The notification text is core 1's clock speed and core 2's clock speed joined by a
		// slash.
		assertEquals(prefs.getString(CpuManagerPrefVar.CURRENT_CORE_1_CLOCKSPEED, null) + "/"
				+ prefs.getString(CpuManagerPrefVar.CURRENT_CORE_2_CLOCKSPEED, null),
				notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Tapping the notification opens the CPU screen again.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(CpuInfoActivity.class.getName(), tap.getComponent().getClassName());
	}

	@Test
	public void cpuTestOpensTheSpeedTestWhichShowsTheTimeItMeasured() throws Exception {
		CpuInfoActivity cpu = cpuScreen();
		cpu.cputest.performClick();
		PhoneCpuBenchmarkActivity speedTest = follow(cpu, PhoneCpuBenchmarkActivity.class);
		Pattern result = Pattern.compile("Time: (\\d+) ms\nSpeed: (\\d+) million operations/s");
		waitFor("the result", () -> result.matcher(speedTest.cpu_benchmark_result_tv.getText()).find());
		Matcher shown = result.matcher(speedTest.cpu_benchmark_result_tv.getText());
		shown.find();
		// The same integer arithmetic as the screen. For example, 500 ms shown must pair with
		// 50,000 / 500 = 100.
		assertEquals(PhoneCpuBenchmarkActivity.BENCHMARK_OPERATIONS / 1000 / Long.parseLong(shown.group(1)),
				Long.parseLong(shown.group(2)));
		// back from the speed test, the samples show again
		pause(cpu);
		close(speedTest);
		resume(cpu);
		cpu.cpuusage.setText("");
		sendSample();
		assertTrue(cpu.cpuusage.getText().toString().matches("Cpu :\\d+%"));
	}

	@Test
	public void theAndroid40ManagerSamplesThroughATerminalProcess() throws Exception {
		// Clearing the preferences makes CPU_USAGE read as the -1 default until the manager stores
		// a real sample.
		prefs.edit().clear().commit();
		CpuFreeManager manager = new CpuFreeManager(app);
		manager.createTerminalProcess();
		manager.startCpuInputStreamReaderLoop();
		manager.startCpuUsageLoop();
		try {
			waitFor("a sample", () -> prefs.getInt(CpuManagerPrefVar.CPU_USAGE, -1) >= 0);
		} finally {
			// Stopped in finally so the process and loops end even when no sample arrives in time.
			manager.stopTerminalProcess();
			manager.stopCpuUsageLoop();
			manager.stopCpuInputStreamReaderLoop();
		}
		assertEquals(Build.MODEL, prefs.getString(CpuManagerPrefVar.PHONE_MODEL_NAME, null));
		assertTrue(manager.terminalManager.terminalProcess.waitFor(5, java.util.concurrent.TimeUnit.SECONDS));
	}

	@Test
	public void usageIsTheBusyShareOfTheTimeBetweenTwoSamples() {
		CpuProManager manager = new CpuProManager(app);
		// The first line only sets the baseline to compare against.
		manager.cpuUsage("cpu  100 0 100 700 100 0 0 0 0 0");
		// 200 more jiffies, of which idle 60 and iowait 40
		assertEquals(50, manager.cpuUsage("cpu  150 0 150 760 140 0 0 0 0 0"));
		// An identical line means no time has passed, and the usage comes out 0.
		assertEquals(0, manager.cpuUsage("cpu  150 0 150 760 140 0 0 0 0 0"));
	}
}
