/*
 * When the killrunningTask preference is true, each received broadcast gets the list of running
 * app processes from ActivityManager, shows a custom toast with their count, then asks
 * killBackgroundProcesses for every listed process name. The toast is built by showStyledToast.
 */
package com.solvano.battery.saver.master;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class lockReceiver extends BroadcastReceiver {

	/**
	 * Both fields are reloaded from the default shared preferences on each broadcast.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor editor;

	/**
	 * Builds a toast from a custom view, with 20-size white text padded by 20 on each side inside
	 * a RelativeLayout drawn with the roundedlistview background, centred horizontally and offset
	 * 50.
	 */
	public void showStyledToast(String toastText, Context context) {
		RelativeLayout layout = new RelativeLayout(context);
		layout.setBackgroundResource(R.drawable.roundedlistview);

		TextView messageView = new TextView(context);
		messageView.setTextColor(Color.WHITE);
		messageView.setTextSize(20);
		messageView.setPadding(20, 20, 20, 20);
		messageView.setText(toastText);
		layout.addView(messageView);
		Toast controlToast = new Toast(context);
		controlToast.setView(layout);

		controlToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 50);
		controlToast.show();

	}

	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		editor = prefs.edit();

		// Kill running tasks
		if (prefs.getBoolean("killrunningTask", false)) {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
			// A null list skips both the toast and the kills. The count shown is the list size, so
			// 12 entries show "12 " followed by the message.
			if (procInfos != null) {
				showStyledToast(procInfos.size() + " "
						+ context.getString(R.string.running_apps_killed),
						context);
				for (int i = 0; i < procInfos.size(); i++) {
					am.killBackgroundProcesses(procInfos.get(i).processName);
				}
			}
		}

	}

}
