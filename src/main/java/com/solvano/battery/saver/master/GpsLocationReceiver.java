/*
 * Reacts to location-provider change broadcasts by setting the widget's GPS icon from the current
 * GPS provider state and pushing it through BatteryToggleWidget.pushWidgetUpdate. Other actions
 * are ignored.
 */
package com.solvano.battery.saver.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.RemoteViews;

public class GpsLocationReceiver	extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the providers-changed action is handled, and the whole action string must match.
		if (intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {

			RemoteViews updateViews = new RemoteViews(context.getPackageName(),
					R.layout.battery_toggle);

			LocationManager manager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);

			if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				updateViews.setImageViewResource(R.id.gps_img, R.drawable.gps_on);

			} else {
				updateViews.setImageViewResource(R.id.gps_img, R.drawable.gps_off);

			}
			BatteryToggleWidget.pushWidgetUpdate(context.getApplicationContext(),
					updateViews);

		}
	}

}
