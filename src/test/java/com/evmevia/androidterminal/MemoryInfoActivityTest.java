/*
 * Opens the memory screen from the terminal's memory button and waits until the RAM maximum is
 * filled in. It then checks the figures' formats. Between refreshes the test changes the storage
 * setup: first Robolectric's starting external state, then mounted primary storage, then a second
 * removable card. The SD panels must follow the number of cards. The last test checks the MB/GB
 * formatting helpers directly.
 */
package com.evmevia.androidterminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;

import com.linxborg.librarymanager.memory.MemoryInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MemoryInfoActivityTest extends AppUser {

	private MemoryInfoActivity memoryScreen() throws Exception {
		LinxTerminalActivity terminal = (LinxTerminalActivity) launch();
		terminal.memory.performClick();
		MemoryInfoActivity memory = follow(terminal, MemoryInfoActivity.class);
		waitFor("the figures", () -> memory.ram_max_tv.getText().length() > 0);
		return memory;
	}

	/** A removable card beside the primary storage, as Android lists its volumes. */
	static File insertSecondCard() {
		// The card is a directory under the app cache, registered as a mounted, removable,
		// non-primary volume. It sits beside whatever volumes the storage shadow already lists.
		File card = new File(RuntimeEnvironment.getApplication().getCacheDir(), "extSdCard");
		card.mkdirs();
		StorageManager storage = (StorageManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.STORAGE_SERVICE);
		shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("card", card, "SD card",
				Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(false).setIsRemovable(true).build());
		return card;
	}

	@Test
	public void memoryScreenShowsRamAndDiskspaceAndTheSdcardPanelForEachCardCount() throws Exception {
		MemoryInfoActivity memory = memoryScreen();
		assertTrue(memory.ram_used_tv.getText().toString().matches("Used \\d+\\.\\d+[MG]B"));
		assertTrue(memory.ram_free_tv.getText().toString().matches("Free \\d+\\.\\d+[MG]B"));
		assertTrue(memory.ram_progress_bar.getMax() > memory.ram_progress_bar.getProgress());
		assertTrue(memory.diskspace_max_tv.getText().toString().matches("Max \\d+\\.\\d+[MG]B"));
		assertTrue(memory.diskspace_progress_bar.getProgress() > 0);
		// The title for the starting external storage state, before the test mounts it.
		assertEquals("SDcard (In Use)", memory.sdcard_title_tv.getText().toString());

		// With storage mounted and a single volume, the title changes and the external panel is
		// hidden. The maximum is shown with two decimals.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		memory.refresh_memory_info_button.performClick();
		waitFor("one card", () -> memory.sdcard_title_tv.getText().toString().equals("SDcard Status"));
		assertEquals(View.GONE, memory.external_sdcard_main_linear_layout.getVisibility());
		assertTrue(memory.sdcard_max_tv.getText().toString().matches("Max \\d+\\.\\d\\d[MG]B"));

		// A second card switches the first panel to the internal title and shows the external
		// panel.
		insertSecondCard();
		memory.refresh_memory_info_button.performClick();
		waitFor("two cards", () -> memory.sdcard_title_tv.getText().toString()
				.equals("Internal SDcard (Usb Storage)"));
		assertEquals(View.VISIBLE, memory.external_sdcard_main_linear_layout.getVisibility());
		assertEquals("External SDcard", memory.external_sdcard_title_tv.getText().toString());
		assertTrue(memory.external_sdcard_used_tv.getText().toString().matches("Used \\d+\\.\\d\\d[MG]B"));
	}

	@Test
	public void refreshMeasuresAgainAndCloseReturnsToTheTerminal() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MemoryInfoActivity memory = memoryScreen();
		String used = memory.sdcard_used_tv.getText().toString();
		// Writes 128 blocks of 1 MiB each, so 128 MiB in all, and syncs so the used figure
		// measurably changes.
		File big = new File(Environment.getExternalStorageDirectory(), "big.bin");
		try (FileOutputStream out = new FileOutputStream(big)) {
			byte[] block = new byte[1 << 20];
			for (int i = 0; i < 128; i++) {
				out.write(block);
			}
			out.getFD().sync();
		}
		try {
			memory.refresh_memory_info_button.performClick();
			waitFor("the used figure to change", () -> !memory.sdcard_used_tv.getText().toString().equals(used));
		} finally {
			// Deleted in finally so the file never outlives the test, even when the wait times
			// out.
			big.delete();
		}
		memory.close_memory_info_activity_button.performClick();
		assertTrue(memory.isFinishing());
		follow(memory, LinxTerminalActivity.class);
	}

	@Test
	public void figuresAreInMegabytesBelow1024AndInGigabytesFromThere() {
		long mb = MemoryInfoManager.MB;
		// 1023 MB is still shown in MB. From 1024 MB the unit becomes GB, so 1536 MB reads 1.5.
		assertEquals("MB", MemoryInfoManager.unit(1023 * mb));
		assertEquals(1023.0, MemoryInfoManager.size(1023 * mb), 0);
		assertEquals("GB", MemoryInfoManager.unit(1024 * mb));
		assertEquals(1.5, MemoryInfoManager.size(1536 * mb), 0);
		// Below a megabyte the size is a fraction of MB, so half a megabyte is 0.5.
		assertEquals(0.5, MemoryInfoManager.size(mb / 2), 0);
		// Picks the named MemFree line, 1 kB, out of the two meminfo lines and converts it to a
		// non-zero byte count.
		assertNotEquals(0, MemoryInfoManager.meminfoBytes("MemTotal:  2048 kB\nMemFree:  1 kB", "MemFree"));
	}
}
