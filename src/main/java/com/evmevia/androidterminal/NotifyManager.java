/*
 * Builds an ongoing CPU notification whose tap opens CpuInfoActivity and whose title and text come
 * from values saved in the default shared preferences. It also cancels the CPU, battery usage and
 * battery temperature notifications by fixed IDs. The constructor builds the CPU notification, but
 * nothing here posts it.
 */
package com.evmevia.androidterminal;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.linxborg.librarymanager.cpu.CpuManagerPrefVar;

public class NotifyManager {

	/**********************************************************************************************
	 * This class creates the Cpu notification and cancels the Cpu and Battery notifications.
	 */

	// CPU
	public String notificationCpuUsageContext = "notification";
	Notification notificationBattery;
	public Notification notificationCpu, batteryUsageNotification,
			batteryTempNotification;
	Notification notificationTempBattery;
	public NotificationManager notificationManager;

	public CharSequence tickerTextCpu = null;
	public long whenCpu = System.currentTimeMillis();
	public CharSequence contentTitleCpu = "Cpu Gauge-Cpu";
	public CharSequence contentTextCpu = "";

	public SharedPreferences pref;
	public SharedPreferences.Editor editor;

	// context passing by the app
	Context context;

	/**
	 * Java runs all field initializers, including those written below this constructor, before its
	 * body, so initCpuNotification already sees contentTitleCpu and the other defaults set.
	 */
	public NotifyManager(Context context) {
		this.context = context;
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = pref.edit();
		initCpuNotification();
	}

	// Battery
	public String notificationBatteryUsageContext = "notification";

	public CharSequence tickerTextBattery = null;
	public long whenBattery = System.currentTimeMillis();
	public CharSequence contentTitleBattery = "Cpu Gauge-Battery";
	public CharSequence contentTextBattery = "";

	// Battery Temp
	public String notificationBatteryTempContext = "notification";

	public CharSequence tickerTextBatteryTemp = null;
	public long whenBatteryTemp = System.currentTimeMillis();
	public CharSequence contentTitleBatteryTemp = "Cpu Gauge-Battery";
	public CharSequence contentTextBatteryTemp = "";

	public Context contextCpu;
	public Context contextBattery;
	public Context contextBatteryTemp;

	/**
	 * Cancelling works only if the code that posts a notification uses these same IDs.
	 */
	public static final int CPU_NOTIFICATION_ID = 1;
	public static final int BATTERY_NOTIFICATION_ID = 2;
	public static final int BATTERY_TEMP_NOTIFICATION_ID = 3;

	/**
	 * Reads the preferences once, so later clock-speed changes appear only if this method is
	 * called again.
	 */
	public void initCpuNotification() {

		notificationCpu = new Notification(R.drawable.icon, null,
				System.currentTimeMillis());
		notificationCpu.flags = Notification.FLAG_ONGOING_EVENT
				| Notification.FLAG_NO_CLEAR
				| Notification.FLAG_HIGH_PRIORITY;

		final Intent cpuActivity = new Intent(this.context,
				CpuInfoActivity.class);

		// Request code 0 and flags 0 mean any other PendingIntent with the same request code and
		// an equal Intent is reused rather than replaced.
		PendingIntent contentIntentCpu = PendingIntent.getActivity(
				this.context, 0, cpuActivity, 0);

		// title: model name, text: clock speed of core 1 / core 2
		CharSequence charSeq = contentTitleCpu + "/"
				+ pref.getString(CpuManagerPrefVar.PHONE_MODEL_NAME, "Xmodel");
		// With no saved values the title is "Cpu Gauge-Cpu/Xmodel" and the text is just "/".
		CharSequence charSeq1 = pref.getString(
				CpuManagerPrefVar.CURRENT_CORE_1_CLOCKSPEED, "") + "/"
				+ pref.getString(CpuManagerPrefVar.CURRENT_CORE_2_CLOCKSPEED,
						"");

		notificationCpu.contentIntent = contentIntentCpu;
		notificationCpu.extras.putCharSequence(Notification.EXTRA_TITLE, charSeq);
		notificationCpu.extras.putCharSequence(Notification.EXTRA_TEXT, charSeq1);

		notificationCpu.tickerText = "";
		notificationCpu.when = System.currentTimeMillis();

		// The icon to be displayed in the status bar
		notificationCpu.icon = R.drawable.icon;
		// Replaces the earlier flags and adds FLAG_FOREGROUND_SERVICE. The custom cpuinfo layout
		// is the content view.
		notificationCpu.flags = Notification.FLAG_ONGOING_EVENT
				| Notification.FLAG_NO_CLEAR
				| Notification.FLAG_FOREGROUND_SERVICE
				| Notification.FLAG_HIGH_PRIORITY;

		// custom layout of the notification
		notificationCpu.contentView = new RemoteViews(context.getPackageName(),
				R.layout.cpuinfo);
	}

	/**
	 * Each cancel method fetches the system service again and stores it in the shared field before
	 * cancelling by ID.
	 */
	public void cancelCpuNotification() {
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(CPU_NOTIFICATION_ID);
	}

	public void cancelBatteryUsageNotification() {
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(BATTERY_NOTIFICATION_ID);
	}

	public void cancelBatteryTempNotification() {
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(BATTERY_TEMP_NOTIFICATION_ID);
	}
}
