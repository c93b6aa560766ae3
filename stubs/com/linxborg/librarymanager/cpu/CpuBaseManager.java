/*
 * Working replacement for the com.linxborg.librarymanager library's CPU manager base (the library
 * is not served by any registry). Every two seconds a sample of /proc/stat's "cpu" line is taken;
 * each sample stores the usage, the model name and the clock speeds of cores 1 and 2 in the
 * default preferences and broadcasts ON_CPU_MANAGER_UPDATING_CPU_USAGE.
 */
package com.linxborg.librarymanager.cpu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.linxborg.librarymanager.terminal.TerminalManager;

import java.util.Timer;
import java.util.TimerTask;

public abstract class CpuBaseManager {
	public static final int CPU_USAGE_LOOP_MILLIS = 2000;
	public Context context;
	public SharedPreferences prefs;
	public Timer cpuUsageTimer;
	private long lastTotalTime, lastIdleTime;

	public CpuBaseManager(Context context) {
		this.context = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public void startCpuUsageLoop() {
		cpuUsageTimer = new Timer("cpuUsageLoop", true);
		cpuUsageTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				requestCpuSample();
			}
		}, 0, CPU_USAGE_LOOP_MILLIS);
		context.sendBroadcast(new Intent(CpuIntentVar.ON_CPU_MANAGER_INIT_COMPLETED));
	}

	public void stopCpuUsageLoop() {
		if (cpuUsageTimer != null) {
			cpuUsageTimer.cancel();
		}
	}

	// Only CpuFreeManager reads through a terminal process; the others have none to start or stop.
	public void createTerminalProcess() {
	}

	public void stopTerminalProcess() {
	}

	public void startCpuInputStreamReaderLoop() {
	}

	public void stopCpuInputStreamReaderLoop() {
	}

	/** Reads /proc/stat, directly or through the terminal, and hands its "cpu" line on. */
	protected abstract void requestCpuSample();

	protected void onCpuStatLine(String cpuStatLine) {
		prefs.edit()
				.putInt(CpuManagerPrefVar.CPU_USAGE, cpuUsage(cpuStatLine))
				.putString(CpuManagerPrefVar.PHONE_MODEL_NAME, Build.MODEL)
				.putString(CpuManagerPrefVar.CURRENT_CORE_1_CLOCKSPEED, clockSpeed(0))
				.putString(CpuManagerPrefVar.CURRENT_CORE_2_CLOCKSPEED, clockSpeed(1))
				.commit();
		context.sendBroadcast(new Intent(CpuIntentVar.ON_CPU_MANAGER_UPDATING_CPU_USAGE));
	}

	/**
	 * The percentage of the time since the previous sample that the CPU was busy, from a line
	 * "cpu user nice system idle iowait irq softirq steal ...": idle and iowait count as idle.
	 */
	public int cpuUsage(String cpuStatLine) {
		String[] fields = cpuStatLine.trim().split("\\s+");
		long total = 0;
		for (int i = 1; i < fields.length && i <= 8; i++) {
			total += Long.parseLong(fields[i]);
		}
		long idle = Long.parseLong(fields[4]) + (fields.length > 5 ? Long.parseLong(fields[5]) : 0);
		long totalDelta = total - lastTotalTime;
		long idleDelta = idle - lastIdleTime;
		lastTotalTime = total;
		lastIdleTime = idle;
		return totalDelta <= 0 ? 0 : (int) (100 * (totalDelta - idleDelta) / totalDelta);
	}

	/** The current clock speed of a core in MHz from cpufreq, or "" where there is none. */
	public static String clockSpeed(int core) {
		String khz = TerminalManager.getStringFromTerminalFilePath(
				"/sys/devices/system/cpu/cpu" + core + "/cpufreq/scaling_cur_freq", 32);
		return khz == null ? "" : String.valueOf(Long.parseLong(khz.trim()) / 1000);
	}
}
