/*
 * Waits for the battery level to reach 100, then plays the full-charge sound and stops itself.
 * onCreate registers a receiver for ACTION_BATTERY_CHANGED, whose sticky value is delivered soon
 * after registration, so a battery that is already full ends the service almost at once; onDestroy
 * unregisters it. The static fullChargeState gates the sound: 0 allows one play and 2 blocks it
 * until Battery_Complete_Rec resets it.
 */
package com.solvano.battery.saver.master;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.IBinder;
import android.preference.PreferenceManager;

public class Charge_fullService extends Service
{
	private static IntentFilter batteryFilter;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	public static int fullChargeState = 0;
	
	private final BroadcastReceiver batteryReceiver = new BroadcastReceiver()
	{
        private float batteryPercent = 0;

        @Override
        public void onReceive(Context context, Intent intent)
        {
        	int extraLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        	
			// Compares the raw level with 100 and ignores EXTRA_SCALE; the default of -1 never
			// matches.
			if(extraLevel==100)
			{
				if(fullChargeState == 0)
				{
					// With "plugin" on, BatteryReceiver may already be playing the plug sound, so
					// this sound starts 1500 ms later on a separate thread.
					if(!prefs.getBoolean("plugin",false))
					{
						MediaPlayer mPlayer = MediaPlayer.create(context, R.raw.full_charge);
						mPlayer.setOnCompletionListener(MediaPlayer::release);
				        mPlayer.start();
				    }
					else
					{
						// delay so the plug-in sound can finish first
						new Thread(new Runnable() {
						    @Override
						    public void run() 
						    {
						    	try 
						    	{
						    		Thread.sleep(1500);
						    		MediaPlayer mPlayer = MediaPlayer.create(context, R.raw.full_charge);
						    		mPlayer.setOnCompletionListener(MediaPlayer::release);
						    		mPlayer.start();
								} catch (InterruptedException e) 
								{
									e.printStackTrace();
								}
						    }
						}).start();
					}
					fullChargeState = 2;
				}
				// Stops at level 100 whether or not a sound played during this run.
				Charge_fullService.this.stopSelf();
			}
        }
    };

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
    public void onCreate()
	{
		super.onCreate();
		prefs=PreferenceManager.getDefaultSharedPreferences(this);	
		editor = prefs.edit();
		batteryFilter =new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, batteryFilter);
    }

	@Override
    public void onDestroy()
	{
        unregisterReceiver(batteryReceiver);
    }

    @Override	
	public int onStartCommand(Intent intent, int flags, int startid)
    {
		return super.onStartCommand(intent, flags, startid);
    }
}
