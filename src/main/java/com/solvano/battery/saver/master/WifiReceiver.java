/*
 * On any broadcast, checks whether Wi-Fi is enabled and pushes the matching Wi-Fi icon to the
 * battery toggle widget through BatteryToggleWidget.pushWidgetUpdate.
 */
package com.solvano.battery.saver.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.RemoteViews;

public class WifiReceiver extends BroadcastReceiver {
	/**
	 * Looked up again on every broadcast, so nothing carries over between calls.
	 */
	private WifiManager wifiManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		RemoteViews updateView = new RemoteViews(context.getPackageName(),
				R.layout.battery_toggle);
		wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager.isWifiEnabled()) {
			updateView.setImageViewResource(R.id.wifi_img, R.drawable.wifi_on);
		} else {
			updateView.setImageViewResource(R.id.wifi_img, R.drawable.wifi_off);
		}
		BatteryToggleWidget.pushWidgetUpdate(context.getApplicationContext(),
				updateView);
	}

}
