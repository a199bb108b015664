/*
 * Shows a dialog-style screen that, on confirm, switches a set of device settings to low-power
 * values through AppListUtils and records mode 2 in the default preferences; cancel just closes
 * it. onCreate must run first, because it sets the context and the editor that the click path
 * uses.
 */
package com.solvano.battery.saver.master;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import util.AppListUtils;

public class Sleep_Mode extends Activity implements View.OnClickListener {

	Button setButton;
	Button cancelButton;
	Context context;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;

	/**
	 * Applies each change in turn with no rollback: Wi-Fi off, rotation off only when it is on,
	 * brightness set, sync turned off by two different helpers, ringer silent, Bluetooth off,
	 * screen timeout 15000 ms (fifteen seconds) and GPS off.
	 */
	public void applySleepSettings() {
		AppListUtils.setWifiEnabled(context, false);
		int rotation = AppListUtils.getRotationMode(context);
		// 1 means auto-rotation is currently on
		if (rotation == 1) {
			AppListUtils.disableRotation(context);
		}
		AppListUtils.setBrightness(35, 0.15f, context);
		AppListUtils.disableSync();
		AppListUtils.setRingerMode(context, AudioManager.RINGER_MODE_SILENT);
		AppListUtils.disableBluetooth();
		AppListUtils.setScreenTimeout(15000, context);
		AppListUtils.setGpsEnabled(false);
		AppListUtils.setSyncEnabled(context, false);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bsleepset:
			applySleepSettings();
			editor.putInt("mode", 2);
			editor.commit();
			finish();
			break;

		case R.id.bsleepcancel:
			finish();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sleep_mode_dialog);
		context = this;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		editor = preferences.edit();
		setButton = (Button) findViewById(R.id.bsleepset);
		cancelButton = (Button) findViewById(R.id.bsleepcancel);
		setButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

	}

}
