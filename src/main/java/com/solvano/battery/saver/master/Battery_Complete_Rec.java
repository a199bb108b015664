/*
 * Stops Charge_fullService and resets its static fullChargeState to 0, so a later run can play the
 * full-charge sound again.
 */
package com.solvano.battery.saver.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Battery_Complete_Rec extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		context.stopService(new Intent(context, Charge_fullService.class));
		 Charge_fullService.fullChargeState = 0;
	}
}
