/*
 * Shows live battery readings and runs a two-stage "optimize" flow from one tap target. The
 * receiver `batteryReceiver` is registered in onResume and unregistered in onPause. On each
 * battery broadcast it fills temperature, voltage, level bars and a charge or discharge time
 * estimate. The first tap on the status text starts a spinner thread and a ProcessScanTask in
 * parallel. The task gathers running non-system services into the static `runningProcesses`, fills
 * in their memory use, sets `Optimize.resetFlag` to 1 and then opens Optimize. Once that flag is
 * 1, a tap opens Optimize directly, first asking for write-settings permission on Android M and
 * later.
 */
package com.solvano.battery.saver.master;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.provider.Settings;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import util.AppListUtils;
import app.state.ToggleState;

public class BatteryFragment extends android.support.v4.app.Fragment {
	/** The context. */
	Context context;

	/**
	 * `optimizeState` is 0 at start, becomes 1 when a scan finishes and 2 in onResume after
	 * `Optimize.changed` is 1; `lastLevel` mirrors each received battery level.
	 */
	public static int optimizeState = 0, pendingCount = 0, pendingTotal = 0,
			lastLevel = 0;

	/**
	 * Scan results. Each entry has its pid, its total PSS in kB (memoryKb) and its percent
	 * of total memory.
	 */
	public static ArrayList<ToggleState> runningProcesses = new ArrayList<ToggleState>();

	/** The scan done. */
	public static boolean scanDone = false;

	/** The saved count. */
	public static int savedCount = 0;

	/** The step count. */
	public static int stepCount = 0;

	/** The tick count. */
	public static int tickCount = 0;

	/** The progress wheel. */
	ProgressWheel progressWheel;

	/******** battery variable start here *******/
	private TextView temperatureText, voltageText, conditionText, timeLeftLabel,
			remainingHourText, remainingMinuteText, levelText, statusText;

	/** The red indicator. */
	ImageView redIndicator;

	/** The orange indicator. */
	ImageView orangeIndicator;

	/** The yellow indicator. */
	ImageView yellowIndicator;

	/** The green indicator1. */
	ImageView greenIndicator1;

	/** The green indicator2. */
	ImageView greenIndicator2;

	/** The green indicator3. */
	ImageView greenIndicator3;

	/** The battery animation view. */
	private ImageView batteryAnimationView;

	/** The battery level. */
	public static int batteryLevel;

	/** The package manager. */
	PackageManager packageManager;
	/** The activity manager. */
	ActivityManager activityManager;
	/**
	 * Inflated layout kept so every view lookup in onCreateView uses the same tree.
	 */
	View rootView;

	/** The screen width. */
	public static int screenWidth;
	/** The progress angle. */
	public int progressAngle = 0;
	/** The optimizing. */
	boolean optimizing;
	/** Values used to estimate the remaining time. */
	double hoursDivisor, estimatedHours, estimatedMinutes, chargeRate,
			batteryPercentLeft;

	/**
	 * Hour and minute parts of the discharge estimate, produced by splitting the formatted hour
	 * value in the receiver.
	 */
	String hoursText, minutesText;
	/**
	 * Set in onCreateView; the scan task sets its own `packageManager` from the saved context
	 * instead.
	 */
	PackageManager pkgManager;

	/**
	 * Read total memory mb.
	 * 
	 * @return the long
	 */
	public long readTotalMemoryMb() {
		// Reads the first line of /proc/meminfo, whose second whitespace-separated token is the
		// total in kB, and converts it to MB; for example "MemTotal: 2048000 kB" gives 2048000 /
		// 1024 = 2000. Any IOException falls through to -1.
		FileReader fileReader;
		try {
			BufferedReader reader;
			String line;
			String[] parts;
			int totalKb;
			fileReader = new FileReader("/proc/meminfo");
			reader = new BufferedReader(fileReader, 8192);
			line = reader.readLine();
			parts = line.split("\\s+");
			totalKb = Integer.valueOf(parts[1]).intValue();
			reader.close();
			return totalKb / 1024;
		} catch (IOException e) {
		}

		return -1L;
	}

