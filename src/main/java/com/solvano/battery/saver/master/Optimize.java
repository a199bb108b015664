/*
 * Shows a battery-saving screen with one row per drain source (running apps, screen brightness,
 * GPS, Wi-Fi, Bluetooth) and applies the checked ones when the optimize button is pressed.
 * onCreate reads the system state and the shared BatteryFragment.runningProcesses list, then hides
 * every row whose condition does not currently hold. The first entry of that list is handled apart
 * from the rest. onClick either flips a row's checkbox or, for the optimize button, switches off
 * the checked features, hides their rows and sets public static flags. onResume refreshes the app
 * count and, after the app-details screen has been opened, rechecks the target package.
 */
package com.solvano.battery.saver.master;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import app.state.ToggleState;
import util.AppListUtils;

import java.util.ArrayList;

public class Optimize extends Activity implements OnClickListener {

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Set to 1 when RunningTasks is launched from the running-apps row. It is static, so it
	 * outlives this activity instance.
	 */
	public static int taskListOpened = 0;
	public static int resetFlag = 0;
	public static int changed = 0;
	public static int optimized = 0;
	/**
	 * 1 means the running-apps list counts as emptied. It blocks opening RunningTasks, and because
	 * it is static it carries into the next onCreate until that method recomputes it from the list
	 * size.
	 */
	public static int noAppsRunning = 0;
	public static int mode = 1;
	/**
	 * Package of the first entry of the sorted running list. It is used for the app-details intent
	 * and for the state check in onResume.
	 */
	public static String targetPackage;
	Context context;
	public static int stoppedCount = 0;
	private Button optimizeButton, offButton;
	private RelativeLayout runningAppsLayout, heavyDrainLayout, brightnessLayout, gpsLayout, wifiLayout,
			bluetoothLayout;
	private CheckBox heavyDrainCheck, brightnessCheck, gpsCheck, wifiCheck, bluetoothCheck;
	private ImageView appIconView;
	private TextView countText, statusText;
	private Drawable appIcon;
	/**
	 * Set to 1 when the app-details screen is launched, so the next onResume re-queries the
	 * running apps once and then clears it back to 0.
	 */
	private int needsRefresh = 0;
	ArrayList<ToggleState> runningApps;
	
	InterstitialAd interstitialAd;

