/*
 * Replacement for the com.linxborg.librarymanager library's battery broadcast actions (the library
 * is not served by any registry); each value equals its field name.
 */
package com.linxborg.librarymanager.battery;

public class BatteryIntentVar {
	public static String ON_BATTERY_BROADCAST_RECIEVER_BATTERY_VALUES_CHANGED = "ON_BATTERY_BROADCAST_RECIEVER_BATTERY_VALUES_CHANGED";
}
