/*
 * Shows a splash screen while a background task gathers the device's running services into the
 * shared AppListUtils.processList, then opens MainActivity and closes itself. onCreate clears the
 * list before starting the task, so each launch rebuilds it from scratch. On the worker thread
 * each service becomes a ToggleState with its label, icon and pid. Entries whose label cannot be
 * found, or whose process is this app's own, are dropped, and memory sizes are then filled in by
 * pid. onPostExecute runs on the UI thread and hands off to the main screen.
 */
package com.solvano.battery.saver.master;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Debug;
import android.view.Window;
import android.widget.RelativeLayout;

import java.util.List;

import app.state.ToggleState;
import util.AppListUtils;

public class Splash extends Activity {

	Context context;
	RelativeLayout splashLayout;
	PackageManager packageManager;
	ActivityManager activityManager;
	ActivityManager memoryActivityManager;
	List<ActivityManager.RunningServiceInfo> runningServices;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.splash);
		splashLayout = (RelativeLayout) findViewById(R.id.rlsplash);
		context = this;
		AppListUtils.processList.clear();
		// execute receives this String[] as its varargs array itself, which is why the cast to
		// String[] in doInBackground holds.
		new ProcessLoadTask().execute(new String[0]);

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	public class ProcessLoadTask extends AsyncTask {

		/**
		 * Collects the running services into the shared process list; runs
		 * on the worker thread.
		 */
		protected String loadRunningProcesses(String... params) {

			activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			packageManager = context.getPackageManager();
			runningServices = activityManager
					.getRunningServices(Integer.MAX_VALUE);

			if (runningServices != null) {
				for (int i = 0; i < runningServices.size(); ++i) {

					ActivityManager.RunningServiceInfo proc = runningServices
							.get(i);
					ToggleState entry = new ToggleState();
					entry.setPackageName(proc.process);
					entry.setPid(proc.pid);
					entry.setVisible(true);
					CharSequence label = null;
					try {
						final ApplicationInfo ai = packageManager
								.getApplicationInfo(runningServices.get(i).process,
										PackageManager.GET_META_DATA);
						label = packageManager.getApplicationLabel(ai);

					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					entry.setLabel(label);
					try {
						Drawable icon = packageManager
								.getApplicationIcon(packageManager
										.getApplicationInfo(
												runningServices.get(i).process,
												PackageManager.GET_META_DATA));
						entry.setIcon(icon);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}

					// An entry is kept only when the label lookup succeeded and the process is not
					// this app's own. A process name that is not an installed package makes
					// getApplicationInfo throw, which leaves label null. Entries are added only
					// when AppListUtils.containsPackage is false for their process name.
					if (!proc.process
							.equalsIgnoreCase("com.solvano.battery.saver.master")
							&& label != null) {

						if (!AppListUtils.containsPackage(AppListUtils.processList,
								entry.getPackageName())) {
							AppListUtils.processList.add(entry);
						}
					}

				}

				updateMemoryInfo();
			}
			return "Executed";
		}

		public int updateMemoryInfo() {

			try {
				memoryActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				// The pid array follows list order, and getProcessMemoryInfo answers in that same
				// order, so memoryInfos[i] belongs to processList entry i. Any failure is
				// swallowed and leaves the sizes unset, and the method always returns 0.
				int pids[] = new int[AppListUtils.processList.size()];
				for (int i = 0; i < AppListUtils.processList.size(); i++) {
					pids[i] = AppListUtils.processList.get(i).getPid();
				}

				Debug.MemoryInfo[] memoryInfos = memoryActivityManager
						.getProcessMemoryInfo(pids);
				for (int i = 0; i < memoryInfos.length; i++) {

					AppListUtils.processList.get(i).setMemoryKb(memoryInfos[i].getTotalPss());
				}

			} catch (Throwable t) {

			}

			return 0;
		}

		/**
		 * Opens the main screen once loading has finished; runs on the UI
		 * thread.
		 */
		protected void openMainActivity(String result) {
			Intent intent = new Intent(Splash.this, MainActivity.class);
			startActivity(intent);
			finish();
		}

		@Override
		protected Object doInBackground(Object[] params) {

			// this runs in background thread
			return loadRunningProcesses((String[]) params);
		}

		/**
		 * Runs on the UI thread before the worker starts, right after onCreate cleared the list,
		 * so here the pid array is empty.
		 */
		@Override
		protected void onPreExecute() {
			updateMemoryInfo();
		}

		@Override
		protected void onPostExecute(Object object) {
			String result = (String) object;

			openMainActivity(result);
		}

	}

}
