/*
 * Lets the user pick a screen timeout from six choices, each reachable through its row or its
 * radio button, and stores the pick as a code from 1 to 6 under timeOut before closing; the system
 * timeout itself is not written here. onCreate first marks the radio for the current value. It
 * takes that value from the forTimeout milliseconds when Your_Mode.timeoutRestored is 1, else from
 * the stored timeOut, else from the system setting, and then saves the system timeout into
 * firstTime. Clicking clears Your_Mode.timeoutRestored, so the next opening reads the stored code
 * instead.
 */
package com.solvano.battery.saver.master;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

public class TimeOut extends Activity implements View.OnClickListener {

	private RelativeLayout layout15Sec;
	private RelativeLayout layout30Sec;
	private RelativeLayout layout1Min;
	private RelativeLayout layout2Min;
	private RelativeLayout layout10Min;
	private RelativeLayout layout30Min;
	/**
	 * Public and static, so the fifteen-second button stays reachable through the class; it is
	 * reassigned on each onCreate.
	 */
	public static RadioButton fifteenSecondsRadio;
	private RadioButton thirtySecondsRadio;
	private RadioButton oneMinuteRadio;
	private RadioButton twoMinutesRadio;
	private RadioButton tenMinutesRadio;
	private RadioButton thirtyMinutesRadio;
	/**
	 * Static, and set to 1 by every choice; nothing in this class resets it to 0.
	 */
	static int userSelected = 0;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	/**
	 * Holds the code of the last choice: 1 for 15 seconds, 2 for 30 seconds, 3 for 1 minute, 4 for
	 * 2 minutes, 5 for 10 minutes, 6 for 30 minutes.
	 */
	int timeoutValue = 0;
	Context context;

