/*
 * Replacement for the com.linxborg.librarymanager library's CPU preference keys (the library is
 * not served by any registry); each key equals its field name.
 */
package com.linxborg.librarymanager.cpu;

public class CpuManagerPrefVar {
	public static String CPU_USAGE = "CPU_USAGE";
	public static String PHONE_MODEL_NAME = "PHONE_MODEL_NAME";
	public static String CURRENT_CORE_1_CLOCKSPEED = "CURRENT_CORE_1_CLOCKSPEED";
	public static String CURRENT_CORE_2_CLOCKSPEED = "CURRENT_CORE_2_CLOCKSPEED";
}
