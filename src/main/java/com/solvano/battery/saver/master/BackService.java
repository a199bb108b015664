/*
 * Watches battery broadcasts for as long as the service lives: onCreate registers an inner
 * receiver for ACTION_BATTERY_CHANGED and a custom update action, and onDestroy unregisters it.
 * Each battery change becomes a percent, and the first reading below 21 opens DialogActivity. The
 * alertPending flag, shared by the service and its receiver, limits that to one launch per service
 * instance, because nothing in this class sets it back to true.
 */
package com.solvano.battery.saver.master;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;

public class BackService extends Service
{
	
	private static void updateWidgets(Context context) 
	{
		new ComponentName(context, BackService.class);
	}
	boolean alertPending=true;
	private static final IntentFilter batteryFilter;
	
	static
	{
		batteryFilter = new IntentFilter();
        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        batteryFilter.addAction("com.solvano.battery.saver.master.battery.action.UPDATE");
	}
	
	private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() 
	{
        private float batteryPercent = 0;

        @Override
        public void onReceive(Context context, Intent intent) {
        	
            String action = intent.getAction();
            if (action != null && action.equals(Intent.ACTION_BATTERY_CHANGED))
            {
                int extraLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                // A missing scale defaults to 1 and a missing level to -1, which gives a negative
                // percent and so counts as low.
                int extraScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 1);
                
                if (extraScale > 0) 
                {
                    // Integer division happens before the value is stored: level 41 on scale 200
                    // gives 4100/200 = 20, which is below 21 and raises the alert.
                    batteryPercent = ((100*extraLevel)/ extraScale);
                } 
                else
                {
                    batteryPercent = extraLevel;
                }

                if(batteryPercent<21 )
            	{
                	if(alertPending)
                	{
                		Intent dialogIntent = new Intent(context, DialogActivity.class);
                	    // Starting an activity from a service context requires
                	    // FLAG_ACTIVITY_NEW_TASK.
                	    dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                	    context.startActivity(dialogIntent);
                	    alertPending = false ;
                	}
            	}
                
                updateWidgets(context);
            }
            else if (action != null && action.equals("com.solvano.battery.saver.master.battery.action.UPDATE")) {
                updateWidgets(context);
            }
        }
    };
	
	@Override
	public IBinder onBind(Intent intent) 
	{
		return null;
	}

	@Override
    public void onCreate() {
        this.registerReceiver(batteryReceiver, batteryFilter);
    }

    @Override
    public void onDestroy() {
        this.unregisterReceiver(batteryReceiver);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        if (intent != null && intent.getAction() != null
                && intent.getAction().equals("com.solvano.battery.saver.master.battery.action.UPDATE")) {
            updateWidgets(this);
        }
    }
}
