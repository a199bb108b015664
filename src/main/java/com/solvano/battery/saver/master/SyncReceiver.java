/*
 * On any broadcast, whatever the intent holds, reads the global auto-sync switch and pushes the
 * matching sync icon to the battery toggle widget through BatteryToggleWidget.pushWidgetUpdate.
 */
package com.solvano.battery.saver.master;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class SyncReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		RemoteViews updateView = new RemoteViews(context.getPackageName(),
				R.layout.battery_toggle);
		if (ContentResolver.getMasterSyncAutomatically())
			updateView.setImageViewResource(R.id.sync_img, R.drawable.sync_on);
		else
			updateView.setImageViewResource(R.id.sync_img, R.drawable.sync_off);
		BatteryToggleWidget.pushWidgetUpdate(context.getApplicationContext(),
				updateView);
	}

}
