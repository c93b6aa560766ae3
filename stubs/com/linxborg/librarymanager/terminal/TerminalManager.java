/*
 * Working replacement for the com.linxborg.librarymanager library's TerminalManager (the library
 * is not served by any registry): one long-lived shell whose output, errors included, is read from
 * terminalInputStream and whose input takes the commands.
 */
package com.linxborg.librarymanager.terminal;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;

public class TerminalManager {
	public static String TAG = "TerminalManager";
	public InputStream terminalInputStream;
	public OutputStream terminalOutputStream;
	public Process terminalProcess;

	public TerminalManager(Context context) {
	}

	/** Starts the shell: /system/bin/sh on a device, else the sh on the PATH. */
	public void createTerminalProcess() {
		String shell = new File("/system/bin/sh").exists() ? "/system/bin/sh" : "sh";
		try {
			terminalProcess = new ProcessBuilder(shell).redirectErrorStream(true).start();
			terminalInputStream = terminalProcess.getInputStream();
			terminalOutputStream = terminalProcess.getOutputStream();
		} catch (IOException e) {
			Log.e(TAG, "could not start " + shell, e);
		}
	}

	public void stopTerminalProcess() {
		if (terminalProcess != null) {
			performControlCCommnad();
			terminalProcess.destroy();
		}
	}

	public void writeTerminalOutputStream(String text) throws IOException {
		terminalOutputStream.write(text.getBytes());
		terminalOutputStream.flush();
	}

	/**
	 * Ctrl+C: a pipe carries no signal, so the shell's running children are ended here; the shell
	 * itself goes on to the next command.
	 */
	public void performControlCCommnad() {
		terminalProcess.descendants().forEach(ProcessHandle::destroy);
	}

	/**
	 * Runs one command in this terminal's shell and returns its output lines, read until the given
	 * milliseconds pass with no more output.
	 */
	public synchronized ArrayList<String> getSingleCommandInputReadingArrayList(String command,
			int millis) throws IOException, InterruptedException {
		writeTerminalOutputStream(command);
		StringBuilder output = new StringBuilder();
		byte[] buffer = new byte[4096];
		long lastOutput = System.currentTimeMillis();
		while (System.currentTimeMillis() - lastOutput < millis) {
			int available = terminalInputStream.available();
			if (available > 0) {
				int read = terminalInputStream.read(buffer, 0, Math.min(available, buffer.length));
				output.append(new String(buffer, 0, read));
				lastOutput = System.currentTimeMillis();
			} else {
				Thread.sleep(10);
			}
		}
		return new ArrayList<String>(Arrays.asList(output.toString().split("\n")));
	}

	/** The text of a file such as /proc/loadavg, at most maxChars long, or null if unreadable. */
	public static String getStringFromTerminalFilePath(String path, int maxChars) {
		char[] buffer = new char[maxChars];
		int length = 0;
		try (Reader reader = new FileReader(path)) {
			int read;
			while (length < maxChars && (read = reader.read(buffer, length, maxChars - length)) > 0) {
				length += read;
			}
		} catch (IOException e) {
			return null;
		}
		return new String(buffer, 0, length);
	}
}
