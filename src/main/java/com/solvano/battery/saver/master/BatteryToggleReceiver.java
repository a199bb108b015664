/*
 * Handles taps from a home-screen toggle widget: each broadcast action flips or cycles one device
 * setting through AppListUtils, shows a toast naming the new setting, and records the new position
 * in a static counter. After every broadcast, updateWidget rebuilds the widget's RemoteViews from
 * those counters and hands them to BatteryToggleWidget.pushWidgetUpdate. Both methods share the
 * counters, so onReceive must change a counter before updateWidget runs for the icon to match.
 * Apart from the brightness mode, no setting is read back from the device here, so the icons show
 * the last step taken through this receiver.
 */
package com.solvano.battery.saver.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.RemoteViews;
import android.widget.Toast;

import util.AppListUtils;

public class BatteryToggleReceiver extends BroadcastReceiver {
	/**
	 * Static counters shared class-wide, each starting at 0 and changed only by onReceive;
	 * two-state toggles use 0 and 1, while brightness, sound and timeout cycle through the codes
	 * handled further down.
	 */
	public static int wifiState = 0;
	public static int bluetoothState = 0;
	public static int rotationState = 0;
	public static int dataState = 0;
	public static int brightnessState = 0;
	public static int soundState = 0;
	public static int timeoutState = 0;
	public static int airplaneState = 0;
	public static int syncState = 0;

