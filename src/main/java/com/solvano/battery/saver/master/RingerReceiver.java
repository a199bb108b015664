/*
 * Each time it receives a broadcast, it reads the current ringer mode and sets the widget's sound
 * image. Silent shows the off icon, normal shows the on icon, and any other mode shows vibration.
 * It then pushes the views through BatteryToggleWidget.pushWidgetUpdate.
 */
package com.solvano.battery.saver.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.RemoteViews;

public class RingerReceiver extends BroadcastReceiver {

	AudioManager audioManager;

	@Override
	public void onReceive(Context context, Intent intent) {

		// A fresh RemoteViews is built on each call, so this update carries only the sound image
		// change.
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.battery_toggle);
		audioManager = (AudioManager) context.getSystemService(android.content.Context.AUDIO_SERVICE);
		AudioManager myAudioManager = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
		if (myAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
			views.setImageViewResource(R.id.sound_img, R.drawable.sound_off);

		} else if (myAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			views.setImageViewResource(R.id.sound_img, R.drawable.sound_on);
		}

		else {
			views.setImageViewResource(R.id.sound_img, R.drawable.vibration);
		}
		BatteryToggleWidget.pushWidgetUpdate(context.getApplicationContext(), views);
	}
}
