/*
 * Lets the user build a custom set of device settings and then apply it. onCreate fills each row's
 * label and int state in one of two ways. When Your_Mode_dialog.configured is 0 it reads the live
 * device state, and when it is 1 it reads the profile saved in default SharedPreferences. Row taps
 * flip the state fields. The brightness and timeout rows open other screens, whose choices come
 * back through static flags and the "bright" and "timeOut" preferences that onResume reads. Save
 * persists every state, applies it through AppListUtils and finishes. Back and Cancel instead
 * restore the brightness captured at creation and, when firstTimeSaved is 1, the timeout stored
 * under "firstTime".
 */
package com.solvano.battery.saver.master;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import util.AppListUtils;

import java.lang.reflect.Method;

public class Your_Mode extends Activity implements View.OnClickListener {

	RelativeLayout rootLayout, brightnessRow, timeoutRow, airplaneRow,
			wifiRow, bluetoothRow, mobileDataRow, syncRow, hapticRow, soundRow;
	Button saveButton, cancelButton;
	/**
	 * Each toggle state holds 1 for ON or 0 for OFF. Every assignment in this class uses only
	 * those two values, so the if/else-if pairs in the save handler always run exactly one branch.
	 */
	int wifiState, bluetoothState, mobileDataState, syncState, hapticState,
			soundState;
	/**
	 * savedTimeout holds the "forTimeout" preference, which is written in seconds by save
	 * (timeoutSeconds) but in the raw "firstTime" form by back and cancel, so the loader accepts
	 * both 60 and 60000 for one minute.
	 */
	int airplaneState = 0, savedTimeout;
	private TextView brightnessStateText;

