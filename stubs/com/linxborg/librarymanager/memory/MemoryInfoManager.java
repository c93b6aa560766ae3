/*
 * Working replacement for the com.linxborg.librarymanager library's MemoryInfoManager (the
 * library is not served by any registry): RAM from /proc/meminfo, the data partition (the app's
 * files folder) and the sdcards through Android's storage calls. Each figure is in MB, or in GB
 * from 1024 MB on, with its unit in the matching ...TypeString.
 */
package com.linxborg.librarymanager.memory;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.linxborg.librarymanager.terminal.TerminalManager;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MemoryInfoManager {
	public static final long MB = 1024 * 1024;
	public Context context;
	public MemoryInfoManagerListener memoryInfoManagerListener;

	public int NUMBER_OF_SDCARDS;
	public boolean EXTERNAL_STORAGE_AVAILABLE;
	public String INTERNAL_SDCARD_PATH;
	public String EXTERNAL_SDCARD_PATH;

	public String ramMaxTypeString, ramUsedTypeString, ramFreeTypeString;
	public String diskspaceMaxTypeString, diskspaceUsedTypeString, diskspaceFreeTypeString;
	public String sdcardMaxTypeString, sdcardUsedTypeString, sdcardFreeTypeString;
	public String externalSdcardMaxTypeString, externalSdcardUsedTypeString,
			externalSdcardFreeTypeString;

	private long ramMax, ramFree, diskspaceMax, diskspaceFree, sdcardMax, sdcardFree,
			externalSdcardMax, externalSdcardFree;

	public MemoryInfoManager(Context context) {
		this.context = context;
	}

	public void setmemoryInfoManagerListener(MemoryInfoManagerListener listener) {
		memoryInfoManagerListener = listener;
	}

	/** Measures everything afresh, one refresh at a time, then tells the listener. */
	public synchronized void refreshMemoryInfo() {
		String meminfo = TerminalManager.getStringFromTerminalFilePath("/proc/meminfo", 8192);
		ramMax = meminfoBytes(meminfo, "MemTotal");
		ramFree = meminfo.contains("MemAvailable:") ? meminfoBytes(meminfo, "MemAvailable")
				: meminfoBytes(meminfo, "MemFree") + meminfoBytes(meminfo, "Buffers")
						+ meminfoBytes(meminfo, "Cached");
		ramMaxTypeString = unit(ramMax);
		ramUsedTypeString = unit(ramMax - ramFree);
		ramFreeTypeString = unit(ramFree);

		File data = context.getFilesDir();
		diskspaceMax = data.getTotalSpace();
		diskspaceFree = data.getFreeSpace();
		diskspaceMaxTypeString = unit(diskspaceMax);
		diskspaceUsedTypeString = unit(diskspaceMax - diskspaceFree);
		diskspaceFreeTypeString = unit(diskspaceFree);

		// The primary storage is the one card; a mounted removable volume beside it is the second.
		File primary = Environment.getExternalStorageDirectory();
		EXTERNAL_STORAGE_AVAILABLE = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		NUMBER_OF_SDCARDS = EXTERNAL_STORAGE_AVAILABLE ? 1 : 0;
		INTERNAL_SDCARD_PATH = primary.getPath();
		EXTERNAL_SDCARD_PATH = primary.getPath();
		StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
		for (StorageVolume volume : storageManager.getStorageVolumes()) {
			if (NUMBER_OF_SDCARDS == 1 && volume.isRemovable() && !volume.isPrimary()
					&& Environment.MEDIA_MOUNTED.equals(volume.getState())) {
				EXTERNAL_SDCARD_PATH = volume.getDirectory().getPath();
				NUMBER_OF_SDCARDS = 2;
			}
		}
		sdcardMax = primary.getTotalSpace();
		sdcardFree = primary.getFreeSpace();
		sdcardMaxTypeString = unit(sdcardMax);
		sdcardUsedTypeString = unit(sdcardMax - sdcardFree);
		sdcardFreeTypeString = unit(sdcardFree);
		File external = new File(EXTERNAL_SDCARD_PATH);
		externalSdcardMax = external.getTotalSpace();
		externalSdcardFree = external.getFreeSpace();
		externalSdcardMaxTypeString = unit(externalSdcardMax);
		externalSdcardUsedTypeString = unit(externalSdcardMax - externalSdcardFree);
		externalSdcardFreeTypeString = unit(externalSdcardFree);

		if (memoryInfoManagerListener != null) {
			memoryInfoManagerListener.onRefreshMemoryInfoCompleted();
		}
	}

	/** Nothing to end: this manager reads files and storage directly, through no terminal. */
	public void stopTerminalManager() {
	}

	public double getRamMax() { return size(ramMax); }
	public double getRamUsed() { return size(ramMax - ramFree); }
	public double getRamFree() { return size(ramFree); }
	public double getDiskspaceMax() { return size(diskspaceMax); }
	public double getDiskspaceUsed() { return size(diskspaceMax - diskspaceFree); }
	public double getDiskspaceFree() { return size(diskspaceFree); }
	public double getSdcardMax() { return size(sdcardMax); }
	public double getSdcardUsed() { return size(sdcardMax - sdcardFree); }
	public double getSdcardFree() { return size(sdcardFree); }
	public double getExternalSdcardMax() { return size(externalSdcardMax); }
	public double getExternalSdcardUsed() { return size(externalSdcardMax - externalSdcardFree); }
	public double getExternalSdcardFree() { return size(externalSdcardFree); }

	/** "GB" from 1024 MB on, else "MB". */
	public static String unit(long bytes) {
		return bytes >= 1024 * MB ? "GB" : "MB";
	}

	/** The byte count in its unit, rounded to two decimals. */
	public static double size(long bytes) {
		double megabytes = (double) bytes / MB;
		return Math.round((megabytes >= 1024 ? megabytes / 1024 : megabytes) * 100) / 100.0;
	}

	/** A /proc/meminfo line such as "MemTotal:  2048 kB", in bytes; 0 where it is missing. */
	public static long meminfoBytes(String meminfo, String key) {
		Matcher matcher = Pattern.compile(key + ":\\s+(\\d+)").matcher(meminfo);
		return matcher.find() ? Long.parseLong(matcher.group(1)) * 1024 : 0;
	}
}
