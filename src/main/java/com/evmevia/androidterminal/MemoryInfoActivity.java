/*
 * Displays RAM, internal disk space and one or two SD card readings, each as a progress bar plus
 * used, free and max text lines, with the values coming from a MemoryInfoManager. onCreate binds
 * the views, registers this activity as the manager's listener and asks for a first refresh. When
 * the manager reports completion through onRefreshMemoryInfoCompleted, setMemoryInfoText copies
 * the manager's numbers and unit strings into the views. The refresh button repeats that cycle,
 * and the close button opens LinxTerminalActivity and finishes this screen.
 */
package com.evmevia.androidterminal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.linxborg.librarymanager.ActivityBaseF;
import com.linxborg.librarymanager.AnimationManager;
import com.linxborg.librarymanager.memory.MemoryInfoManager;
import com.linxborg.librarymanager.memory.MemoryInfoManagerListener;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MemoryInfoActivity extends ActivityBaseF implements
		MemoryInfoManagerListener {

	// UI
	public Button close_memory_info_activity_button;
	public Button refresh_memory_info_button;

	public Activity thisActivity;

	public TextView ram_used_tv;
	public TextView ram_free_tv;
	public TextView ram_max_tv;

	public ProgressBar ram_progress_bar;

	public TextView diskspace_used_tv;
	public TextView diskspace_free_tv;
	public TextView diskspace_max_tv;

	public ProgressBar diskspace_progress_bar;

	// internal sdcard or usb storage
	public TextView sdcard_title_tv;
	public TextView sdcard_used_tv;
	public TextView sdcard_free_tv;
	public TextView sdcard_max_tv;

	public ProgressBar sdcard_progress_bar;
	public LinearLayout sdcard_main_linear_layout;

	// external sdcard
	public TextView external_sdcard_title_tv;
	public TextView external_sdcard_used_tv;
	public TextView external_sdcard_free_tv;
	public TextView external_sdcard_max_tv;
	public LinearLayout external_sdcard_main_linear_layout;

	public ProgressBar external_sdcard_progress_bar;

	/**
	 * Formats SD card values with at least one integer digit and exactly two decimals, so 0.5
	 * shows as "0.50" and 3.14159 as "3.14"; RAM and disk space text does not use it.
	 */
	public NumberFormat numberFormatterTwoRound = new DecimalFormat("#0.00");

	// MANAGER
	public AnimationManager animationManager;
	public MemoryInfoManager memoryInfoManager;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * runnables posted to it run on the UI thread where views may be touched.
	 */
	public Handler memoryHandler = new Handler();
	public LinearLayout adslot;

	public MemoryInfoActivity() {

	}

	/**
	 * Stops the manager's work when the screen is destroyed; the null check covers a destroy that
	 * happens before onCreate has created the manager.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (memoryInfoManager != null) {
			memoryInfoManager.stopTerminalManager();
		}

	}

	/**
	 * The ad view is added on every resume and removed on every pause, so it is attached only
	 * while the screen is in the foreground.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (adslot != null) {
			super.addAdView(adslot);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (adslot != null) {
			super.removeAdView(adslot);
		}
		Log.e("CpuGaugeActivity-ON PAUSE", "=========");

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The app variable is set before super.onCreate, so it is already in place when the base
		// class's onCreate runs.
		super.setBaseAppVar(new AppVar("CommandListActivity"));
		super.onCreate(savedInstanceState);

		thisActivity = this;
		setContentView(R.layout.memory_info_layout);
		adslot = (LinearLayout) this.findViewById(R.id.adslot);

		menuEnabled = false;

		close_memory_info_activity_button = (Button) findViewById(R.id.close_memory_info_activity_button);

		refresh_memory_info_button = (Button) findViewById(R.id.refresh_memory_info_button);

		// RAM
		ram_progress_bar = (ProgressBar) this
				.findViewById(R.id.ram_progress_bar);
		ram_used_tv = (TextView) this.findViewById(R.id.ram_used_tv);
		ram_free_tv = (TextView) this.findViewById(R.id.ram_free_tv);
		ram_max_tv = (TextView) this.findViewById(R.id.ram_max_tv);

		// /// DISKSPACE
		diskspace_progress_bar = (ProgressBar) this
				.findViewById(R.id.diskspace_progress_bar);
		diskspace_used_tv = (TextView) this.findViewById(R.id.diskspace_used_tv);
		diskspace_free_tv = (TextView) this.findViewById(R.id.diskspace_free_tv);
		diskspace_max_tv = (TextView) this.findViewById(R.id.diskspace_max_tv);

		// // SDCARD
		sdcard_main_linear_layout = (LinearLayout) this
				.findViewById(R.id.sdcard_main_linear_layout);
		sdcard_title_tv = (TextView) this.findViewById(R.id.sdcard_title_tv);
		sdcard_progress_bar = (ProgressBar) this
				.findViewById(R.id.sdcard_progress_bar);
		sdcard_used_tv = (TextView) this.findViewById(R.id.sdcard_used_tv);
		sdcard_free_tv = (TextView) this.findViewById(R.id.sdcard_free_tv);
		sdcard_max_tv = (TextView) this.findViewById(R.id.sdcard_max_tv);

		// /// EXTERNAL SDCARD
		external_sdcard_main_linear_layout = (LinearLayout) this
				.findViewById(R.id.external_sdcard_main_linear_layout);
		external_sdcard_title_tv = (TextView) this
				.findViewById(R.id.external_sdcard_title_tv);
		external_sdcard_progress_bar = (ProgressBar) this
				.findViewById(R.id.external_sdcard_progress_bar);
		external_sdcard_used_tv = (TextView) this
				.findViewById(R.id.external_sdcard_used_tv);
		external_sdcard_free_tv = (TextView) this
				.findViewById(R.id.external_sdcard_free_tv);
		external_sdcard_max_tv = (TextView) this
				.findViewById(R.id.external_sdcard_max_tv);

		// // MANAGER
		animationManager = new AnimationManager(thisActivity);
		memoryInfoManager = new MemoryInfoManager(this);
		// The listener is registered before the first refresh is requested, so that refresh's
		// completion reaches onRefreshMemoryInfoCompleted.
		memoryInfoManager.setmemoryInfoManagerListener(this);
		memoryInfoManager.refreshMemoryInfo();

		// Finishing after startActivity takes this screen off the back stack, so Back from the
		// terminal does not return here.
		close_memory_info_activity_button
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						animationManager
								.animate(
										close_memory_info_activity_button,
										AnimationManager.quick_fade_anim);
						Intent startterminal = new Intent(
								MemoryInfoActivity.this,
								LinxTerminalActivity.class);
						startActivity(startterminal);
						finish();
					}
				});

		// Only asks for new data; the views change later, when the manager calls
		// onRefreshMemoryInfoCompleted.
		refresh_memory_info_button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				animationManager
						.animate(
								refresh_memory_info_button,
								AnimationManager.quick_fade_anim);
				memoryInfoManager.refreshMemoryInfo();
				Toast.makeText(thisActivity, "Refreshing", Toast.LENGTH_SHORT)
						.show();
			}
		});

	}

	/**
	 * Starts a short-lived thread whose only job is to post one runnable to memoryHandler; all
	 * view updates therefore run on the handler's thread, reading whatever values the manager
	 * holds at that moment.
	 */
	public void setMemoryInfoText() {

		Thread refreshUiThread = new Thread(new Runnable() {

			public void run() {

				memoryHandler.post(new Runnable() {

					public void run() {

						// The bars take ints, so each value is multiplied by 100 and truncated to
						// keep two decimals: a max of 1.85 becomes 185 and a used value of 0.924
						// becomes 92.
						ram_progress_bar.setMax((int) (memoryInfoManager
								.getRamMax() * 100));
						ram_progress_bar.setProgress((int) (memoryInfoManager
								.getRamUsed() * 100));

						// RAM and disk values are joined as raw doubles, so they appear with
						// Java's default double text (for example 512.0), not the two-decimal
						// format.
						ram_used_tv
								.setText("Used "
										+ (memoryInfoManager.getRamUsed())
										+ memoryInfoManager.ramUsedTypeString);
						ram_free_tv
								.setText("Free "
										+ (memoryInfoManager.getRamFree())
										+ memoryInfoManager.ramFreeTypeString);
						ram_max_tv
								.setText("Max "
										+ (memoryInfoManager.getRamMax())
										+ memoryInfoManager.ramMaxTypeString);

						diskspace_progress_bar
								.setMax((int) (memoryInfoManager
										.getDiskspaceMax() * 100.0));
						diskspace_progress_bar.setProgress((int) (memoryInfoManager
								.getDiskspaceUsed() * 100.0));

						diskspace_used_tv
								.setText("Used "
										+ (memoryInfoManager.getDiskspaceUsed())
										+ memoryInfoManager.diskspaceUsedTypeString);
						diskspace_free_tv
								.setText("Free "
										+ (memoryInfoManager.getDiskspaceFree())
										+ memoryInfoManager.diskspaceFreeTypeString);
						diskspace_max_tv
								.setText("Max "
										+ (memoryInfoManager.getDiskspaceMax())
										+ memoryInfoManager.diskspaceMaxTypeString);

						// only one sdcard
						if (memoryInfoManager.NUMBER_OF_SDCARDS == 1) {
							// With exactly one card the external section is hidden and the
							// internal section carries a plain title.
							external_sdcard_main_linear_layout
									.setVisibility(View.GONE);
							sdcard_title_tv.setText("SDcard Status");
							sdcard_progress_bar.setMax((int) (memoryInfoManager
									.getSdcardMax() * 100.0));
							sdcard_progress_bar
									.setProgress((int) (memoryInfoManager
											.getSdcardUsed() * 100.0));

							// The unit string comes from the manager separately for used, free and
							// max, so the three lines can show different units.
							sdcard_used_tv
									.setText("Used "
											+ numberFormatterTwoRound
													.format(memoryInfoManager
															.getSdcardUsed())
											+ memoryInfoManager.sdcardUsedTypeString);
							sdcard_free_tv
									.setText("Free "
											+ numberFormatterTwoRound
													.format(memoryInfoManager
															.getSdcardFree())
											+ memoryInfoManager.sdcardFreeTypeString);
							sdcard_max_tv
									.setText("Max "
											+ numberFormatterTwoRound
													.format(memoryInfoManager
															.getSdcardMax())
											+ memoryInfoManager.sdcardMaxTypeString);

							// internal and external sdcard
						} else if (memoryInfoManager.NUMBER_OF_SDCARDS > 1) {
							// With more than one card both sections are shown: the first is titled
							// as internal USB storage, and the second is filled from the external
							// getters using the same scale-by-100 rule.
							external_sdcard_main_linear_layout
									.setVisibility(View.VISIBLE);
							sdcard_title_tv
									.setText("Internal SDcard (Usb Storage)");
							sdcard_progress_bar.setMax((int) (memoryInfoManager
									.getSdcardMax() * 100.0));
							sdcard_progress_bar
									.setProgress((int) (memoryInfoManager
											.getSdcardUsed() * 100.0));

							sdcard_used_tv
									.setText("Used "
											+ numberFormatterTwoRound
													.format(memoryInfoManager
															.getSdcardUsed())
											+ memoryInfoManager.sdcardUsedTypeString);
							sdcard_free_tv
									.setText("Free "
											+ numberFormatterTwoRound
													.format(memoryInfoManager
															.getSdcardFree())
											+ memoryInfoManager.sdcardFreeTypeString);
							sdcard_max_tv
									.setText("Max "
											+ numberFormatterTwoRound
													.format(memoryInfoManager
															.getSdcardMax())
											+ memoryInfoManager.sdcardMaxTypeString);

							external_sdcard_title_tv.setText("External SDcard");
							external_sdcard_progress_bar
									.setMax((int) (memoryInfoManager
											.getExternalSdcardMax() * 100.0));
							external_sdcard_progress_bar
									.setProgress((int) (memoryInfoManager
											.getExternalSdcardUsed() * 100.0));

							external_sdcard_used_tv
									.setText("Used "
											+ numberFormatterTwoRound
													.format(memoryInfoManager
															.getExternalSdcardUsed())
											+ memoryInfoManager.externalSdcardUsedTypeString);
							external_sdcard_free_tv
									.setText("Free "
											+ numberFormatterTwoRound
													.format(memoryInfoManager
															.getExternalSdcardFree())
											+ memoryInfoManager.externalSdcardFreeTypeString);
							external_sdcard_max_tv
									.setText("Max "
											+ numberFormatterTwoRound
													.format(memoryInfoManager
															.getExternalSdcardMax())
											+ memoryInfoManager.externalSdcardMaxTypeString);

							// These log lines use the message text as the tag and the constant
							// "====" as the message.
							Log.i("EXTERNAL ", "====");

							Log.i("memoryInfoManager.getUsbStorageMax()"
									+ memoryInfoManager
											.getExternalSdcardMax()
									+ memoryInfoManager.externalSdcardMaxTypeString,
									"====");
							Log.i("memoryInfoManager.getUsbStorageFree() "
									+ memoryInfoManager
											.getExternalSdcardFree()
									+ memoryInfoManager.externalSdcardFreeTypeString,
									"====");
							Log.i("memoryInfoManager.getUsbStorageUsed() "
									+ numberFormatterTwoRound
											.format(memoryInfoManager
													.getExternalSdcardUsed())
									+ memoryInfoManager.externalSdcardUsedTypeString,
									"====");
						}

						else if (!memoryInfoManager.EXTERNAL_STORAGE_AVAILABLE) {
							// Reached only when the card count is zero or less and the manager
							// reports external storage as unavailable; only the title changes, and
							// the bars and text keep their earlier values. With a count of zero
							// and storage available, no card view is touched.
							sdcard_title_tv.setText("SDcard (In Use)");
						}

					}
				});

			}
		});

		// The thread ends right after posting, and no reference to it is kept.
		refreshUiThread.start();
	}

	/**
	 * Callback from MemoryInfoManager after each refresh, whether from onCreate or the refresh
	 * button.
	 */
	@Override
	public void onRefreshMemoryInfoCompleted() {

		setMemoryInfoText();

	}
}
