/*
 * Refreshes the airplane icon on the battery_toggle widget each time a broadcast arrives, reading
 * the current mode from AppListUtils rather than from the intent. The new RemoteViews sets only
 * airplane_img, and BatteryToggleWidget.pushWidgetUpdate applies it with the application context.
 */
package com.solvano.battery.saver.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import util.AppListUtils;

public class AirplReceiver extends BroadcastReceiver
{

	private boolean airplaneOn;

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		 RemoteViews views = new RemoteViews(context.getPackageName(),
			        R.layout.battery_toggle);
		 airplaneOn=AppListUtils.isAirplaneModeOn(context);
		 if(airplaneOn)
		 views.setImageViewResource(R.id.airplane_img, R.drawable.airplane_on);
		 else
		   views.setImageViewResource(R.id.airplane_img, R.drawable.airplane_off);
		 BatteryToggleWidget.pushWidgetUpdate(
					context.getApplicationContext(), views);
		 }

}
