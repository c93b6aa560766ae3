/*
 * Replacement for the com.linxborg.librarymanager library's memory listener (the library is not
 * served by any registry).
 */
package com.linxborg.librarymanager.memory;

public interface MemoryInfoManagerListener {
	void onRefreshMemoryInfoCompleted();
}
