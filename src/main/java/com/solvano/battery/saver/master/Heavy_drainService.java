/*
 * Scans the running services and tasks once per start for non-system apps other than this package,
 * and collects them in the shared AppListUtils.heavyApps list. onStartCommand clears that list,
 * fills it from services and then from tasks, and calls updateMemoryUsage when the task list is
 * non-null. It then drops entries below 1 percent, passes the rest through filterHeavyApps, opens
 * Heavy_drain_dialog if any remain, and stops the service. updateMemoryUsage relies on the pid set
 * on each entry during the scan, and readTotalMemoryMb supplies the divisor for the percentage.
 */
package com.solvano.battery.saver.master;

import util.AppListUtils;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.os.Debug;
import android.os.IBinder;

import app.state.ToggleState;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Heavy_drainService extends Service {
	public ArrayList<ToggleState> appEntries = new ArrayList<ToggleState>();
	PackageManager packageManager;
	ActivityManager activityManager;
	Context context;
	private String topPackageName;
	public CharSequence appLabel;
	private Drawable appIcon;

	public Heavy_drainService() {

	}

	/**
	 * Uses each heavyApps entry's pid. It sets memoryKb to the total PSS in kB and memoryPercent to
	 * the percent of total RAM. Results come back in the same order as the pid array, so index i
	 * maps to the same entry. Any error is swallowed, and the return value is always 0.
	 */
	public int updateMemoryUsage() {
		try {

			ActivityManager am = (ActivityManager) this
					.getSystemService(ACTIVITY_SERVICE);
			int[] pids = new int[AppListUtils.heavyApps.size()];

			for (int x = 0; x < AppListUtils.heavyApps.size(); x++) {
				pids[x] = AppListUtils.heavyApps.get(x).getPid();
			}

			Debug.MemoryInfo memoryInfoArray[] = am.getProcessMemoryInfo(pids);
			for (int i = 0; i < memoryInfoArray.length; i++) {

				AppListUtils.heavyApps.get(i).setMemoryKb(
						memoryInfoArray[i].getTotalPss());

				int totalPssKb = memoryInfoArray[i].getTotalPss();
				// /proc/meminfo is read again for every entry. If readTotalMemoryMb returns -1,
				// the level turns negative: 50 * 100 / -1 = -5000.
				long totalMemoryMb = this.readTotalMemoryMb();
				// totalPssKb / 1024 is integer division. Example: 51,700 kB becomes 50 MB, and
				// with 2000 MB total the level is 50 * 100 / 2000 = 2.5.
				float result = ((totalPssKb / 1024) * 100f / totalMemoryMb);
				AppListUtils.heavyApps.get(i).setMemoryPercent(result);

			}

		} catch (Throwable e) {

		}
		return 0;
	}

	/**
	 * Reads the first line of /proc/meminfo and takes its second whitespace-separated field as kB,
	 * dividing it by 1024 with integer division. For example, 2,048,000 kB gives 2000 MB. Returns
	 * -1 on an IOException. Other failures, such as a missing or non-numeric field, propagate to
	 * the caller; updateMemoryUsage catches them as Throwable.
	 */
	public long readTotalMemoryMb() {
		long total = -1;
		try {
			FileReader fileReader = new FileReader("/proc/meminfo");
			BufferedReader reader = new BufferedReader(fileReader, 8192);

			// First line is "MemTotal: <value> kB"
			String[] parts = reader.readLine().split("\\s+");
			int totalMb = Integer.valueOf(parts[1]).intValue() / 1024;
			reader.close();
			total = totalMb;

		} catch (IOException ex) {

		}
		return total;
	}

	@Override
	public IBinder onBind(Intent intent) {

		// Binding is not supported; all the work happens in onStartCommand.
		return null;
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {

		context = this;

		activityManager = (ActivityManager) context
				.getSystemService(ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for as many tasks as the platform will report.
		List<RunningTaskInfo> tasks = activityManager
				.getRunningTasks(Integer.MAX_VALUE);
		packageManager = context.getPackageManager();
		// The ignored list is reloaded before the scan because findPackage checks each candidate
		// against it below.
		AppListUtils.loadIgnoredApps(context);
		// Each scan starts from an empty list.
		AppListUtils.heavyApps.clear();
		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		packageManager = context.getPackageManager();
		List<RunningServiceInfo> services = activityManager
				.getRunningServices(Integer.MAX_VALUE);

		if (services != null) {
			for (int i = 0; i < services.size(); i++) {
				RunningServiceInfo service = services.get(i);
				ToggleState entry = new ToggleState();

				PackageInfo packageInfo = null;
				// The service's process name is used as a package name. If no package has that
				// name, packageInfo stays null and the service is skipped.
				try {
					packageInfo = getPackageManager().getPackageInfo(
							service.process, 0);
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}

				if (packageInfo != null) {
					// Apps whose APK path starts with /system/app/ are treated as system apps and
					// skipped, and so is this app's own process.
					if (!packageInfo.applicationInfo.sourceDir.matches("^/system/app/.*")) {
						if (!service
								.process
								.equalsIgnoreCase("com.solvano.battery.saver.master")){

						entry.setPackageName(service.process);
						// The pid goes in the entry, where updateMemoryUsage reads it back.
						entry.setPid(service.pid);
						CharSequence appLabel = null;
						try {
							appLabel = packageManager
									.getApplicationLabel(packageManager
											.getApplicationInfo(
													services.get(i).process,
													PackageManager.GET_META_DATA));
						} catch (NameNotFoundException e) {
							e.printStackTrace();
						}
						entry.setLabel(appLabel);

						try {
							entry.setIcon(packageManager
									.getApplicationIcon(packageManager
											.getApplicationInfo(
													services.get(i).process,
													PackageManager.GET_META_DATA)));
						} catch (NameNotFoundException e) {
							e.printStackTrace();
						}

						// An entry is added only when findPackage returns 1. This pass adds
						// without a duplicate check, so a package with several running services
						// can be listed more than once.
						if (AppListUtils.findPackage(
								AppListUtils.ignoredApps, service.process) == 1) {


							AppListUtils.heavyApps.add(entry);

						}
					}
					}
				}

			}
		}

		if (tasks != null) {
			for (int i = 0; i < tasks.size(); i++) {
				RunningTaskInfo task = tasks.get(i);

				PackageInfo packageInfo = null;
				try {
					packageInfo = getPackageManager().getPackageInfo(
							task.topActivity.getPackageName(), 0);
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}

				if (packageInfo != null) {
					if (!packageInfo.applicationInfo.sourceDir.matches("^/system/app/.*")) {
						if (!task
								.topActivity
								.getPackageName()
								.equalsIgnoreCase(
										"com.solvano.battery.saver.master")) {

							ToggleState appEntry = new ToggleState();
							// The pid of the task's process, where updateMemoryUsage reads it.
							for (ActivityManager.RunningAppProcessInfo process : activityManager
									.getRunningAppProcesses()) {
								if (process.processName.equals(task.topActivity.getPackageName())) {
									appEntry.setPid(process.pid);
								}
							}
							topPackageName = task.topActivity.getPackageName();

							appEntry.setPackageName(topPackageName);

							try {
								appIcon = packageManager
										.getApplicationIcon(packageManager
												.getApplicationInfo(
														tasks.get(i).topActivity
																.getPackageName(),
														PackageManager.GET_META_DATA));
							} catch (NameNotFoundException e) {
								e.printStackTrace();
							}
							appEntry.setIcon(appIcon);

							try {
								appLabel = packageManager
										.getApplicationLabel(packageManager
												.getApplicationInfo(
														tasks.get(i).topActivity
																.getPackageName(),
														PackageManager.GET_META_DATA));
							} catch (NameNotFoundException e) {
								e.printStackTrace();
							}
							appEntry.setLabel(appLabel.toString());

							if (AppListUtils.findPackage(
									AppListUtils.ignoredApps, topPackageName) == 1) {

								// The entry is skipped when heavyApps already contains an equal
								// ToggleState, as judged by its equals.
								if (!AppListUtils.heavyApps.contains(appEntry)) {

									AppListUtils.heavyApps.add(appEntry);

								}

							}

						}
					}
				}
			}
			// Memory is measured only after both passes have filled heavyApps, and only when the
			// task list is non-null.
			updateMemoryUsage();
		}
		// i is decremented after each removal so that the element shifted into slot i is checked
		// next. The negated test also removes NaN levels: with 0 kB and a 0 MB total, 0 * 100f / 0
		// is NaN, which fails >= 1.
		for (int i = 0; i < AppListUtils.heavyApps.size(); i++) {
			if (!(AppListUtils.heavyApps.get(i).getMemoryPercent() >= 1)) {
				AppListUtils.heavyApps.remove(i);
				i--;
			}
		}

		// filterHeavyApps may return a different list object, and that list replaces the shared
		// one. Heavy_drain_dialog reads index 0 of this result.
		AppListUtils.heavyApps =AppListUtils.filterHeavyApps(AppListUtils.heavyApps);
		if (AppListUtils.heavyApps.size() > 0) {
			Intent intent1 = new Intent();
			// The dialog is started by explicit component name. FLAG_ACTIVITY_NEW_TASK is required
			// because the start comes from a Service context rather than an Activity.
			intent1.setComponent(new ComponentName(
					"com.solvano.battery.saver.master",
					"com.solvano.battery.saver.master.Heavy_drain_dialog"));
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent1);

		}

		// All the work runs synchronously in onStartCommand on the main thread, and stopSelf ends
		// the service right after. Each start therefore performs exactly one scan.
		stopSelf();
		return super.onStartCommand(intent, flags, startId);
	}

}
