/*
 * Refreshes the mobile-data icon on the battery_toggle widget: each broadcast reads the state from
 * AppListUtils.isMobileDataOn, picks the on or off drawable, and pushes a fresh RemoteViews that
 * sets only that image.
 */
package com.solvano.battery.saver.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import util.AppListUtils;

public class DataReceiver extends BroadcastReceiver 
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		RemoteViews views = new RemoteViews(context.getPackageName(),
		        R.layout.battery_toggle);
		
		boolean datastate=AppListUtils.isMobileDataOn(context);
		if(datastate)
		  views.setImageViewResource(R.id.data_img, R.drawable.data_on);
		else
	      views.setImageViewResource(R.id.data_img, R.drawable.data_off);
		BatteryToggleWidget.pushWidgetUpdate(
				context.getApplicationContext(), views);
		}

}
