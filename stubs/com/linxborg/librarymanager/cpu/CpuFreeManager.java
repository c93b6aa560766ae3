/*
 * Working replacement for the com.linxborg.librarymanager library's CpuFreeManager (the library is
 * not served by any registry), the Android 4.0 path: the usage loop asks a terminal process for
 * /proc/stat and the reader loop takes the "cpu" line from the terminal's output.
 */
package com.linxborg.librarymanager.cpu;

import android.content.Context;

import com.linxborg.librarymanager.terminal.TerminalManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class CpuFreeManager extends CpuBaseManager {
	public TerminalManager terminalManager;
	public volatile boolean cpuInputStreamReaderLooping;

	public CpuFreeManager(Context context) {
		super(context);
		terminalManager = new TerminalManager(context);
	}

	@Override
	public void createTerminalProcess() {
		terminalManager.createTerminalProcess();
	}

	@Override
	public void stopTerminalProcess() {
		terminalManager.stopTerminalProcess();
	}

	@Override
	public void startCpuInputStreamReaderLoop() {
		cpuInputStreamReaderLooping = true;
		final BufferedReader reader = new BufferedReader(
				new InputStreamReader(terminalManager.terminalInputStream));
		new Thread(new Runnable() {
			public void run() {
				try {
					String line;
					while (cpuInputStreamReaderLooping && (line = reader.readLine()) != null) {
						if (line.startsWith("cpu ")) {
							onCpuStatLine(line);
						}
					}
				} catch (IOException e) {
					// the terminal was stopped
				}
			}
		}, "cpuInputStreamReaderLoop").start();
	}

	@Override
	public void stopCpuInputStreamReaderLoop() {
		cpuInputStreamReaderLooping = false;
	}

	@Override
	protected void requestCpuSample() {
		try {
			terminalManager.writeTerminalOutputStream("cat /proc/stat\n");
		} catch (IOException e) {
			// the terminal was stopped
		}
	}
}
