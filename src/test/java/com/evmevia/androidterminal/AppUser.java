package com.evmevia.androidterminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Uses the app as a person would: from the launcher icon, following the screens it starts. */
public abstract class AppUser {
	private final Map<Activity, ActivityController<?>> controllers = new LinkedHashMap<>();

	/** Taps the launcher icon: the package manager's launch intent picks the activity. */
	public Activity launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertNotNull("no launcher activity", intent);
		Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return start(activityClass, intent);
	}

	/** Opens the screen that the last tap on from started, which must be of the given class. */
	public <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return start(expected, intent);
	}

	private <T extends Activity> T start(Class<T> activityClass, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	/** The system's part once a screen is left or finished: pause, stop, destroy. */
	public void close(Activity screen) {
		ActivityController<?> controller = controllers.get(screen);
		if (!screen.isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	public void pause(Activity screen) {
		controllers.get(screen).pause();
	}

	public void resume(Activity screen) {
		controllers.get(screen).resume();
	}

	/** Runs what the screens posted until the condition holds, for up to ten seconds. */
	public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	@After
	public void closeScreens() {
		for (Activity screen : controllers.keySet()) {
			close(screen);
		}
	}
}