	/**
	 * The interstitial is shown only if it has already finished loading. An ad still loading is
	 * skipped, not waited for.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (interstitialAd != null) {
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
		}
		finish();
	}

	/**
	 * A tap on a feature row flips that row's checkbox, so the whole row acts as the toggle. The
	 * heavy-drain row opens system settings instead, and the running-apps row opens the task list.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rlheavydrain:
			// Opens the system app-details page for targetPackage, so the user can stop it there.
			// For example, "com.example" gives the URI "package:com.example". needsRefresh makes
			// onResume check the package's state on return.
			Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.parse("package:" + targetPackage);
			intent.setData(uri);
			context.startActivity(intent);
			mode = 2;
			needsRefresh = 1;
			break;

		case R.id.rlsetBrightness:
			if (brightnessCheck.isChecked()) {
				brightnessCheck.setChecked(false);
			} else {
				brightnessCheck.setChecked(true);
			}
			break;
		case R.id.rlTurnOffGps:
			if (gpsCheck.isChecked()) {
				gpsCheck.setChecked(false);
			} else {
				gpsCheck.setChecked(true);
			}
			break;
		case R.id.rlexample:
			if (wifiCheck.isChecked()) {
				wifiCheck.setChecked(false);
			} else {
				wifiCheck.setChecked(true);
			}
			break;
		case R.id.rlbluetooth:
			if (bluetoothCheck.isChecked()) {
				bluetoothCheck.setChecked(false);
			} else {
				bluetoothCheck.setChecked(true);
			}
			break;
		case R.id.optimize:
			// Each checked feature is applied on its own. The running-apps step comes last, and
			// its else branch shows the "select first item" toast whenever the heavy-drain box is
			// unchecked, even if other features were just applied.
			ToggleState selectedProcess;
			if (wifiCheck.isChecked()) {

				WifiManager mainWifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				mainWifi.setWifiEnabled(false);
				wifiLayout.setVisibility(View.GONE);
				changed = 1;
				optimized = 1;
			}
			// The null check covers devices without Bluetooth, where getDefaultAdapter returns
			// null. The row is hidden and the flags are set either way.
			if (bluetoothCheck.isChecked()) {
				try {
					BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
					if (bluetoothAdapter != null) {
						bluetoothAdapter.disable();
					}
					bluetoothLayout.setVisibility(View.GONE);
					changed = 1;
					optimized = 1;

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Turns on automatic brightness mode rather than lowering the level itself.
			if (brightnessCheck.isChecked()) {
			
				// Writing system settings needs the WRITE_SETTINGS permission. Without it, putInt
				// throws SecurityException and the row stays.
				try {
					Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
							Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
					brightnessLayout.setVisibility(View.GONE);
					changed = 1;
					optimized = 1;
				} catch (SecurityException e) {
					e.printStackTrace();
				}
			}
			// GPS is not switched off here. Checking it only swaps the checkbox for the off
			// button, which opens the location settings.
			if (gpsCheck.isChecked()) {
				gpsCheck.setVisibility(View.INVISIBLE);
				offButton.setVisibility(View.VISIBLE);
				changed = 1;
				optimized = 1;
			}

			if (heavyDrainCheck.isChecked()) {
				ActivityManager am = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
				ToggleState info;
				// On an empty list, get(0) throws. The catch then skips every update below, so no
				// flag changes and no toast appears.
				try {
					// The first entry is kept and put back after the others are stopped
					info = BatteryFragment.runningProcesses.get(0);
					// Every entry, including the first, is passed to killBackgroundProcesses.
					// Afterwards the list holds only the saved first entry (size 1), which
					// onCreate and onResume read as nothing left to stop.
					for (int i = 0; i < BatteryFragment.runningProcesses.size(); i++) {
						am.killBackgroundProcesses(BatteryFragment.runningProcesses.get(i).getPackageName());
					}
					BatteryFragment.runningProcesses.clear();
					selectedProcess = info;
					countText.setVisibility(View.INVISIBLE);
					statusText.setText(R.string.allappstoped);
					runningAppsLayout.setEnabled(false);
					BatteryFragment.runningProcesses.add(selectedProcess);
					optimized = 1;
					noAppsRunning = 1;
					changed = 1;
					// Unchecking here means a second press of optimize falls into the else branch
					// and shows the "select first item" toast.
					heavyDrainCheck.setChecked(false);
					Toast.makeText(getApplicationContext(), getString(R.string.Optimized), Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.selectfirstitem), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.offbutton:

			Intent gpsOptionsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			startActivity(gpsOptionsIntent);
			break;

		case R.id.rlRunningApplications:
			// Opens the list only while apps remain. After a stop, the row is also disabled.
			if (noAppsRunning == 0) {
				Intent i = new Intent(getApplicationContext(), RunningTasks.class);
				startActivity(i);
				taskListOpened = 1;
			}
			break;
		}

	}

	/**
	 * All of setup runs in one try block. Any exception, such as a missing view or service, skips
	 * the remaining steps and leaves the later rows unconfigured.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.optimize);
		context = this;
		AdView adView;
		int brightnessMode;

		try {

			runningAppsLayout = (RelativeLayout) this.findViewById(R.id.rlRunningApplications);
			heavyDrainLayout = (RelativeLayout) this.findViewById(R.id.rlheavydrain);
			brightnessLayout = (RelativeLayout) this.findViewById(R.id.rlsetBrightness);
			gpsLayout = (RelativeLayout) this.findViewById(R.id.rlTurnOffGps);
			wifiLayout = (RelativeLayout) this.findViewById(R.id.rlexample);
			bluetoothLayout = (RelativeLayout) this.findViewById(R.id.rlbluetooth);
			heavyDrainCheck = (CheckBox) this.findViewById(R.id.cbheavydrain);
			brightnessCheck = (CheckBox) this.findViewById(R.id.CheckBox01);
			gpsCheck = (CheckBox) this.findViewById(R.id.cbgps);
			wifiCheck = (CheckBox) this.findViewById(R.id.wifiCb);
			bluetoothCheck = (CheckBox) this.findViewById(R.id.blueToothCb);
			optimizeButton = (Button) this.findViewById(R.id.optimize);
			offButton = (Button) this.findViewById(R.id.offbutton);
			appIconView = (ImageView) this.findViewById(R.id.ImageView01);
			countText = (TextView) this.findViewById(R.id.textView12);
			statusText = (TextView) this.findViewById(R.id.tvtaptoedit);

			prefs = PreferenceManager.getDefaultSharedPreferences(context);
			prefsEditor = prefs.edit();

			// This uses the static value left by an earlier visit. The value is recomputed from
			// the list size below, and the stopped state is applied again if it is still 1.
			if (noAppsRunning == 1) {
				countText.setVisibility(View.INVISIBLE);
				statusText.setText("All Apps Stopped");
				runningAppsLayout.setEnabled(false);
			}

			/* ADS */
			{
				adView = (AdView) this.findViewById(R.id.adView);
				adView.loadAd(new AdRequest.Builder().build());
				interstitialAd = new InterstitialAd(this);
				interstitialAd.setAdUnitId(getString(R.string.full_ad_id));
				interstitialAd.loadAd(new AdRequest.Builder().build());
			}

