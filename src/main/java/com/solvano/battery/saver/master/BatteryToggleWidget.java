/*
 * Builds a home-screen widget of ten toggle buttons and paints each icon from the device's current
 * setting. On each update the provider wires every button to a broadcast PendingIntent carrying
 * one of the ACTION_ strings. It then reads Wi-Fi, Bluetooth, rotation, mobile data, brightness,
 * ringer, airplane, sync, screen timeout and GPS state. Most of these checks also write a numeric
 * code into a static field of BatteryToggleReceiver, so that class and this provider share state
 * through those fields. The finished RemoteViews is pushed to all instances of the widget at once.
 */
package com.solvano.battery.saver.master;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.RemoteViews;
import android.widget.Toast;

import util.AppListUtils;

public class BatteryToggleWidget extends AppWidgetProvider {
    /**
     * Intent actions sent when a toggle is tapped; each button gets its own action, so the
     * broadcasts can be told apart by action alone.
     */
    public static String ACTION_WIFI = "com.solvano.battery.saver.master.wifi";
    public static String ACTION_BLUETOOTH = "com.solvano.battery.saver.master.bluetooth";
    public static String ACTION_MOBILE_DATA = "com.solvano.battery.saver.master.mobileData";
    public static String ACTION_BRIGHTNESS = "com.solvano.battery.saver.master.brightness";
    public static String ACTION_SOUND = "com.solvano.battery.saver.master.sound";
    public static String ACTION_GPS = "com.solvano.battery.saver.master.gps";
    public static String ACTION_TIMEOUT = "com.solvano.battery.saver.master.timeout";
    public static String ACTION_AIRPLANE = "com.solvano.battery.saver.master.airplane";
    public static String ACTION_SYNC = "com.solvano.battery.saver.master.sync";
    public static String ACTION_ROTATION = "com.solvano.battery.saver.master.rotation";

    /**
     * Values read during onUpdate; they are kept on the instance but are only used within that
     * call.
     */
    private int screenBrightness;
    private int autoBrightness;
    private boolean airplaneModeOn;
    private int timeoutSeconds;
    AudioManager audioManager;
    private WifiManager wifiManager;

