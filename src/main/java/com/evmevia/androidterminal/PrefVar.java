/*
 * Holds SharedPreferences key names, each string equal to its field name, plus theme index
 * constants and the current theme choice for the CPU and battery gauges. Every field is a plain
 * static, so its value is shared by the whole process.
 */
package com.evmevia.androidterminal;

public class PrefVar {
	
	// TIMER TASK STARTER
	public static String CAN_START_CPU_USAGE_TIMER_LOOP_ONCE = "CAN_START_CPU_USAGE_TIMER_LOOP_ONCE";
	public static String IS_ACTIVITY_NOT_PAUSED_OR_DESTROYED = "IS_ACTIVITY_NOT_PAUSED_OR_DESTROYED";
	public static String CAN_SHOW_CPU_USAGE_NOTIFICATION = "CAN_SHOW_CPU_USAGE_NOTIFICATION";
	public static String CAN_SHOW_BATTERY_USAGE_NOTIFICATION = "CAN_SHOW_BATTERY_USAGE_NOTIFICATION";
	public static String CAN_SHOW_BATTERY_TEMP_NOTIFICATION = "CAN_SHOW_BATTERY_TEMP_NOTIFICATION";
	public static String ADS_CAN_BE_ADDED = "ADS_CAN_BE_ADDED";
	public static String BATTERY_TEMP_TYPE_C_NOTIFICATION = "BATTERY_TEMP_TYPE_C_NOTIFICATION";
	public static String BATTERY_TEMP_TYPE_F_NOTIFICATION = "BATTERY_TEMP_TYPE_F_NOTIFICATION";
	
	// WIDGETS
	public static String CPU_WIDGET_ON = "CPU_WIDGET_ON";
	public static String BATTERY_WIDGET_ON = "BATTERY_WIDGET_ON";
	
	// WIDGETS SWITCH VARIABLES
	public static String CPU_WIDGET_SMALL_ON = "CPU_WIDGET_SMALL_ON";
	public static String CPU_WIDGET_MEDIUM_ON = "CPU_WIDGET_MEDIUM_ON";
	public static String CPU_WIDGET_LARGE_ON ="CPU_WIDGET_LARGE_ON";
	
	public static String BATTERY_WIDGET_SMALL_ON = "BATTERY_WIDGET_SMALL_ON";
	public static String BATTERY_WIDGET_MEDIUM_ON = "BATTERY_WIDGET_MEDIUM_ON";
	public static String BATTERY_WIDGET_LARGE_ON = "BATTERY_WIDGET_LARGE_ON";
	
	// THEMES
	public static String CPU_GAUGE_THEME = "CPU_GAUGE_THEME";
	public static String BATTERY_GAUGE_THEME = "BATTERY_GAUGE_THEME";
	
	/**
	 * The CPU and battery theme indices use the same numbers, 0 to 3 for blue, green, orange and
	 * red, so a stored index means the same colour for either gauge.
	 */
	public static int CPU_GAUGE_BLUE_THEME = 0;
	public static int CPU_GAUGE_GREEN_THEME = 1;
	public static int CPU_GAUGE_ORANGE_THEME = 2;
	public static int CPU_GAUGE_RED_THEME = 3;
	
	public static int BATTERY_GAUGE_BLUE_THEME = 0;
	public static int BATTERY_GAUGE_GREEN_THEME = 1;
	public static int BATTERY_GAUGE_ORANGE_THEME = 2;
	public static int BATTERY_GAUGE_RED_THEME = 3;

	// Theme States, set to default on start time
	public static int cpuGaugeThemeState = CPU_GAUGE_BLUE_THEME;
	/**
	 * The CPU gauge starts as blue (0) and the battery gauge as green (1) each time the process
	 * starts; nothing here reads them from or writes them to preferences.
	 */
	public static int batteryGaugeThemeState = BATTERY_GAUGE_GREEN_THEME;
	
	public static String AUTO_START_ON_BOOT_ENABLED = "AUTO_START_ON_BOOT_ENABLED";
	
	
}