	/**
	 * Builds a fresh RemoteViews for the battery_toggle layout and sets each image from its
	 * counter alone; a counter value outside the listed cases leaves that image unset in this
	 * update.
	 */
	public static void updateWidget(Context context) {
		// Update button states
		RemoteViews updateViews = new RemoteViews(context.getPackageName(),
				R.layout.battery_toggle);

		if (wifiState == 1)
			updateViews.setImageViewResource(R.id.wifi_img, R.drawable.wifi_on);
		else
			updateViews.setImageViewResource(R.id.wifi_img,
					R.drawable.wifi_off);

		if (bluetoothState == 1)
			updateViews.setImageViewResource(R.id.bluetooth_img,
					R.drawable.bluetooth_on);
		else
			updateViews.setImageViewResource(R.id.bluetooth_img,
					R.drawable.bluetooth_off);

		if (rotationState == 1)
			updateViews.setImageViewResource(R.id.rotation_img,
					R.drawable.rotation_on);
		else
			updateViews.setImageViewResource(R.id.rotation_img,
					R.drawable.rotation_off);

		if (dataState == 1)
			updateViews.setImageViewResource(R.id.data_img, R.drawable.data_on);
		else
			updateViews.setImageViewResource(R.id.data_img, R.drawable.data_off);

		// Brightness codes are not percentages: 50 shows low, 100 medium, 90 full and 0 automatic,
		// matching the cycle in onReceive.
		if (brightnessState == 50)
			updateViews.setImageViewResource(R.id.bright_img,
					R.drawable.bright_low);
		else if (brightnessState == 100)
			updateViews.setImageViewResource(R.id.bright_img,
					R.drawable.bright_medium);
		else if (brightnessState == 90)
			updateViews.setImageViewResource(R.id.bright_img,
					R.drawable.bright_full);
		else if (brightnessState == 0)
			updateViews.setImageViewResource(R.id.bright_img,
					R.drawable.bright_auto);

		// Sound codes: 0 shows vibration, 1 silent and 2 normal sound.
		if (soundState == 1)
			updateViews.setImageViewResource(R.id.sound_img,
					R.drawable.sound_off);
		else if (soundState == 2)
			updateViews.setImageViewResource(R.id.sound_img, R.drawable.sound_on);
		else if (soundState == 0) {
			updateViews.setImageViewResource(R.id.sound_img,
					R.drawable.vibration);
		}

		if (airplaneState == 1)
			updateViews.setImageViewResource(R.id.airplane_img,
					R.drawable.airplane_on);
		else
			updateViews.setImageViewResource(R.id.airplane_img,
					R.drawable.airplane_off);

		if (syncState == 1)
			updateViews.setImageViewResource(R.id.sync_img, R.drawable.sync_on);
		else
			updateViews.setImageViewResource(R.id.sync_img, R.drawable.sync_off);

		// Timeout codes 1 to 4 show 15 s, 30 s, 1 min and 3 min; 0 shows 10 min, which is also the
		// icon before any tap.
		if (timeoutState == 1)
			updateViews.setImageViewResource(R.id.timeout_img,R.drawable.timeout_15s);
		else if (timeoutState == 2)
			updateViews.setImageViewResource(R.id.timeout_img,R.drawable.timeout_30s);
		else if (timeoutState == 3)
			updateViews.setImageViewResource(R.id.timeout_img,R.drawable.timeout_1m);
		else if (timeoutState == 4)
			updateViews.setImageViewResource(R.id.timeout_img,R.drawable.timeout_3m);
		else if (timeoutState == 0)
			updateViews.setImageViewResource(R.id.timeout_img,R.drawable.timeout_10m);
		
		// The application context is passed rather than the receiver's context.
		BatteryToggleWidget.pushWidgetUpdate(context.getApplicationContext(),updateViews);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Each branch matches one widget action string; an action that matches no branch changes
		// nothing but still reaches the widget refresh at the end.
		if (intent.getAction().equals(BatteryToggleWidget.ACTION_WIFI)) {
			if (wifiState == 0) {
				AppListUtils.setWifiEnabled(context, true);
				Toast.makeText(context, context.getString(R.string.wifion),Toast.LENGTH_LONG).show();
				// The counter changes only after the setting call returns, so if setWifiEnabled
				// throws, wifiState stays at 0.
				wifiState = 1;
			} else {
				wifiState = 0;
				AppListUtils.setWifiEnabled(context, false);
				Toast.makeText(context, context.getString(R.string.wifioff),Toast.LENGTH_LONG).show();
			}
		} else if (intent.getAction().equals(BatteryToggleWidget.ACTION_BLUETOOTH)) {
			if (bluetoothState == 0) {
				AppListUtils.enableBluetooth();
				Toast.makeText(context, context.getString(R.string.bluetoothon),Toast.LENGTH_LONG).show();
				bluetoothState = 1;
			} else {
				bluetoothState = 0;
				AppListUtils.disableBluetooth();
				Toast.makeText(context, context.getString(R.string.bluetoothoff),Toast.LENGTH_LONG).show();
			}
		} else if (intent.getAction().equals(BatteryToggleWidget.ACTION_ROTATION)) {
			if (rotationState == 0) {
				AppListUtils.setAutoRotation(true,context);
				Toast.makeText(context, context.getString(R.string.autorotataionon),Toast.LENGTH_LONG).show();
				rotationState = 1;
			} else {
				rotationState = 0;
				AppListUtils.setAutoRotation(false,context);
				Toast.makeText(context, context.getString(R.string.autorotataionoff),Toast.LENGTH_LONG).show();

			}
		} else if (intent.getAction().equals(BatteryToggleWidget.ACTION_MOBILE_DATA)) {
			if (dataState == 0) {
				 AppListUtils.setMobileDataEnabled(context,true);
					Toast.makeText(context, context.getString(R.string.mobiledataon),Toast.LENGTH_LONG).show();
				dataState = 1;
			} else {
				dataState = 0;
				 AppListUtils.setMobileDataEnabled(context,false);
					Toast.makeText(context, context.getString(R.string.mobiledataoff),Toast.LENGTH_LONG).show();
			}
		} else if (intent.getAction().equals(BatteryToggleWidget.ACTION_BRIGHTNESS)) {
			// Brightness cycles 0 to 50 to 100 to 90 and back to 0; the three manual steps pass
			// 35, 133 and 255 to setBrightness, and the last step restores automatic mode.
			// Example: with brightnessState at 50, a tap passes 133 and stores 100, which shows
			// the medium icon.
			if (brightnessState == 0) {

				// Automatic mode is switched off before a manual value is set; only the step from
				// 90 turns it back on.
				if (AppListUtils.getBrightnessMode(context) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
					AppListUtils.setBrightnessManual(context);
				
				AppListUtils.setBrightness(35, 35.0f, context);
				Toast.makeText(context, context.getString(R.string.brightness10),Toast.LENGTH_LONG).show();
				
				brightnessState = 50;
			} else if (brightnessState == 50) {
				if (AppListUtils.getBrightnessMode(context) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
					AppListUtils.setBrightnessManual(context);
				
				AppListUtils.setBrightness(133, 133.0f, context);
				Toast.makeText(context, context.getString(R.string.brightness50),Toast.LENGTH_LONG).show();
				
				brightnessState = 100;
			} else if (brightnessState == 100) {
				if (AppListUtils.getBrightnessMode(context) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
					AppListUtils.setBrightnessManual(context);
				
				AppListUtils.setBrightness(255, 255.0f, context);
				Toast.makeText(context, context.getString(R.string.brightness100),Toast.LENGTH_LONG).show();
				
				brightnessState = 90;
			} else if (brightnessState == 90) {
				
				AppListUtils.setBrightnessAuto(context);
				Toast.makeText(context, context.getString(R.string.brightnessauto),Toast.LENGTH_LONG).show();
				
				brightnessState = 0;
			}
		} else if (intent.getAction().equals(BatteryToggleWidget.ACTION_SOUND)) {
			// Sound cycles 0 to 1 to 2 and back to 0: silent, then normal, then vibrate.
			if (soundState == 0) {
				AppListUtils.setSoundSilent(context);
				Toast.makeText(context, context.getString(R.string.soundoff),Toast.LENGTH_LONG).show();
				soundState = 1;
			} else if (soundState == 1) {
				 AppListUtils.setSoundNormal(context);
					Toast.makeText(context, context.getString(R.string.soundon),Toast.LENGTH_LONG).show();
				 soundState = 2;
			} else if (soundState == 2) {
                AppListUtils.setSoundVibrate(context);
                Toast.makeText(context, context.getString(R.string.vibrationon),Toast.LENGTH_LONG).show();
				soundState = 0;
			}
		} else if (intent.getAction().equals(BatteryToggleWidget.ACTION_GPS)) {
			// Location has no counter and nothing is toggled here; the system location settings
			// screen is opened, and FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context
			// is not an Activity.
			Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			 settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 context.startActivity(settingsIntent);
			 
		} else if (intent.getAction().equals(BatteryToggleWidget.ACTION_TIMEOUT)) {
			// Each tap passes the next timeout in milliseconds and advances the code; e.g. code 2
			// passes 60000 (1 min) and stores 3, and code 4 passes 600000 (10 min) and wraps to 0.
			if (timeoutState == 0) {
				AppListUtils.setScreenTimeout(15000, context);
				Toast.makeText(context, context.getString(R.string.screentimeout15s),Toast.LENGTH_LONG).show();
				timeoutState = 1;
			} else if (timeoutState == 1) {
				AppListUtils.setScreenTimeout(30000, context);
				Toast.makeText(context, context.getString(R.string.screentimeout30s),Toast.LENGTH_LONG).show();
				timeoutState = 2;
			} else if (timeoutState == 2) {
				AppListUtils.setScreenTimeout(60000, context);
				Toast.makeText(context, context.getString(R.string.screentimeout1min),Toast.LENGTH_LONG).show();
				timeoutState = 3;
			} else if (timeoutState == 3) {
				AppListUtils.setScreenTimeout(180000, context);
				Toast.makeText(context, context.getString(R.string.screentimeout3min),Toast.LENGTH_LONG).show();
				timeoutState = 4;
			} else if (timeoutState == 4) {
				AppListUtils.setScreenTimeout(600000, context);
				Toast.makeText(context, context.getString(R.string.screentimeout10min),Toast.LENGTH_LONG).show();
				timeoutState = 0;
			}
		} else if (intent.getAction().equals(BatteryToggleWidget.ACTION_AIRPLANE)) {

			// On API 17 and later only the airplane mode settings screen opens and airplaneState
			// is left unchanged, so its icon keeps its previous look; below that, the mode is
			// toggled directly with the boolean and a matching 1 or 0.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
				// From API 17 on, open the airplane mode settings instead of toggling directly
				Intent settingsIntent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
				 settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				 context.startActivity(settingsIntent);
				 
			} else {
				if (airplaneState == 0) {
					AppListUtils.setAirplaneMode(context, true, 1);
					Toast.makeText(context, context.getString(R.string.airplaneon),Toast.LENGTH_LONG).show();
					airplaneState = 1;
				} else {
					AppListUtils.setAirplaneMode(context, false, 0);
					Toast.makeText(context, context.getString(R.string.airplaneoff),Toast.LENGTH_LONG).show();
					airplaneState = 0;
				}
			}
		} else if (intent.getAction().equals(BatteryToggleWidget.ACTION_SYNC)) {
			// Sync takes no context and flips between on and off like the Wi-Fi toggle.
			if (syncState == 0) {
				AppListUtils.setSyncEnabled(true);
				Toast.makeText(context, context.getString(R.string.syncon),Toast.LENGTH_LONG).show();
				syncState = 1;
			} else {
				syncState = 0;
				AppListUtils.setSyncEnabled(false);
				Toast.makeText(context, context.getString(R.string.syncoff),Toast.LENGTH_LONG).show();
			}
		}

		// Runs after every action, including the location and settings-screen cases, so the widget
		// is always redrawn from the current counters.
		updateWidget(context);
	}
}