    /**
     * Wraps a bare Intent that has only an action into a broadcast PendingIntent. Every call uses
     * request code 0, so two of these differ only by action. Calling again with the same action
     * returns the matching PendingIntent, updated in place because of FLAG_UPDATE_CURRENT.
     */
    public static PendingIntent createActionIntent(Context context, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        return (PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Applies the views to every widget instance of this provider through its ComponentName,
     * rather than to specific widget ids.
     */
    public static void pushWidgetUpdate(Context ctx, RemoteViews rv) {
        ComponentName comp = new ComponentName(ctx, BatteryToggleWidget.class);
        AppWidgetManager mgr = AppWidgetManager.getInstance(ctx);
        mgr.updateAppWidget(comp, rv);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews rv;
        rv = new RemoteViews(context.getPackageName(), R.layout.battery_toggle);
        rv.setOnClickPendingIntent(R.id.wifi_toggle, createActionIntent(context, ACTION_WIFI));
        rv.setOnClickPendingIntent(R.id.bluetooth_toggle, createActionIntent(context, ACTION_BLUETOOTH));
        rv.setOnClickPendingIntent(R.id.data_toggle, createActionIntent(context, ACTION_MOBILE_DATA));
        rv.setOnClickPendingIntent(R.id.brightness_toggle, createActionIntent(context, ACTION_BRIGHTNESS));
        rv.setOnClickPendingIntent(R.id.volume_toggle, createActionIntent(context, ACTION_SOUND));
        rv.setOnClickPendingIntent(R.id.Gps_toggle, createActionIntent(context, ACTION_GPS));
        rv.setOnClickPendingIntent(R.id.Time_out_toggle, createActionIntent(context, ACTION_TIMEOUT));
        rv.setOnClickPendingIntent(R.id.airplane_toggle, createActionIntent(context, ACTION_AIRPLANE));
        rv.setOnClickPendingIntent(R.id.sync_toggle, createActionIntent(context, ACTION_SYNC));
        rv.setOnClickPendingIntent(R.id.Rotation_toggle, createActionIntent(context, ACTION_ROTATION));

        //Check WifiState
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi code for the receiver: 1 when enabled, 0 otherwise.
        if (wifiManager.isWifiEnabled()) {
            rv.setImageViewResource(R.id.wifi_img, R.drawable.wifi_on);
            BatteryToggleReceiver.wifiState = 1;
        } else {
            rv.setImageViewResource(R.id.wifi_img, R.drawable.wifi_off);
            BatteryToggleReceiver.wifiState = 0;
        }

        //Check BluetoothState
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        if (bt != null) {
            if (bt.isEnabled()) {
                rv.setImageViewResource(R.id.bluetooth_img, R.drawable.bluetooth_on);
                BatteryToggleReceiver.bluetoothState = 1;
            } else {
                rv.setImageViewResource(R.id.bluetooth_img, R.drawable.bluetooth_off);
                BatteryToggleReceiver.bluetoothState = 0;
            }
        } else {
            Toast.makeText(context, "Bluetooth is not exist", Toast.LENGTH_LONG).show();
        }

        //Check Rotation State
        if (Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            rv.setImageViewResource(R.id.rotation_img, R.drawable.rotation_on);
            BatteryToggleReceiver.rotationState = 1;
        } else {
            rv.setImageViewResource(R.id.rotation_img, R.drawable.rotation_off);
            BatteryToggleReceiver.rotationState = 0;
        }

        //Check Mobile Data State
        if (AppListUtils.isMobileDataEnabled(context)) {
            rv.setImageViewResource(R.id.data_img, R.drawable.data_on);
            BatteryToggleReceiver.dataState = 1;
        } else {
            rv.setImageViewResource(R.id.data_img, R.drawable.data_off);
            BatteryToggleReceiver.dataState = 0;
        }

        //Check Brightness State
        screenBrightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
        autoBrightness = AppListUtils.getBrightnessMode(context);

        // Automatic mode takes precedence over the manual level. Otherwise the 0 to 255 level
        // picks a band: for example, 100 is above 35 and at most 133, which gives the medium icon
        // and brightnessState 100. A value above 255 matches no band and leaves both the icon and
        // the state unchanged.
        if (autoBrightness == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            rv.setImageViewResource(R.id.bright_img, R.drawable.bright_auto);
            BatteryToggleReceiver.brightnessState = 0;
        } else {
            if ((screenBrightness <= 35)) {
                rv.setImageViewResource(R.id.bright_img, R.drawable.bright_low);
                BatteryToggleReceiver.brightnessState = 50;
            } else if (screenBrightness > 35 && screenBrightness <= 133) {
                rv.setImageViewResource(R.id.bright_img, R.drawable.bright_medium);
                BatteryToggleReceiver.brightnessState = 100;
            } else if (screenBrightness > 133 && screenBrightness <= 255) {
                rv.setImageViewResource(R.id.bright_img, R.drawable.bright_full);
                BatteryToggleReceiver.brightnessState = 90;
            }
        }

        //Check Sound State
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // Ringer codes written for the receiver are silent 1, normal 2 and vibrate 0; any other
        // mode changes neither the icon nor soundState.
        if (am.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            rv.setImageViewResource(R.id.sound_img, R.drawable.sound_off);
            BatteryToggleReceiver.soundState = 1;
        } else if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            rv.setImageViewResource(R.id.sound_img, R.drawable.sound_on);
            BatteryToggleReceiver.soundState = 2;
        } else if (am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            BatteryToggleReceiver.soundState = 0;
            rv.setImageViewResource(R.id.sound_img, R.drawable.vibration);
        }

        //Check Airplane State
        airplaneModeOn = AppListUtils.isAirplaneModeOn(context);
        if (airplaneModeOn) {
            rv.setImageViewResource(R.id.airplane_img, R.drawable.airplane_on);
            BatteryToggleReceiver.airplaneState = 1;
        } else {
            rv.setImageViewResource(R.id.airplane_img, R.drawable.airplane_off);
            BatteryToggleReceiver.airplaneState = 0;
        }

        //Check Sync State
        if (ContentResolver.getMasterSyncAutomatically()) {
            rv.setImageViewResource(R.id.sync_img, R.drawable.sync_on);
            BatteryToggleReceiver.syncState = 1;
        } else {
            rv.setImageViewResource(R.id.sync_img, R.drawable.sync_off);
            BatteryToggleReceiver.syncState = 0;
        }

        // SCREEN_OFF_TIMEOUT is in milliseconds and is integer-divided to seconds, then to
        // minutes. For example, 30000 gives 30 s and state 2, while 90000 gives 90 s, rounds down
        // to 1 minute and gives state 3. A value of 180000 gives state 4. A missing setting gives
        // -1, then 0 s, which shows the disable icon with state 0. Any other value, including 10
        // minutes, stores state 0.
        timeoutSeconds = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1);
        timeoutSeconds = timeoutSeconds / 1000;

        if (timeoutSeconds < 60) {
            if (timeoutSeconds == 15) {
                rv.setImageViewResource(R.id.timeout_img, R.drawable.timeout_15s);
                BatteryToggleReceiver.timeoutState = 1;
            } else if (timeoutSeconds == 30) {
                rv.setImageViewResource(R.id.timeout_img, R.drawable.timeout_30s);
                BatteryToggleReceiver.timeoutState = 2;
            } else {
                rv.setImageViewResource(R.id.timeout_img, R.drawable.timeout_disable);
                BatteryToggleReceiver.timeoutState = 0;
            }
        } else if (timeoutSeconds >= 60) {
            int timeoutMinutes = timeoutSeconds / 60;
            if (timeoutMinutes == 1) {
                rv.setImageViewResource(R.id.timeout_img, R.drawable.timeout_1m);
                BatteryToggleReceiver.timeoutState = 3;
            } else if (timeoutMinutes == 3) {
                rv.setImageViewResource(R.id.timeout_img, R.drawable.timeout_3m);
                BatteryToggleReceiver.timeoutState = 4;
            } else if (timeoutMinutes == 10) {
                rv.setImageViewResource(R.id.timeout_img, R.drawable.timeout_10m);
                BatteryToggleReceiver.timeoutState = 0;
            } else {
                rv.setImageViewResource(R.id.timeout_img, R.drawable.timeout_disable);
                BatteryToggleReceiver.timeoutState = 0;
            }
        }

        //Check GPS state
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS only switches the icon; no BatteryToggleReceiver field is written for it.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            rv.setImageViewResource(R.id.gps_img, R.drawable.gps_off);
        } else {
            rv.setImageViewResource(R.id.gps_img, R.drawable.gps_on);
        }

        pushWidgetUpdate(context, rv);
    }
}