	@Override
	public void onClick(View view) {
		// Each row and its radio button lead to identical steps. They check the radio, set the
		// code and mark the static Your_Mode flags (timeoutRestored to 0, firstTimeSaved to 1),
		// then commit the code under timeOut and finish. Example: tapping the 2 minute row stores
		// 4.
		switch (view.getId()) {
		case R.id.rlsto15sec:
			fifteenSecondsRadio.setChecked(true);
			timeoutValue = 1;
			userSelected = 1;
			Your_Mode.timeoutRestored = 0;
			Your_Mode.firstTimeSaved = 1;
			editor.putInt("timeOut", timeoutValue);
			editor.commit();
			finish();
			break;
		case R.id.rlsto30sec:
			thirtySecondsRadio.setChecked(true);
			timeoutValue = 2;
			userSelected = 1;
			Your_Mode.timeoutRestored = 0;
			Your_Mode.firstTimeSaved = 1;
			editor.putInt("timeOut", timeoutValue);
			editor.commit();
			finish();
			break;
		case R.id.rlsto1min:
			oneMinuteRadio.setChecked(true);
			timeoutValue = 3;
			userSelected = 1;
			Your_Mode.timeoutRestored = 0;
			Your_Mode.firstTimeSaved = 1;
			editor.putInt("timeOut", timeoutValue);
			editor.commit();
			finish();
			break;
		case R.id.rlsto2min:
			twoMinutesRadio.setChecked(true);
			timeoutValue = 4;
			userSelected = 1;
			Your_Mode.timeoutRestored = 0;
			Your_Mode.firstTimeSaved = 1;
			editor.putInt("timeOut", timeoutValue);
			editor.commit();
			finish();
			break;
		case R.id.rlsto10min:
			tenMinutesRadio.setChecked(true);
			timeoutValue = 5;
			userSelected = 1;
			Your_Mode.timeoutRestored = 0;
			Your_Mode.firstTimeSaved = 1;
			editor.putInt("timeOut", timeoutValue);
			editor.commit();
			finish();
			break;
		case R.id.rlsto30min:
			thirtyMinutesRadio.setChecked(true);
			timeoutValue = 6;
			userSelected = 1;
			Your_Mode.timeoutRestored = 0;
			Your_Mode.firstTimeSaved = 1;
			editor.putInt("timeOut", timeoutValue);
			editor.commit();
			finish();
			break;
		case R.id.tb15s:
			fifteenSecondsRadio.setChecked(true);
			timeoutValue = 1;
			userSelected = 1;
			Your_Mode.timeoutRestored = 0;
			Your_Mode.firstTimeSaved = 1;
			editor.putInt("timeOut", timeoutValue);
			editor.commit();
			finish();
			break;
		case R.id.tb30s:
			thirtySecondsRadio.setChecked(true);
			timeoutValue = 2;
			userSelected = 1;
			Your_Mode.timeoutRestored = 0;
			Your_Mode.firstTimeSaved = 1;
			editor.putInt("timeOut", timeoutValue);
			editor.commit();
			finish();
			break;
		case R.id.tb1min:
			oneMinuteRadio.setChecked(true);
			timeoutValue = 3;

			userSelected = 1;
			Your_Mode.timeoutRestored = 0;
			Your_Mode.firstTimeSaved = 1;
			editor.putInt("timeOut", timeoutValue);
			editor.commit();
			finish();

			break;
		case R.id.tb2min:
			twoMinutesRadio.setChecked(true);
			timeoutValue = 4;
			userSelected = 1;
			Your_Mode.timeoutRestored = 0;
			Your_Mode.firstTimeSaved = 1;
			editor.putInt("timeOut", timeoutValue);
			editor.commit();
			finish();
			break;
		case R.id.tb10min:
			tenMinutesRadio.setChecked(true);
			timeoutValue = 5;
			userSelected = 1;
			Your_Mode.timeoutRestored = 0;
			Your_Mode.firstTimeSaved = 1;
			editor.putInt("timeOut", timeoutValue);
			editor.commit();
			finish();
			break;
		case R.id.tb30min:
			thirtyMinutesRadio.setChecked(true);
			timeoutValue = 6;
			userSelected = 1;
			Your_Mode.timeoutRestored = 0;
			Your_Mode.firstTimeSaved = 1;
			editor.putInt("timeOut", timeoutValue);
			editor.commit();
			finish();
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screentimeout);

		context = this;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		editor = preferences.edit();

		layout15Sec = (RelativeLayout) findViewById(R.id.rlsto15sec);
		layout30Sec = (RelativeLayout) findViewById(R.id.rlsto30sec);
		layout1Min = (RelativeLayout) findViewById(R.id.rlsto1min);
		layout2Min = (RelativeLayout) findViewById(R.id.rlsto2min);
		layout10Min = (RelativeLayout) findViewById(R.id.rlsto10min);
		layout30Min = (RelativeLayout) findViewById(R.id.rlsto30min);
		fifteenSecondsRadio = (RadioButton) findViewById(R.id.tb15s);
		thirtySecondsRadio = (RadioButton) findViewById(R.id.tb30s);
		oneMinuteRadio = (RadioButton) findViewById(R.id.tb1min);
		twoMinutesRadio = (RadioButton) findViewById(R.id.tb2min);
		tenMinutesRadio = (RadioButton) findViewById(R.id.tb10min);
		thirtyMinutesRadio = (RadioButton) findViewById(R.id.tb30min);
		fifteenSecondsRadio.setOnClickListener(this);
		thirtySecondsRadio.setOnClickListener(this);
		oneMinuteRadio.setOnClickListener(this);
		twoMinutesRadio.setOnClickListener(this);
		tenMinutesRadio.setOnClickListener(this);
		thirtyMinutesRadio.setOnClickListener(this);

		layout15Sec.setOnClickListener(this);
		layout30Sec.setOnClickListener(this);
		layout1Min.setOnClickListener(this);
		layout2Min.setOnClickListener(this);
		layout10Min.setOnClickListener(this);
		layout30Min.setOnClickListener(this);

		// forTimeout holds milliseconds and must equal one of the six exact values. Any other
		// number, including the default 0, leaves every radio unchecked.
		if (Your_Mode.timeoutRestored == 1) {
			int savedTimeoutMs = preferences.getInt("forTimeout", 0);
			if (savedTimeoutMs == 15000) {
				fifteenSecondsRadio.setChecked(true);
			} else if (savedTimeoutMs == 30000) {
				thirtySecondsRadio.setChecked(true);
			} else if (savedTimeoutMs == 60000) {
				oneMinuteRadio.setChecked(true);
			} else if (savedTimeoutMs == 120000) {
				twoMinutesRadio.setChecked(true);
			} else if (savedTimeoutMs == 600000) {
				tenMinutesRadio.setChecked(true);
			} else if (savedTimeoutMs == 1800000) {
				thirtyMinutesRadio.setChecked(true);
			}

		} else {
			int timeoutChoice = preferences.getInt("timeOut", 0);
			// A stored value of 0 or less means no choice yet. Both the 1 to 6 codes written by
			// onClick and plain second counts are recognised, so 3 and 60 both check the one
			// minute button.
			if (timeoutChoice > 0) {
				if (timeoutChoice == 15 || timeoutChoice == 1) {

					fifteenSecondsRadio.setChecked(true);
				} else if (timeoutChoice == 30 || timeoutChoice == 2) {

					thirtySecondsRadio.setChecked(true);
				} else if (timeoutChoice == 60 || timeoutChoice == 3) {

					oneMinuteRadio.setChecked(true);
				} else if (timeoutChoice == 120 || timeoutChoice == 4) {

					twoMinutesRadio.setChecked(true);
				} else if (timeoutChoice == 600 || timeoutChoice == 5) {

					tenMinutesRadio.setChecked(true);
				} else if (timeoutChoice == 1800 || timeoutChoice == 6) {

					thirtyMinutesRadio.setChecked(true);
				}
			} else {
				// The system timeout is in milliseconds, so dividing by 1000 gives seconds; 120000
				// becomes 120 and checks the two minute button. A missing setting gives -1, which
				// divides to 0 and marks nothing, as does any value outside the six choices.
				int systemTimeoutSeconds = Settings.System.getInt(
						getContentResolver(),
						Settings.System.SCREEN_OFF_TIMEOUT, -1) / 1000;
				if (systemTimeoutSeconds > 0) {
					if (systemTimeoutSeconds == 15) {

						fifteenSecondsRadio.setChecked(true);
					} else if (systemTimeoutSeconds == 30) {

						thirtySecondsRadio.setChecked(true);
					} else if (systemTimeoutSeconds == 60) {

						oneMinuteRadio.setChecked(true);
					} else if (systemTimeoutSeconds == 120) {

						twoMinutesRadio.setChecked(true);
					} else if (systemTimeoutSeconds == 600) {

						tenMinutesRadio.setChecked(true);
					} else if (systemTimeoutSeconds == 1800) {

						thirtyMinutesRadio.setChecked(true);
					}
				}
			}

		}
		// Runs on every opening, whichever branch ran above, so firstTime always holds the system
		// timeout in milliseconds as of the last time this screen was created, or -1 if the
		// setting could not be read.
		int systemTimeoutMs = Settings.System.getInt(getContentResolver(),
				Settings.System.SCREEN_OFF_TIMEOUT, -1);
		editor.putInt("firstTime", systemTimeoutMs);
		editor.commit();

	}

}