	/**
	 * Refresh process memory.
	 * 
	 * @return the int
	 */
	public int refreshProcessMemory() {
		// Everything is wrapped in a Throwable catch, so a failed lookup leaves the entries with
		// whatever memory values they already had and still returns 0.
		try {
			ActivityManager manager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			// Each entry holds the pid set during the scan. getProcessMemoryInfo returns
			// results in the same order as the pids, so index l maps back to the same entry.
			int[] pids = new int[runningProcesses.size()];
			int k;
			for (k = 0; k < runningProcesses.size(); ++k) {
				pids[k] = runningProcesses.get(k).getPid();

			}

			Debug.MemoryInfo[] memoryInfos = manager
					.getProcessMemoryInfo(pids);
			// Iterates over the returned array, so the index also stays valid in
			// `runningProcesses` only while the list has not changed since the pids were copied.
			for (int l = 0; l < memoryInfos.length; ++l) {

				runningProcesses.get(l).setMemoryKb(
						memoryInfos[l].getTotalPss());

				float percent;
				int totalPss = memoryInfos[l].getTotalPss();
				// /proc/meminfo is read again for every entry, so the divisor is in MB for each
				// process.
				long totalMemory = readTotalMemoryMb();

				// PSS is first cut to whole MB by integer division, then taken as a percent of
				// total MB; for example 51200 kB gives 50 MB, and 50 of 2000 MB gives 2.5. Any
				// process under 1024 kB therefore shows 0.
				percent = 100.0F * (totalPss / 1024) / (float) totalMemory;
				runningProcesses.get(l).setMemoryPercent(percent);
			}
		} catch (Throwable e)
		{
		}
		return 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view must exist before any `findViewById` call below, and `context` is kept for the
		// background task and the receiver.
		rootView = inflater.inflate(R.layout.battery, container, false);
		context = getActivity();

		/**** get screen Dimensions **/
		WindowManager w = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display d = w.getDefaultDisplay();
		screenWidth = d.getWidth();

		// Sets the shared screen marker in AppListUtils to 1 each time this view is built.
		AppListUtils.currentScreen = 1;

		progressWheel = (ProgressWheel) rootView
				.findViewById(R.id.progressBarTwo);
		redIndicator = (ImageView) rootView.findViewById(R.id.ivred);
		orangeIndicator = (ImageView) rootView.findViewById(R.id.ivorange);
		yellowIndicator = (ImageView) rootView.findViewById(R.id.ivyellow);
		greenIndicator1 = (ImageView) rootView.findViewById(R.id.ivgreen1);
		greenIndicator2 = (ImageView) rootView.findViewById(R.id.ivgreen2);
		greenIndicator3 = (ImageView) rootView.findViewById(R.id.ivgreen3);
		temperatureText = (TextView) rootView.findViewById(R.id.tvtemprature);
		voltageText = (TextView) rootView.findViewById(R.id.tvvoltage);
		conditionText = (TextView) rootView.findViewById(R.id.tvcondition);
		timeLeftLabel = (TextView) rootView.findViewById(R.id.timeleft);
		levelText = (TextView) rootView.findViewById(R.id.batterylevel1);
		remainingHourText = (TextView) rootView
				.findViewById(R.id.tvremaininghour);
		remainingMinuteText = (TextView) rootView.findViewById(R.id.textView1);

		batteryAnimationView = (ImageView) rootView
				.findViewById(R.id.batteryanimation);
		batteryAnimationView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(getActivity(), BatteryProperties.class));
			}
		});

		statusText = (TextView) rootView.findViewById(R.id.imageView1);

		activityManager = (ActivityManager) getActivity()
				.getSystemService(Context.ACTIVITY_SERVICE);
		pkgManager = getActivity().getPackageManager();

		// Start the spinning thread

		final Runnable progressRunnable = new Runnable() {
			@Override
			public void run() {
				// Set before looping so a second tap does not start another spinner thread while
				// this one runs.
				optimizing = true;

				// onPause sets `progressAngle` to 361, which ends this loop early.
				while (progressAngle < 360) {

					progressWheel.spin();
					progressAngle++;
					// Every 60 steps the status text names the next setting, so the user sees five
					// labels during one sweep.
					if (progressAngle == 60) {
						showStatus("Brightness");
					} else if (progressAngle == 120) {
						showStatus("Gps");
					} else if (progressAngle == 180) {
						showStatus("Wifi");
					} else if (progressAngle == 240) {
						showStatus("Bluetooth");
					} else if (progressAngle == 300) {
						showStatus("Apps");
					}
					try {
						Thread.sleep(15);

					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}

				// Runs after a full sweep or an early stop; the rim colour lives in a static paint
				// shared by all ProgressWheel instances, so `applyPaints` is needed to take it up.
				ProgressWheel.rimPaint.setColor(getResources().getColor(
						android.R.color.holo_red_dark));
				ProgressWheel.applyPaints();
				optimizing = false;
			}
		};
		statusText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// `Optimize.resetFlag` is set to 1 only by a finished scan, so until then each tap
				// scans.
				if (Optimize.resetFlag != 1) {

					if (!optimizing) {

						progressAngle = 0;
						Thread spinningThread = new Thread(progressRunnable);

						spinningThread.start();

					}

					// The shared cleanup list is emptied before each scan, while
					// `runningProcesses` is only appended to by the task.
					AppListUtils.cleanupList.clear();

					new ProcessScanTask().execute();

				} else if (Optimize.resetFlag == 1) {

					// On M and later, Optimize is opened only when the app may write system
					// settings; otherwise the system permission screen for this package is shown,
					// and the user must tap again after granting it.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						if (Settings.System.canWrite(getActivity())) {
							startActivity(new Intent(getActivity(), Optimize.class));

						} else {
							Intent intent = new Intent(
									Settings.ACTION_MANAGE_WRITE_SETTINGS);
							intent.setData(Uri.parse("package:"
									+ getActivity().getPackageName()));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					} else {
						startActivity(new Intent(getActivity(), Optimize.class));

					}
				}

			}
		});

		return rootView;
	}

	/**
	 * Show status.
	 * 
	 * @param status
	 *            the status
	 */
	public void showStatus(final String status) {
		// Called from the spinner thread, so the text change is posted to the UI thread.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				statusText.setText(status);

			}
		});
	}

	/**
	 * The Class ProcessScanTask.
	 */
	public class ProcessScanTask extends AsyncTask<String, Void, String> {

		/** The stopped. */
		private boolean stopped = false;

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected String doInBackground(String... params) {
			// The sleep delays the scan so the spinner can run first; 3000 ms before Honeycomb,
			// 5100 ms from it on.
			try {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					Thread.sleep(3000);
				} else {
					Thread.sleep(5100);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The screen may be left during the delay, so its context is used, not getActivity().
			activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			packageManager = context.getPackageManager();
			// `checkPackage` below reads `AppListUtils.appList`, so it must be loaded before the
			// loop.
			AppListUtils.loadAppList(context);
			int size = AppListUtils.appList.size();
			List<ActivityManager.RunningServiceInfo> runningServices = activityManager
					.getRunningServices(Integer.MAX_VALUE);
			// Services are only processed when more than one is reported; a null or single-entry
			// list skips to the memory step with nothing added.
			if (runningServices != null && runningServices.size() > 1) {
				for (int i = 0; i < runningServices.size(); i++) {
					ActivityManager.RunningServiceInfo runningServiceInfo = runningServices
							.get(i);

					ToggleState runningProcess = new ToggleState();
					PackageInfo pkgInfo = null;
					// The service's process name is used as a package name; if no such package
					// exists, `pkgInfo` stays null and the service is skipped.
					try {
						pkgInfo = context.getPackageManager().getPackageInfo(
								runningServiceInfo.process, 0);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					if (pkgInfo != null) {
						// Keeps only apps not installed under /system/app/ and not this app's own
						// process.
						if (!pkgInfo.applicationInfo.sourceDir
								.matches("^/system/app/.*")
								&& !runningServiceInfo.process
										.equalsIgnoreCase("com.solvano.battery.saver.master")) {

							runningProcess
									.setPackageName(runningServiceInfo.process);
							runningProcess.setPid(runningServiceInfo.pid);
							CharSequence appLabel = null;
							try {
								appLabel = packageManager
										.getApplicationLabel(packageManager
												.getApplicationInfo(
														runningServices
																.get(i).process,
														PackageManager.GET_META_DATA));
							} catch (PackageManager.NameNotFoundException e) {
								e.printStackTrace();
							}
							// If the label lookup failed, the label is set to null and the entry
							// is still built.
							runningProcess.setLabel(appLabel);
							try {
								runningProcess.setIcon(packageManager
										.getApplicationIcon(packageManager
												.getApplicationInfo(
														runningServices
																.get(i).process,
														PackageManager.GET_META_DATA)));
							} catch (PackageManager.NameNotFoundException e) {
								e.printStackTrace();
							}

							// Only a result of 1 from `checkPackage` counts as a listed app and
							// may be added.
							int checkThirdPartyApp = AppListUtils.checkPackage(
									AppListUtils.appList, runningServiceInfo.process);

							if (checkThirdPartyApp == 1) {

								// stored ignore list
								IgnoreListDbHelper ignoreListDb = new IgnoreListDbHelper(context);
								List<String> ignoredPackages = ignoreListDb
										.getIgnoredPackageNames();

								// A package already on the ignore list is never added to the scan
								// results.
								if (!ignoredPackages
										.contains(runningServiceInfo.process)) {
									runningProcesses.add(runningProcess);
								}
							}
						}
					}

				}
			}

			// Memory is read only after the list is built, because the pids come from the entries
			// just added.
			refreshProcessMemory();
			// Switches the status tap from scanning to opening Optimize.
			Optimize.resetFlag = 1;

			return null;
		}

		/**
		 * On scan done.
		 * 
		 * @param result
		 *            the result
		 */
		protected void onScanDone(String result) {

			// Runs on the UI thread after the scan; it marks the state as 1 and makes the status
			// text tappable again after onPreExecute disabled it.
			optimizeState = 1;
			statusText.setText("Optimized");
			statusText.setTextColor(Color.RED);
			statusText.setClickable(true);
			// Opens Optimize only while the screen is shown; if it was left, the next status tap does.
			if (getActivity() != null) {
				startActivity(new Intent(getActivity(), Optimize.class));
			}

		}

		/**
		 * Publish progress update.
		 * 
		 * @param progress
		 *            the progress
		 */
		protected void publishProgressUpdate(Void... progress) {

		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(String result) {
			onScanDone(result);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {

			// Blocks further taps on the status text until onScanDone turns clicking back on.
			statusText.setClickable(false);

		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onProgressUpdate(java.lang.Object[])
		 */
		@Override
		protected void onProgressUpdate(Void... progress) {
			// Hands progress to an empty handler, so progress updates change nothing on screen.
			publishProgressUpdate(progress);
		}
	}

	
	/** The battery receiver. */
	public BroadcastReceiver batteryReceiver = new BroadcastReceiver()
	{
		// Kept between broadcasts; `totalMinutes` is only reassigned when the formatted hours
		// split into two parts.
		private int minutes;
		private int totalMinutes;

		// Handles each battery broadcast on the main thread. The temperature extra is in tenths of
		// a degree and divided as an int, so 314 shows 31°C. The voltage extra is in mV, so 4123
		// shows 4.123V.
		public void onReceive(Context context, Intent intent)
		{

			// Battery temperature result is divided by 10 to get accurate
			// temperature.
			
			int temperature = intent.getIntExtra("temperature", 0) / 10;
			temperatureText.setText(temperature + "\u00B0C");

			float voltage = intent.getIntExtra("voltage", 0);

			batteryLevel = intent.getIntExtra("level", 0);
			levelText.setText(batteryLevel + "%");

			// Six indicators light up cumulatively by level band: up to 20 one, 21–40 two, 41–60
			// three, 61–80 four, 81–98 five and 99–100 six. A level outside 0–100 leaves them
			// unchanged.
			if (batteryLevel <= 20) {
				redIndicator.setVisibility(ImageView.VISIBLE);
				orangeIndicator.setVisibility(ImageView.INVISIBLE);
				yellowIndicator.setVisibility(ImageView.INVISIBLE);
				greenIndicator1.setVisibility(ImageView.INVISIBLE);
				greenIndicator2.setVisibility(ImageView.INVISIBLE);
				greenIndicator3.setVisibility(ImageView.INVISIBLE);
			}
			if (batteryLevel > 20 && batteryLevel <= 40) {
				redIndicator.setVisibility(ImageView.VISIBLE);
				orangeIndicator.setVisibility(ImageView.VISIBLE);
				yellowIndicator.setVisibility(ImageView.INVISIBLE);
				greenIndicator1.setVisibility(ImageView.INVISIBLE);
				greenIndicator2.setVisibility(ImageView.INVISIBLE);
				greenIndicator3.setVisibility(ImageView.INVISIBLE);
			}
			if (batteryLevel > 40 && batteryLevel <= 60) {
				redIndicator.setVisibility(ImageView.VISIBLE);
				orangeIndicator.setVisibility(ImageView.VISIBLE);
				yellowIndicator.setVisibility(ImageView.VISIBLE);
				greenIndicator1.setVisibility(ImageView.INVISIBLE);
				greenIndicator2.setVisibility(ImageView.INVISIBLE);
				greenIndicator3.setVisibility(ImageView.INVISIBLE);
			}
			if (batteryLevel > 60 && batteryLevel <= 80) {
				redIndicator.setVisibility(ImageView.VISIBLE);
				orangeIndicator.setVisibility(ImageView.VISIBLE);
				yellowIndicator.setVisibility(ImageView.VISIBLE);
				greenIndicator1.setVisibility(ImageView.VISIBLE);
				greenIndicator2.setVisibility(ImageView.INVISIBLE);
				greenIndicator3.setVisibility(ImageView.INVISIBLE);
			}
			if (batteryLevel > 80 && batteryLevel <= 98) {
				redIndicator.setVisibility(ImageView.VISIBLE);
				orangeIndicator.setVisibility(ImageView.VISIBLE);
				yellowIndicator.setVisibility(ImageView.VISIBLE);
				greenIndicator1.setVisibility(ImageView.VISIBLE);
				greenIndicator2.setVisibility(ImageView.VISIBLE);
				greenIndicator3.setVisibility(ImageView.INVISIBLE);
			}
			if (batteryLevel > 98 && batteryLevel <= 100) {
				redIndicator.setVisibility(ImageView.VISIBLE);
				orangeIndicator.setVisibility(ImageView.VISIBLE);
				yellowIndicator.setVisibility(ImageView.VISIBLE);
				greenIndicator1.setVisibility(ImageView.VISIBLE);
				greenIndicator2.setVisibility(ImageView.VISIBLE);
				greenIndicator3.setVisibility(ImageView.VISIBLE);
			}
			lastLevel = batteryLevel;
			voltageText.setText((voltage / 1000) + "V");
			// Retrieve battery status from intent
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);

			// A full battery also counts as charging, so it takes the charge-time branch.
			try {
				boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
						|| status == BatteryManager.BATTERY_STATUS_FULL;

				if (isCharging) {
					conditionText.setText("charging");

					timeLeftLabel.setText("Charge Time");

					// Charge time is 1.5 minutes per missing percent, rounded to whole minutes. At
					// level 55, 45 × 1.5 = 67.5 rounds to 68, shown as 1 H 8 M. At level 90 it
					// gives 15, shown as "15 Min". Only 100 or more shows "Battery Full".
					if (batteryLevel <= 99) {
						chargeRate = 1.5;
						batteryPercentLeft = 100 - batteryLevel;
						String format = String.format("%.0f",
								batteryPercentLeft * chargeRate);

						int timeRemain = Integer.parseInt(format);
						if (timeRemain >= 60) {
							int hour = timeRemain / 60;
							remainingHourText.setText(hour + " H");
							remainingHourText.setTextColor(getResources()
									.getColor(R.color.lightyellow));
							int min = timeRemain % 60;
							if (min > 0) {
								remainingMinuteText.setText(min + " M");
								remainingMinuteText.setVisibility(TextView.VISIBLE);
							} else {
								remainingMinuteText
										.setVisibility(TextView.INVISIBLE);
							}
						} else {
							remainingHourText.setText(format + " Min");
							remainingMinuteText
									.setVisibility(TextView.INVISIBLE);
						}

					} else {
						remainingHourText.setText("Battery Full");
						remainingHourText.setTextColor(Color.GREEN);
						remainingMinuteText.setVisibility(TextView.INVISIBLE);
					}

				} else if (!isCharging) {
					conditionText.setText("Good");

					remainingHourText.setTextColor(getResources()
							.getColor(R.color.lightyellow));

					timeLeftLabel.setText("Time Remaining");

					// Discharge estimate starts at 14 minutes per percent, or 8 at level 20 or
					// below. For example, level 50 gives 700 and level 15 gives 120.
					hoursDivisor = 60;
					estimatedMinutes = batteryLevel * 14;
					if (batteryLevel <= 20) {
						estimatedMinutes = batteryLevel * 8;
					}

					// Each enabled setting below shifts the estimate by a fixed amount, with much
					// smaller steps at level 10 or below. Automatic brightness and auto rotation
					// add time above level 10. Network, Bluetooth, GPS, airplane mode and normal
					// ringer mode subtract.
					if (AppListUtils.getBrightnessMode(BatteryFragment.this.context) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
						if (batteryLevel <= 10) {
							estimatedMinutes = estimatedMinutes + 2.5;
						} else {
							estimatedMinutes = estimatedMinutes + 90;
						}
					}

					if (AppListUtils.getNetworkInfo(BatteryFragment.this.context) != null
							&& AppListUtils.getNetworkInfo(BatteryFragment.this.context).isConnected()) {
						if (batteryLevel <= 10) {
							estimatedMinutes = estimatedMinutes - 3.5;
						} else {
							estimatedMinutes = estimatedMinutes - 50;
						}
					}
					if (AppListUtils.getBluetoothAdapter() != null
							&& AppListUtils.getBluetoothAdapter().isEnabled()) {
						if (batteryLevel <= 10) {
							estimatedMinutes = estimatedMinutes - 2.5;
						} else {
							estimatedMinutes = estimatedMinutes - 30;
						}
					}
					if (AppListUtils.getLocationManager(BatteryFragment.this.context).isProviderEnabled(
							LocationManager.GPS_PROVIDER)) {
						if (batteryLevel <= 10) {
							estimatedMinutes = estimatedMinutes - 3.5;
						} else {
							estimatedMinutes = estimatedMinutes - 107;
						}
					}
					if (AppListUtils.isAirplaneModeOn(BatteryFragment.this.context)) {
						if (batteryLevel <= 10) {
							estimatedMinutes = estimatedMinutes - 2.5;
						} else {
							estimatedMinutes = estimatedMinutes - 90;
						}
					}
					if (AppListUtils.isAutoRotationOn(BatteryFragment.this.context)) {
						if (batteryLevel <= 10) {
							estimatedMinutes = estimatedMinutes - 2.5;
						} else {
							estimatedMinutes = estimatedMinutes + 150;
						}
					}
					if (AppListUtils.getAudioManager(BatteryFragment.this.context).getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
						if (batteryLevel <= 10) {
							estimatedMinutes = estimatedMinutes - 2;
						} else {
							estimatedMinutes = estimatedMinutes - 37;
						}
					}
					// Band-specific deductions from AppListUtils: screen-off and idle at 20 and
					// above, twice the data and wifi penalties from 10 to 19, and once each below
					// 10.
					if (batteryLevel >= 20) {
						estimatedMinutes = estimatedMinutes - AppListUtils.screenOffDeduction;
						estimatedMinutes = estimatedMinutes - AppListUtils.idleDeduction;
					}
					if (batteryLevel >= 10 && batteryLevel < 20) {
						estimatedMinutes = estimatedMinutes - 2 * AppListUtils.dataPenalty;
						estimatedMinutes = estimatedMinutes - 2 * AppListUtils.wifiPenalty;
					}
					if (batteryLevel < 10) {
						estimatedMinutes = estimatedMinutes - AppListUtils.dataPenalty;
						estimatedMinutes = estimatedMinutes - AppListUtils.wifiPenalty;
					}

					// The two decimals are hundredths of an hour and become minutes. For example,
					// level 50 gives 700 min, which is 11.67 h, so split[1] is "67", shown as 11 H
					// 40 M.
					estimatedHours = estimatedMinutes / hoursDivisor;

					String format = String.format("%.2f", estimatedHours);
					String[] split = AppListUtils.splitDecimal(format);
					try {
						if (split.length > 1) {
							hoursText = split[0];
							// Two hundredths digits times 0.6 give minutes; for example "67" × 0.6
							// = 40.2 rounds to 40.
							minutesText = String.valueOf(Math.round(Integer.parseInt(split[1]) * 0.6));

							totalMinutes = Integer.parseInt(minutesText);
						} else {
							hoursText = split[0];
							minutesText = "00";
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The whole-hour part is parsed outside the try, so a hours string that is not
					// a plain integer is caught by the outer handler and the time views keep their
					// old text.
					int hours = Integer.parseInt(hoursText);
					remainingMinuteText.setVisibility(TextView.VISIBLE);
					try {
						// When the minute count is 60 or more, the whole hours move into the hour
						// figure; for example 75 minutes with 3 hours shows 4 H 15 M.
						if (totalMinutes >= 60 && totalMinutes != 0) {
							int extraHours = totalMinutes / 60;
							minutes = totalMinutes % 60;
							remainingHourText.setText((hours + extraHours) + " H");
							remainingMinuteText.setText(minutes + " M");

						} else {
							remainingHourText.setText((hoursText + " H"));
							remainingMinuteText.setText((minutesText + " M"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};


	@Override
	public void onResume() {
		// Battery-changed is a sticky broadcast, so registering here also delivers the current
		// state at once and fills the views on each resume.
		getActivity().registerReceiver(this.batteryReceiver, new IntentFilter(
				"android.intent.action.BATTERY_CHANGED"));

		// When Optimize reports a change, the shared rim paint turns green and the status text
		// turns white; `postInvalidate` redraws the wheel with the new paint.
		if (Optimize.changed == 1) {

			optimizeState = 2;
			ProgressWheel.rimPaint.setColor(Color.parseColor("#008000"));
			ProgressWheel.applyPaints();
			progressWheel.postInvalidate();
			statusText.setTextColor(Color.WHITE);
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		// Unregistering here pairs with the registration in onResume; pausing without it would
		// leave the receiver updating views of a hidden fragment.
		super.onPause();
		// Registered again on resume.
		getActivity().unregisterReceiver(this.batteryReceiver);
		// Any value of 360 or more ends the spinner thread's loop on its next check.
		progressAngle = 361;
		progressWheel.stopSpin();
		progressWheel.reset();

	}

}