			heavyDrainLayout.setOnClickListener(this);
			runningAppsLayout.setOnClickListener(this);
			brightnessLayout.setOnClickListener(this);
			gpsLayout.setOnClickListener(this);
			wifiLayout.setOnClickListener(this);
			bluetoothLayout.setOnClickListener(this);
			optimizeButton.setOnClickListener(this);
			offButton.setOnClickListener(this);

			if (BatteryFragment.runningProcesses.size() > 0) {
				noAppsRunning = 0;
				runningAppsLayout.setEnabled(true);
				heavyDrainCheck.setEnabled(true);
			} else {
				noAppsRunning = 1;
			}
			if (noAppsRunning == 1) {
				countText.setVisibility(View.INVISIBLE);
				statusText.setText(R.string.allappstoped);
				runningAppsLayout.setEnabled(false);
			}

			// A size of 1 means only the kept first entry remains, as after an optimize run. The
			// heavy-drain checkbox is then hidden and the stopped state shown.
			if (BatteryFragment.runningProcesses.size() - 1 == 0) {
				heavyDrainCheck.setChecked(false);
				heavyDrainCheck.setVisibility(View.INVISIBLE);
				countText.setVisibility(View.INVISIBLE);
				statusText.setText(R.string.allappstoped);
				runningAppsLayout.setEnabled(false);
			}

			// The sorted list replaces the shared one. Its first entry becomes targetPackage, and
			// that entry's icon is shown on the heavy-drain row.
			if (BatteryFragment.runningProcesses.size() != 0) {
				BatteryFragment.runningProcesses = RunningAppsFragment
						.sortApps(BatteryFragment.runningProcesses);

				targetPackage = BatteryFragment.runningProcesses.get(0)
						.getPackageName();
				appIcon = BatteryFragment.runningProcesses.get(0).getIcon();
				appIconView.setImageDrawable(appIcon);
			} else {
				heavyDrainLayout.setVisibility(View.GONE);
			}

			// The Wi-Fi row appears only while Wi-Fi is connected. getNetworkInfo returns null
			// when the device has no Wi-Fi network type, and that case hides the row.
			ConnectivityManager connec = (ConnectivityManager) getSystemService(context.CONNECTIVITY_SERVICE);
			android.net.NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifi != null && wifi.isConnected()) {
				wifiLayout.setVisibility(View.VISIBLE);
			} else {
				wifiLayout.setVisibility(View.GONE);
			}

			BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

			if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
				try {
					bluetoothLayout.setVisibility(View.VISIBLE);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			} else {
				bluetoothLayout.setVisibility(View.GONE);
			}

			// The GPS row appears only while the GPS provider is enabled. onResume repeats this
			// check after the user returns from the location settings.
			LocationManager manager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
			boolean statusOfGPS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if (statusOfGPS) {
				gpsLayout.setVisibility(View.VISIBLE);
			} else {
				gpsLayout.setVisibility(View.GONE);
			}
			// When a setting is missing, the defaults (automatic mode, brightness -1) hide the
			// row. Example: brightness 200 in manual mode shows it; 200 in automatic mode hides
			// it; 133 in manual mode hides it, because the test is strictly greater.
			brightnessMode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
			int curBrightnessValue = android.provider.Settings.System.getInt(getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS, -1);
			if (curBrightnessValue > 133 && brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
				brightnessLayout.setVisibility(View.VISIBLE);
			} else {
				brightnessLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The count leaves out the first entry. For example, 5 entries display "(4)" and an empty list
	 * displays "(0)".
	 */
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsApplication.getInstance().trackScreen("Optimize Screen Screen");
		if (BatteryFragment.runningProcesses.size() != 0) {
			countText.setText("(" + (BatteryFragment.runningProcesses.size() - 1) + ")");
			}
		else {
			countText.setText("(" + 0 + ")");
		}
		if (needsRefresh == 1) {
			runningApps = AppListUtils.getRunningApps(context);
			// Runs only once after returning from app details. If the target package now reports
			// state 2, the heavy-drain row is hidden.
			if (AppListUtils.getPackageState(runningApps, targetPackage) == 2) {
				heavyDrainLayout.setVisibility(View.GONE);
			}
			needsRefresh = 0;
		}

		LocationManager manager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
		boolean statusOfGPS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (statusOfGPS) {
			gpsLayout.setVisibility(View.VISIBLE);
		} else {
			gpsLayout.setVisibility(View.GONE);
		}
	}

}
