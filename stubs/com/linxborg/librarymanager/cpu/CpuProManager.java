/*
 * Working replacement for the com.linxborg.librarymanager library's CpuProManager (the library is
 * not served by any registry): samples /proc/stat by reading the file itself.
 */
package com.linxborg.librarymanager.cpu;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CpuProManager extends CpuBaseManager {

	public CpuProManager(Context context) {
		super(context);
	}

	@Override
	protected void requestCpuSample() {
		try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))) {
			onCpuStatLine(reader.readLine());
		} catch (IOException e) {
			// no sample this time
		}
	}
}
