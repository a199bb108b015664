/*
 * Refreshes the Bluetooth icon on the battery_toggle widget on each broadcast, reading the
 * adapter's current state rather than any intent extra. A new RemoteViews that sets only
 * bluetooth_img goes to BatteryToggleWidget.pushWidgetUpdate with the application context, so the
 * other widget images are not set by this update.
 */
package com.solvano.battery.saver.master;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class BluetoothReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		RemoteViews views = new RemoteViews(context.getPackageName(),
		        R.layout.battery_toggle);
		// getDefaultAdapter returns null on devices without Bluetooth, which shows as off.
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		boolean btstate=bluetoothAdapter != null && bluetoothAdapter.isEnabled();
		if(btstate)
		  views.setImageViewResource(R.id.bluetooth_img, R.drawable.bluetooth_on);
		else
	      views.setImageViewResource(R.id.bluetooth_img, R.drawable.bluetooth_off);
		BatteryToggleWidget.pushWidgetUpdate(
				context.getApplicationContext(), views);
		}

}
