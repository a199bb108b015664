package com.solvano.battery.saver.master;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import util.AppListUtils;

public class Normal_Mode extends Activity implements OnClickListener {
	
	Button setButton ; Context context;
	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;
	Button cancelButton;
	
	/**
	 * Turns off Wi-Fi, calls the data and background-sync helpers, then sets brightness, rotation,
	 * screen timeout and sound mode; airplane mode is switched on later through the delayed post,
	 * if this is still the stored mode then.
	 */
	public void applyPowerSettings() {
		
		AppListUtils.setWifiEnabled(context, false);
		AppListUtils.setDataEnabled(context);
		AppListUtils.disableBackgroundSync();
		// runs after 15 minutes, unless another mode was chosen meanwhile
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (preferences.getInt("mode", 0) == 1)
					AppListUtils.setAirplaneMode(true);
				
			}
		}, 15 * 60000);
		AppListUtils.setBrightness(context, 0);
		AppListUtils.setAutoRotation(context);
		AppListUtils.setScreenTimeout(30000  , context);
		AppListUtils.setSoundMode(context, true);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnormalset:
			applyPowerSettings();
			// Mode 1 is stored only after the settings were applied; commit() writes synchronously
			// before finish() closes the dialog.
			preferencesEditor.putInt("mode", 1);
			preferencesEditor.commit();
			finish();
			break;
			case R.id.bnormalcancel:
			finish();
		default:
			break;
		}
		
	}
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 
        setContentView(R.layout.normal_mode_dialog);
        context=this;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

		preferencesEditor = preferences.edit();
		setButton = (Button) findViewById(R.id.bnormalset);
		
		 cancelButton = (Button) findViewById(R.id.bnormalcancel);
		
		setButton.setOnClickListener(this);
		
		cancelButton.setOnClickListener(this);
		
	}
	
}
