/*
 * Holds public static strings: a license message, two command names for starting and stopping a
 * CPU usage loop, and an extra key. Each command's value matches its field name.
 */
package com.evmevia.androidterminal;

public class CpuGaugeVar {
	public static String NO_LOAD_MESSAGE = "NO LICENSE FOUND,THIS APPLICATION IS NOT LICENSED.";  
	public static String serviceCommandStartCpuUsageLoop = "serviceCommandStartCpuUsageLoop";
	public static String serviceCommandStopCpuUsageLoop = "serviceCommandStopCpuUsageLoop";
	public static String serviceCommandExtraString = "serviceCommandExtraString";
}
