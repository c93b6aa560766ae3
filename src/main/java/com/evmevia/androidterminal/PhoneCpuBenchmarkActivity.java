/*
 * Times a fixed count of long multiply-add steps on a background thread and posts the elapsed time
 * and rate to the main thread through the handler. The handler binds to the main looper because it
 * is built along with the activity. onCreate finds the result view before starting the run, so the
 * posted text always has a view to land on.
 */
package com.evmevia.androidterminal;

import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.linxborg.librarymanager.ActivityBaseF;

/**
 * Cpu Speed Test: times a fixed amount of arithmetic on a worker thread and shows how long it took
 * and the speed that gives.
 */
public class PhoneCpuBenchmarkActivity extends ActivityBaseF {
	/** The fixed work: this many multiply-add steps. */
	public static final int BENCHMARK_OPERATIONS = 50000000;
	public LinearLayout adslot;
	public TextView cpu_benchmark_result_tv;
	public Handler handler = new Handler();

	@Override
	public void onResume() {
		super.onResume();
		if (adslot != null) {
			addAdView(adslot);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (adslot != null) {
			removeAdView(adslot);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.setBaseAppVar(new AppVar("PhoneCpuBenchmarkActivity"));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_cpu_benchmark_layout);
		adslot = (LinearLayout) findViewById(R.id.adslot);
		menuEnabled = false;
		cpu_benchmark_result_tv = (TextView) findViewById(R.id.cpu_benchmark_result_tv);
		cpu_benchmark_result_tv.setText("Cpu Speed Test running...");
		startBenchmark();
	}

	public void startBenchmark() {
		new Thread(new Runnable() {
			public void run() {
				long start = System.nanoTime();
				long value = 1;
				for (int i = 0; i < BENCHMARK_OPERATIONS; i++) {
					value = value * 31 + i;
				}
				// Clamped to at least 1 ms so that the rate below never divides by zero.
				final long millis = Math.max(1, (System.nanoTime() - start) / 1000000);
				final long checksum = value;
				handler.post(new Runnable() {
					public void run() {
						// BENCHMARK_OPERATIONS / 1000 / millis is steps per microsecond, which
						// equals millions per second. At 250 ms that is 50,000 / 250 = 200, and
						// integer division rounds down. Showing the final value gives the loop a
						// visible result.
						cpu_benchmark_result_tv.setText("Cpu Speed Test\nTime: " + millis + " ms\nSpeed: "
								+ (BENCHMARK_OPERATIONS / 1000 / millis) + " million operations/s\n(checksum "
								+ checksum + ")");
					}
				});
			}
		}, "cpuBenchmarkThread").start();
	}
}
