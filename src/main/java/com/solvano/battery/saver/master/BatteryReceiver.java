/*
 * Checks three default-preference switches on every broadcast, independently, so any combination
 * can fire: "powercable" opens SettingActitivity in a new task, "plugin" plays the plug sound, and
 * "fullcharge" starts Charge_fullService to watch for a full battery.
 */
package com.solvano.battery.saver.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

public class BatteryReceiver extends BroadcastReceiver
{
	Context context;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		this.context=context;
		prefs=PreferenceManager.getDefaultSharedPreferences(this.context);
		editor = prefs.edit();
		
		if(prefs.getBoolean("powercable", false))
		{
			Intent dialogIntent = new Intent(this.context, SettingActitivity.class);
			dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.context.startActivity(dialogIntent);
		}
		if(prefs.getBoolean("plugin",false))
		{
			MediaPlayer mPlayer = MediaPlayer.create(this.context, R.raw.plug);
			// MediaPlayer.create returns null when no player can be made; the completion listener
			// releases the player once the sound ends.
			if (mPlayer != null) {
				mPlayer.setOnCompletionListener(MediaPlayer::release);
				mPlayer.start();
			}
	    }
		if(prefs.getBoolean("fullcharge", false))
		{
			this.context.startService(new Intent(this.context, Charge_fullService.class));
		}
		    
	}

}