	private TextView wifiStateText, bluetoothStateText, mobileDataStateText,
			syncStateText, hapticStateText, soundStateText, airplaneStateText,
			screenTimeoutStateText;
	/**
	 * Static fields shared with other screens. screenBrightness is the raw 0-255 level, or 90 for
	 * automatic, that save writes to "forBrightness". originalBrightness is the brightness
	 * captured when this screen was created. exitFlag becomes 1 when the user leaves by back or
	 * cancel.
	 */
	public static int screenBrightness, firstTimeSaved, exitFlag,
			originalBrightness;
	/**
	 * Set to 1 after back or cancel has put the "firstTime" timeout back.
	 */
	public static int timeoutRestored = 0;
	/**
	 * Scratch values used to turn originalBrightness into the 0..1 window fraction passed next to
	 * the level.
	 */
	private float brightnessFloat, brightnessFraction;
	AudioManager audioManager;
	/**
	 * timeoutSeconds is the timeout shown in the row, in seconds; save stores it as "forTimeout"
	 * only when it is positive.
	 */
	int timeoutSeconds, brightnessPercent;
	private int brightnessMode;
	float brightnessLevel = 0;
	InterstitialAd interstitialAd;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.yourmode);
		context = this;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefsEditor = prefs.edit();

		
		// Create an ad.
	    interstitialAd = new InterstitialAd(this);
	    interstitialAd.setAdUnitId(getString(R.string.full_ad_id));

	    // Create ad request.
	    AdRequest adRequest = new AdRequest.Builder().build();

	    // Begin loading your interstitial.
	    interstitialAd.loadAd(adRequest);

	

		saveButton = (Button) findViewById(R.id.setyourmode);

		cancelButton = (Button) findViewById(R.id.bcancelyourmode);

		AdView adView = (AdView) findViewById(R.id.adView);

		AdRequest adRequest1 = new AdRequest.Builder().build();

		adView.loadAd(adRequest1);

		rootLayout = (RelativeLayout) findViewById(R.id.rlyourmode);
		brightnessRow = (RelativeLayout) findViewById(R.id.rlyourmodebrightness);
		timeoutRow = (RelativeLayout) findViewById(R.id.rlyourmodetimeScreen);
		airplaneRow = (RelativeLayout) findViewById(R.id.rlyourmodeAirplanmode);

		brightnessStateText = (TextView) findViewById(R.id.tvbritnessstate);

		wifiRow = (RelativeLayout) findViewById(R.id.rlyourmodewifi);
		bluetoothRow = (RelativeLayout) findViewById(R.id.rlyourmodeBluetooth);
		mobileDataRow = (RelativeLayout) findViewById(R.id.rlyourmodeMobileData);
		syncRow = (RelativeLayout) findViewById(R.id.rlyourmodeSYN);
		hapticRow = (RelativeLayout) findViewById(R.id.rlyourmodeHapticFeedback);
		soundRow = (RelativeLayout) findViewById(R.id.rlyourmodeSound);

		wifiStateText = (TextView) findViewById(R.id.tvwifistate);
		bluetoothStateText = (TextView) findViewById(R.id.tvbluetoothstate);
		mobileDataStateText = (TextView) findViewById(R.id.tvmobiledatastate);
		syncStateText = (TextView) findViewById(R.id.tvsyncstate);
		hapticStateText = (TextView) findViewById(R.id.tvhapticfeedbackstate);
		soundStateText = (TextView) findViewById(R.id.tvsoundstate);
		airplaneStateText = (TextView) findViewById(R.id.tvairplanemodestate);

		screenTimeoutStateText = (TextView) findViewById(R.id.tvscreentimeoutstate);

		// Captured on every create, before onResume can preview a new level, so back and cancel
		// have something to restore. A mode of 1 equals SCREEN_BRIGHTNESS_MODE_AUTOMATIC and later
		// triggers enableAutoBrightness; a manual mode of 0 is replaced by the raw level, e.g.
		// 128, restored later with fraction 128/255.
		originalBrightness = AppListUtils.getBrightnessMode(context);

		if (originalBrightness == 0) {
			originalBrightness = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, -1);
		}

     	// From API 17 the airplane row is hidden and cannot be tapped, but airplaneState is still
     	// filled below and applied on save.
     	if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){

        airplaneRow.setVisibility(View.GONE);
     	}
		
		
		// Only 0 and 1 are handled; any other value skips both loaders, leaving the layout's
		// labels and every state at its default of 0.
		if (Your_Mode_dialog.configured == 0) {

			ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWifi = connManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			// Wi-Fi counts as ON only when it is connected, so an enabled radio with no network
			// shows OFF; a null NetworkInfo also reads OFF.
			if (mWifi != null && mWifi.isConnected()) {
				wifiStateText.setText("ON");
				wifiState = 1;

			} else {
				wifiStateText.setText("OFF");
				wifiState = 0;

			}

			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
					.getDefaultAdapter();

			// getDefaultAdapter returns null on hardware without Bluetooth, which reads as OFF.
			if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {

				bluetoothStateText.setText("ON");
				bluetoothState = 1;

			} else {
				bluetoothStateText.setText("OFF");
				bluetoothState = 0;
			}

			// Reads through reflection; any failure there reports false and shows OFF.
			if (isMobileDataEnabled()) {
				mobileDataStateText.setText("ON");
				mobileDataState = 1;
			} else {
				mobileDataStateText.setText("OFF");
				mobileDataState = 0;
			}

			if (ContentResolver.getMasterSyncAutomatically()) {
				syncStateText.setText("ON");
				syncState = 1;

			} else {
				syncStateText.setText("OFF");
				syncState = 0;

			}

			// Vibration
			if (Settings.System.getInt(getContentResolver(),
					Settings.System.HAPTIC_FEEDBACK_ENABLED, -1) == 0) {

				// Only a stored 0 reaches here; the -1 default for a missing setting falls to the
				// else branch and shows ON.
				hapticStateText.setText("OFF");
				hapticState = 0;

			} else {
				hapticStateText.setText("ON");
				hapticState = 1;

			}

			audioManager = (AudioManager) getBaseContext().getSystemService(
					Context.AUDIO_SERVICE);

			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

			// Only RINGER_MODE_SILENT counts as OFF, so vibrate and normal modes both show ON.
			int ringerMode = audioManager.getRingerMode();

			if (ringerMode == AudioManager.RINGER_MODE_SILENT) {

				soundStateText.setText("OFF");
				soundState = 0;

			} else {

				soundStateText.setText("ON");
				soundState = 1;
			}

			// AirPlane
			boolean airplaneOn = Settings.System.getInt(getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, 0) == 1;

			if (airplaneOn) {
				airplaneStateText.setText("ON");
				airplaneState = 1;

			} else {
				airplaneStateText.setText("OFF");
				airplaneState = 0;

			}

			// Screen Brightness

			screenBrightness = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, -1);

			// A missing brightness setting reads -1 and lands in the 10% bucket. In auto mode
			// screenBrightness keeps the raw level read above, because only the over-158 case
			// rewrites it.
			brightnessMode = AppListUtils.getBrightnessMode(context);

			// Buckets the raw 0-255 level into a percent label. Each upper bound is the level
			// onResume writes for that percent, e.g. raw 100 falls in 85-108 and shows 40%. Auto
			// mode wins over the level. A level above 158 is stored as 255, the level of 100%.
			if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
				brightnessStateText.setText("Auto");

			} else if (screenBrightness <= 35) {

				brightnessStateText.setText("10%");
				brightnessPercent = 10;

			}

			else if (screenBrightness > 35 && screenBrightness <= 59) {
				brightnessPercent = 20;

				brightnessStateText.setText("20%");

			} else if (screenBrightness > 59 && screenBrightness <= 84) {
				brightnessPercent = 30;

				brightnessStateText.setText("30%");

			}

			else if (screenBrightness > 84 && screenBrightness <= 108) {
				brightnessPercent = 40;
				brightnessStateText.setText("40%");

			} else if (screenBrightness > 108 && screenBrightness <= 133) {
				brightnessPercent = 50;
				brightnessStateText.setText("50%");

			} else if (screenBrightness > 133 && screenBrightness <= 158) {
				brightnessPercent = 60;
				brightnessStateText.setText("60%");

			}

			else if (screenBrightness > 158) {

				brightnessPercent = 100;
				screenBrightness = 255;

				brightnessStateText.setText("100%");

			}

			// The setting is in milliseconds and integer division truncates. For example, 15000
			// gives 15 and "15sec", 90000 gives 90 and "1min", and a missing setting gives -1/1000
			// = 0 and "0sec".
			timeoutSeconds = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT, -1) / 1000;

			if (timeoutSeconds < 60) {

				screenTimeoutStateText.setText(timeoutSeconds + "sec");

			} else if (timeoutSeconds >= 60) {
				int timeoutMinutes = timeoutSeconds / 60;
				screenTimeoutStateText.setText(timeoutMinutes + "min");

			}

		}

		else if (Your_Mode_dialog.configured == 1) {

             
			// Wi-Fi defaults to ON when its key was never written; every other toggle defaults to
			// OFF.
			if (prefs.getInt("forWifi", 1) == 1) {
				wifiStateText.setText("ON");
				wifiState = 1;

			} else {
				wifiStateText.setText("OFF");
				wifiState = 0;

			}

			if (prefs.getInt("forBlueTooth", 0) == 1) {

				bluetoothStateText.setText("ON");
				bluetoothState = 1;

			} else {
				bluetoothStateText.setText("OFF");
				bluetoothState = 0;

			}

			if (prefs.getInt("formobileData", 0) == 1) {
				mobileDataStateText.setText("ON");
				mobileDataState = 1;

			} else {
				mobileDataStateText.setText("OFF");
				mobileDataState = 0;

			}

			if (prefs.getInt("forSync", 0) == 1) {
				syncStateText.setText("ON");
				syncState = 1;

			} else {
				syncStateText.setText("OFF");
				syncState = 0;

			}

			if (prefs.getInt("forhepticFeedback", 0) == 1) {
				hapticStateText.setText("ON");
				hapticState = 1;

			} else {
				hapticStateText.setText("OFF");
				hapticState = 0;

			}

			if (prefs.getInt("forSound", 0) == 1) {
				soundStateText.setText("ON");
				soundState = 1;

			} else {
				soundStateText.setText("OFF");
				soundState = 0;

			}

			if (prefs.getInt("forAirplan", 0) == 1) {
				airplaneStateText.setText("ON");
				airplaneState = 1;

			} else {
				airplaneStateText.setText("OFF");
				airplaneState = 0;

			}

			// Exact matches only: 35 through 158 and 255 are the levels onResume writes, and 90 is
			// its auto marker. Any other stored value leaves the label as the layout had it.
			int b = prefs.getInt("forBrightness", 0);

			if (b == 255) {
				brightnessStateText.setText("100%");

			} else if (b == 35) {
				brightnessStateText.setText("10%");

			} else if (b == 59) {
				brightnessStateText.setText("20%");

			} else if (b == 84) {
				brightnessStateText.setText("30%");

			} else if (b == 108) {
				brightnessStateText.setText("40%");

			} else if (b == 133) {
				brightnessStateText.setText("50%");

			} else if (b == 158) {
				brightnessStateText.setText("60%");

			} else if (b == 90 || b == 1) {

				brightnessStateText.setText("Auto");
			}

			// Each timeout is matched in both seconds and milliseconds, e.g. 600 or 600000 shows
			// "10Min" with choice code 5.
			savedTimeout = prefs.getInt("forTimeout", 0);
			// The choice code (1-6) of the saved timeout, 0 if it matches none.
			int timeoutCode = 0;

			if (savedTimeout == 60 || savedTimeout == 60000) {
				screenTimeoutStateText.setText("1Min");
				timeoutCode = 3;

			} else if (savedTimeout == 120 || savedTimeout == 120000) {
				screenTimeoutStateText.setText("2Min");
				timeoutCode = 4;

			} else if (savedTimeout == 15 || savedTimeout == 15000) {
				screenTimeoutStateText.setText("15Sec");
				timeoutCode = 1;

			} else if (savedTimeout == 30 || savedTimeout == 30000) {
				screenTimeoutStateText.setText("30Sec");
				timeoutCode = 2;

			} else if (savedTimeout == 600 || savedTimeout == 600000) {
				screenTimeoutStateText.setText("10Min");
				timeoutCode = 5;

			} else if (savedTimeout == 1800 || savedTimeout == 1800000) {
				screenTimeoutStateText.setText("30Min");
				timeoutCode = 6;

			}

			// Storing the code under "timeOut" lets save re-apply the saved timeout even if the
			// TimeOut screen is never opened. An unmatched value stores 0, which save treats as no
			// change.
			prefsEditor.putInt("timeOut", timeoutCode);
			prefsEditor.commit();

		}

		// Every row and both buttons route to the single onClick switch below.
		saveButton.setOnClickListener(this);
		brightnessRow.setOnClickListener(this);
		timeoutRow.setOnClickListener(this);
		wifiRow.setOnClickListener(this);
		bluetoothRow.setOnClickListener(this);
		mobileDataRow.setOnClickListener(this);
		syncRow.setOnClickListener(this);
		hapticRow.setOnClickListener(this);
		soundRow.setOnClickListener(this);
		airplaneRow.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

	}

	/**
	 * Runs after onCreate and again on return from the Brightness and TimeOut screens, which is
	 * when their choices are picked up.
	 */
	@Override
	protected void onResume() {

		// Track this screen
	    AnalyticsApplication.getInstance().trackScreen("Your Mode Screen");

		// Setting up the Theme
		int c = prefs.getInt("colr", 0);
		// 0 means no theme colour was saved, so the layout's own background is kept.
		if (c != 0) {
			rootLayout.setBackgroundColor(c);

		}

		// The brightness choice is applied to the device at once as a live preview, which is why
		// back and cancel restore originalBrightness. Each percent maps to a raw level and a
		// window fraction, e.g. 40 gives level 108 and 0.45. Automatic mode is switched off first
		// for every manual choice. The flag is cleared afterwards so a later resume does not apply
		// the same choice again.
		if (Brightness.brightnessFlag == 1) {
			int brightnessChoice = prefs.getInt("bright", 0);
			if (brightnessChoice == 100) {

				if (AppListUtils.getBrightnessMode(context) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
					AppListUtils.disableAutoBrightness(context);

				}
				AppListUtils.setBrightness(255, 0.99f, context);

				brightnessStateText.setText("100%");

				screenBrightness = 255;

			} else if (brightnessChoice == 10) {
				if (AppListUtils.getBrightnessMode(context) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
					AppListUtils.disableAutoBrightness(context);

				}
				AppListUtils.setBrightness(35, 0.15f, context);

				brightnessStateText.setText("10%");
				screenBrightness = 35;

			} else if (brightnessChoice == 20) {
				if (AppListUtils.getBrightnessMode(context) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
					AppListUtils.disableAutoBrightness(context);

				}

				AppListUtils.setBrightness(59, 0.25f, context);

				brightnessStateText.setText("20%");

				screenBrightness = 59;

			} else if (brightnessChoice == 30) {
				if (AppListUtils.getBrightnessMode(context) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
					AppListUtils.disableAutoBrightness(context);

				}

				AppListUtils.setBrightness(84, 0.35f, context);
				brightnessStateText.setText("30%");
				screenBrightness = 84;
			} else if (brightnessChoice == 40) {
				if (AppListUtils.getBrightnessMode(context) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
					AppListUtils.disableAutoBrightness(context);

				}

				AppListUtils.setBrightness(108, 0.45f, context);
				brightnessStateText.setText("40%");
				screenBrightness = 108;
			} else if (brightnessChoice == 50) {
				if (AppListUtils.getBrightnessMode(context) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
					AppListUtils.disableAutoBrightness(context);

				}
				AppListUtils.setBrightness(133, 0.65f, context);
				brightnessStateText.setText("50%");
				screenBrightness = 133;

			} else if (brightnessChoice == 60) {
				if (AppListUtils.getBrightnessMode(context) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
					AppListUtils.disableAutoBrightness(context);

				}
				AppListUtils.setBrightness(158, 0.75f, context);
				brightnessStateText.setText("60%");
				screenBrightness = 158;

			} else if (brightnessChoice == 90) {
				screenBrightness = 90;

				AppListUtils.enableAutoBrightness(context);
				brightnessStateText.setText("Auto");

			}
			Brightness.brightnessFlag = 0;

		}

		// Codes 1-6 map to seconds, e.g. 5 gives 600 and "10Min". Only the label and
		// timeoutSeconds change here; the device timeout is set only when the user saves.
		if (TimeOut.userSelected == 1) {

			int t = prefs.getInt("timeOut", 0);

			if (t == 1) {
				timeoutSeconds = 15;
				screenTimeoutStateText.setText("15Sec");

			} else if (t == 2) {
				timeoutSeconds = 30;
				screenTimeoutStateText.setText("30Sec");

			} else if (t == 3) {
				timeoutSeconds = 60;
				screenTimeoutStateText.setText("1Min");

			} else if (t == 4) {
				timeoutSeconds = 120;
				screenTimeoutStateText.setText("2Min");

			} else if (t == 5) {
				timeoutSeconds = 600;
				screenTimeoutStateText.setText("10Min");

			} else if (t == 6) {
				timeoutSeconds = 1800;
				screenTimeoutStateText.setText("30Min");
			}
			TimeOut.userSelected = 0;
		}

		super.onResume();

	}

	@Override
	public void onBackPressed() {

		// Puts back the timeout saved under "firstTime" and also stores it as "forTimeout"; 0
		// means nothing was stored, so nothing is changed.
		if (firstTimeSaved == 1) {
			int t = prefs.getInt("firstTime", 0);
			if (t != 0) {

				AppListUtils.setScreenTimeout(t, context);
				prefsEditor.putInt("forTimeout", t);
				prefsEditor.commit();
				firstTimeSaved = 0;

				// If 1 it means the saved time is restored again
				timeoutRestored = 1;

			}
		}

		if (originalBrightness == 1) {

			AppListUtils.enableAutoBrightness(context);

		} else {

			// Converts the level to float, e.g. 128 gives 128/255 ≈ 0.502. "forBrightness" is
			// overwritten with this original level as well.
			brightnessFloat = Float.parseFloat(originalBrightness + "");

			brightnessFraction = brightnessFloat / 255;

			AppListUtils.setBrightness(originalBrightness, brightnessFraction, context);

			prefsEditor.putInt("forBrightness", originalBrightness);
			prefsEditor.commit();

		}

		// exitFlag is set before the ad and finish.
		exitFlag = 1;

		// The interstitial shows only if its load begun in onCreate has completed; otherwise the
		// screen just closes.
		if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }

		finish();

		super.onBackPressed();
	}

	/**
	 * Calls the non-public getMobileDataEnabled on the ConnectivityManager's runtime class.
	 * getDeclaredMethod looks only at methods declared by that exact class. Any exception (missing
	 * method, access, cast) is swallowed, and the result then stays false.
	 */
	public boolean isMobileDataEnabled() {
		boolean mobileDataEnabled = false; // Assume disabled
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			Class cmClass = Class.forName(cm.getClass().getName());
			Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
			method.setAccessible(true); // Make the method callable
			// get the setting for "mobile data"
			mobileDataEnabled = (Boolean) method.invoke(cm);
		} catch (Exception e) {
			// Some problem accessible private API
		}
		return mobileDataEnabled;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.setyourmode:

			// configured = 1 makes the next onCreate load this profile from preferences instead of
			// the live device state.
			Your_Mode_dialog.configured = 1;
			Your_Mode_dialog.applied = 1;

			// Every state is persisted before anything is applied, each with its own commit.
			prefsEditor.putInt("forWifi", wifiState);
			prefsEditor.commit();

			prefsEditor.putInt("forBlueTooth", bluetoothState);
			prefsEditor.commit();

			prefsEditor.putInt("formobileData", mobileDataState);
			prefsEditor.commit();

			prefsEditor.putInt("forSync", syncState);
			prefsEditor.commit();

			prefsEditor.putInt("forhepticFeedback", hapticState);
			prefsEditor.commit();

			prefsEditor.putInt("forSound", soundState);
			prefsEditor.commit();
			prefsEditor.putInt("forAirplan", airplaneState);
			prefsEditor.commit();
			prefsEditor.putInt("forBrightness", screenBrightness);
			prefsEditor.commit();

			// A timeout of 0 or less, e.g. from a missing setting, keeps the previous
			// "forTimeout".
			if (timeoutSeconds > 0) {
				prefsEditor.putInt("forTimeout", timeoutSeconds);
				prefsEditor.commit();
			}

			// The code comes from "timeOut": from the TimeOut screen, from the configured loader,
			// or left over from before, because the live-state path never writes it. The same code
			// is saved as "tOut"; code 2 keeps the initial 2, and an unknown code stores 0 and
			// leaves the device timeout unchanged.
			int timeoutToSave = 2;
			int timeoutCode = prefs.getInt("timeOut", 0);

			if (timeoutCode == 1) {
				timeoutToSave = 1;
				AppListUtils.setScreenTimeout(15000, context);
				screenTimeoutStateText.setText("15sec");

			} else if (timeoutCode == 2) {
				AppListUtils.setScreenTimeout(30000, context);
				screenTimeoutStateText.setText("30sec");

			} else if (timeoutCode == 3) {
				timeoutToSave = 3;
				AppListUtils.setScreenTimeout(60000, context);
				screenTimeoutStateText.setText("1min");

			} else if (timeoutCode == 4) {
				timeoutToSave = 4;
				AppListUtils.setScreenTimeout(120000, context);
				screenTimeoutStateText.setText("2min");

			} else if (timeoutCode == 5) {
				timeoutToSave = 5;
				AppListUtils.setScreenTimeout(600000, context);

				screenTimeoutStateText.setText("10min");

			} else if (timeoutCode == 6) {
				timeoutToSave = 6;
				AppListUtils.setScreenTimeout(1800000, context);
				screenTimeoutStateText.setText("30min");
			} else {
				timeoutToSave = 0;
			}

			prefsEditor.putInt("tOut", timeoutToSave);
			prefsEditor.commit();

			// WIFI
			if (wifiState == 1) {

				AppListUtils.setWifiEnabled(context, true);
			} else if (wifiState == 0) {
				AppListUtils.setWifiEnabled(context, false);
			}

			// BLUETOOTH
			if (bluetoothState == 1) {
				AppListUtils.enableBluetooth();
			} else if (bluetoothState == 0) {
				AppListUtils.disableBluetooth();
			}

			// MOBILE DATA
			if (mobileDataState == 1) {
				AppListUtils.setMobileDataEnabled(context, true);
			}

			else if (mobileDataState == 0) {
				AppListUtils.setMobileDataEnabled(context, false);
			}

			// SYNC
			if (syncState == 1) {
				AppListUtils.setSyncEnabled(true);
			} else if (syncState == 0) {
				AppListUtils.setSyncEnabled(false);
			}
			// Haptic Feedback
			if (hapticState == 1) {
				AppListUtils.setHapticFeedback(context, 1);
			}

			else if (hapticState == 0) {
				AppListUtils.setHapticFeedback(context, 0);

			}

			// Sound Feedback

			if (soundState == 1) {

				AppListUtils.turnSoundOn(context);
			}

			else if (soundState == 0) {
				AppListUtils.turnSoundOff(context);
			}

			if (airplaneState == 1) {

				// The third argument mirrors the state, and the state is also kept under
				// "airPlane".
				AppListUtils.setAirplaneMode(context, true, 1);

				prefsEditor.putInt("airPlane", airplaneState);
				prefsEditor.commit();
			}

			else if (airplaneState == 0) {
				AppListUtils.setAirplaneMode(context, false, 0);

				prefsEditor.putInt("airPlane", airplaneState);
				prefsEditor.commit();

			}

			// Finishes without restoring anything, so a brightness previewed in onResume stays in
			// force.
			finish();
			break;

		// The result comes back through Brightness.brightnessFlag, read in onResume.
		case R.id.rlyourmodebrightness:
			startActivity(new Intent(Your_Mode.this, Brightness.class));
			break;
		// The result comes back through TimeOut.userSelected, read in onResume.
		case R.id.rlyourmodetimeScreen:
			startActivity(new Intent(getApplicationContext(), TimeOut.class));
			break;

		// Each toggle row flips its state between 0 and 1 and updates its label; nothing is
		// applied until save.
		case R.id.rlyourmodewifi:
			if (wifiRow.isClickable()) {
				if (wifiState == 0) {
					wifiState = 1;
					wifiStateText.setText("ON");
				} else {
					wifiState = 0;
					wifiStateText.setText("OFF");
				}
			}

			break;
		case R.id.rlyourmodeBluetooth:
			if (bluetoothRow.isClickable()) {

				if (bluetoothState == 0) {

					bluetoothState = 1;
					bluetoothStateText.setText("ON");
				} else {
					bluetoothState = 0;
					bluetoothStateText.setText("OFF");
				}
			}
			break;
		case R.id.rlyourmodeMobileData:
			if (mobileDataRow.isClickable()) {
				if (mobileDataState == 0) {

					mobileDataState = 1;
					mobileDataStateText.setText("ON");
				} else {
					mobileDataState = 0;
					mobileDataStateText.setText("OFF");

				}
			}

			break;
		case R.id.rlyourmodeSYN:
			if (syncRow.isClickable()) {
				if (syncState == 0) {

					syncState = 1;
					syncStateText.setText("ON");
				} else {
					syncState = 0;
					syncStateText.setText("OFF");
				}
			}
			break;

		case R.id.rlyourmodeHapticFeedback:
			if (hapticRow.isClickable()) {

				if (hapticState == 0) {

					hapticState = 1;
					hapticStateText.setText("ON");

				} else {
					hapticState = 0;
					hapticStateText.setText("OFF");

				}
			}
			break;
		case R.id.rlyourmodeSound:
			if (soundRow.isClickable()) {
				if (soundState == 0) {

					soundState = 1;
					soundStateText.setText("ON");
				} else {
					soundState = 0;
					soundStateText.setText("OFF");
				}
			}
			break;

		case R.id.rlyourmodeAirplanmode:
			if (airplaneRow.isClickable()) {
				if (airplaneState == 0) {

					airplaneState = 1;
					airplaneStateText.setText("ON");
				} else {
					airplaneState = 0;
					airplaneStateText.setText("OFF");
				}
			}
			break;

		// Cancel repeats onBackPressed's restore of timeout and brightness, without the
		// interstitial, then finishes. Toggle changes are discarded and configured is left
		// unchanged.
		case R.id.bcancelyourmode:

			// Restore the original screen timeout
			if (firstTimeSaved == 1) {
				int t = prefs.getInt("firstTime", 0);
				if (t != 0) {

					AppListUtils.setScreenTimeout(t, context);
					prefsEditor.putInt("forTimeout", t);
					prefsEditor.commit();
					firstTimeSaved = 0;

					// if 1 it means that saved time is restored again
					timeoutRestored = 1;

				}
			}

			if (originalBrightness == 1) {

				AppListUtils.enableAutoBrightness(context);

			} else {

				brightnessFloat = Float.parseFloat(originalBrightness + "");

				brightnessFraction = brightnessFloat / 255;

				AppListUtils.setBrightness(originalBrightness, brightnessFraction,
						context);

				prefsEditor.putInt("forBrightness", originalBrightness);
				prefsEditor.commit();

			}

			// exitFlag is set before finishing, as on back.
			exitFlag = 1;

			finish();
			break;

		default:
			break;

		}
	}
}
