/*
 * Replacement for the com.linxborg.librarymanager library's CPU broadcast actions (the library is
 * not served by any registry); each value equals its field name.
 */
package com.linxborg.librarymanager.cpu;

public class CpuIntentVar {
	public static String ON_CPU_MANAGER_UPDATING_CPU_USAGE = "ON_CPU_MANAGER_UPDATING_CPU_USAGE";
	public static String ON_CPU_MANAGER_INIT_COMPLETED = "ON_CPU_MANAGER_INIT_COMPLETED";
}
