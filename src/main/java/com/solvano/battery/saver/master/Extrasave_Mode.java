/*
 * Shows a dialog-style screen that, when confirmed, applies a set of power-saving device settings
 * through AppListUtils, stores mode 3 in the default shared preferences and closes. onCreate must
 * run first because it binds the buttons, the context and the preferences editor that onClick and
 * applySaveSettings use. Cancel closes the screen without changing anything.
 */
package com.solvano.battery.saver.master;

import util.AppListUtils;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

public class Extrasave_Mode extends Activity implements OnClickListener {

	Button setButton, cancelButton;
	RelativeLayout airplaneLayout;
	Context context;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bextrasaveset:
			applySaveSettings();
			// The mode is written only after applySaveSettings returns. commit writes it
			// synchronously, so it is stored before finish runs.
			prefsEditor.putInt("mode", 3);
			prefsEditor.commit();
			finish();
			break;
		case R.id.bextrasavecancel:
			finish();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.extrasave_dialog);
		context = this;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefsEditor = prefs.edit();
		setButton = (Button) findViewById(R.id.bextrasaveset);
		cancelButton = (Button) findViewById(R.id.bextrasavecancel);
		airplaneLayout = (RelativeLayout) findViewById(R.id.rlextrasaveAirplane);
		setButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// From API 17 (JELLY_BEAN_MR1) on, the airplane-mode row is hidden; on older releases it
		// stays visible.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			airplaneLayout.setVisibility(View.GONE);

	}

	public void applySaveSettings() {

		AppListUtils.setWifiEnabled(context, false);

		// This is a second check after Wi-Fi is disabled: if getWifiState still reports 1,
		// toggleWifi is called as well.
		if (AppListUtils.getWifiState(context) == 1) {
			AppListUtils.toggleWifi(context);
		}

		AppListUtils.setBrightness(35, 0.15f, context);
		AppListUtils.applySavedState();
		AppListUtils.setMobileData(context, false, 0);
		AppListUtils.setSoundMode(context, 0);
		AppListUtils.setRotationLock(context);
		AppListUtils.setScreenTimeout(15000, context);
		AppListUtils.setAirplaneMode(false);
		AppListUtils.setSync(context, false);

	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsApplication.getInstance().trackScreen("Extra Save Mode Screen");

	}

}
