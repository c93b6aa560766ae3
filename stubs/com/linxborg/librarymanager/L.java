/*
 * Replacement for the com.linxborg.librarymanager library's logger (the library is not served by
 * any registry).
 */
package com.linxborg.librarymanager;

import android.util.Log;

public class L {
	public static void log(String tag, boolean enabled, String message) {
		if (enabled) {
			Log.d(tag, message);
		}
	}
}
