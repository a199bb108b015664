/*
 * Checks BatteryToggleWidget through Robolectric's AppWidgetManager shadow. addWidget creates a
 * widget, and the provider's onUpdate draws it. icon reads back the drawable resource each
 * ImageView was built from. Device settings are set and read with ModesTest's device, put and
 * state. A broadcast of a toggle action changes a setting and pushes new views. The Launcher
 * shadow applies provider-wide pushes to each widget.
 */
package com.solvano.battery.saver.master;

import static com.solvano.battery.saver.master.ModesTest.app;
import static com.solvano.battery.saver.master.ModesTest.device;
import static com.solvano.battery.saver.master.ModesTest.put;
import static com.solvano.battery.saver.master.ModesTest.state;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.RemoteViews;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

@Config(shadows = WidgetTest.Launcher.class)
public class WidgetTest extends AppTest {

    /** A launcher shows what is pushed to the provider on each of its widgets. */
    @Implements(AppWidgetManager.class)
    public static class Launcher extends ShadowAppWidgetManager {
        /**
         * Routes an update addressed to the provider to every widget id the manager holds for it,
         * so getViewFor shows the pushed views.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /**
     * Order matches assertIcons' arguments; a shorter argument list checks only the leading icons,
     * eight leaves out airplane and gps.
     */
    static final int[] ICONS = {R.id.wifi_img, R.id.bluetooth_img, R.id.data_img, R.id.rotation_img,
            R.id.sync_img, R.id.sound_img, R.id.bright_img, R.id.timeout_img, R.id.airplane_img,
            R.id.gps_img};

    /**
     * Id of the most recently added widget; icon reads from this one, so each addWidget changes
     * what later checks see.
     */
    int widget;

    int addWidget() {
        widget = shadowOf(AppWidgetManager.getInstance(app()))
                .createWidget(BatteryToggleWidget.class, R.layout.battery_toggle);
        return widget;
    }

    /**
     * Applies the widget's current views again and compares by resource id, not by image.
     */
    int icon(int id) {
        ImageView view = shadowOf(AppWidgetManager.getInstance(app())).getViewFor(widget).findViewById(id);
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    void assertIcons(int... drawables) {
        for (int i = 0; i < drawables.length; i++) {
            assertEquals("icon " + i, drawables[i], icon(ICONS[i]));
        }
    }

    static void send(String action) {
        app().sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pops the next started activity, so each call checks a different one.
     */
    static String nextScreen() {
        return shadowOf(app()).getNextStartedActivity().getAction();
    }

    @Test
    public void onUpdateShowsTheDeviceStatesInTheIcons() {
        device(true);
        // Mode 1 is automatic brightness, shown as bright_auto.
        put(Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
        put(Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        ((AudioManager) app().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        addWidget();
        assertIcons(R.drawable.wifi_on, R.drawable.bluetooth_on, R.drawable.data_on,
                R.drawable.rotation_on, R.drawable.sync_on, R.drawable.vibration,
                R.drawable.bright_auto, R.drawable.timeout_30s, R.drawable.airplane_on,
                R.drawable.gps_on);

        device(false);
        // A new widget runs onUpdate again against the all-off state, and icon now reads it.
        addWidget();
        assertIcons(R.drawable.wifi_off, R.drawable.bluetooth_off, R.drawable.data_off,
                R.drawable.rotation_off, R.drawable.sync_off, R.drawable.sound_off,
                R.drawable.bright_medium, R.drawable.timeout_disable, R.drawable.airplane_off,
                R.drawable.gps_off);
    }

    @Test
    public void eachToggleChangesItsSettingAndStepsItsIcon() {
        device(false);
        addWidget();
        String[] actions = {BatteryToggleWidget.ACTION_WIFI, BatteryToggleWidget.ACTION_BLUETOOTH,
                BatteryToggleWidget.ACTION_MOBILE_DATA, BatteryToggleWidget.ACTION_ROTATION,
                BatteryToggleWidget.ACTION_SYNC, BatteryToggleWidget.ACTION_SOUND,
                BatteryToggleWidget.ACTION_BRIGHTNESS, BatteryToggleWidget.ACTION_TIMEOUT};
        for (String action : actions) {
            send(action);
        }
        // From all off, each of the eight actions ran once; ring2 is the normal ringer mode.
        assertEquals("wifi1 bt1 data1 sync1 gps0 air0 rot1 ring2 bright255 auto0 timeout15000 haptic0",
                state());
        assertIcons(R.drawable.wifi_on, R.drawable.bluetooth_on, R.drawable.data_on,
                R.drawable.rotation_on, R.drawable.sync_on, R.drawable.sound_on,
                R.drawable.bright_full, R.drawable.timeout_15s);

        // GPS and airplane mode are not switched directly: each opens its system settings screen,
        // and the airplane icon stays off.
        send(BatteryToggleWidget.ACTION_GPS);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextScreen());
        send(BatteryToggleWidget.ACTION_AIRPLANE);
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, nextScreen());
        assertEquals(R.drawable.airplane_off, icon(R.id.airplane_img));
    }

    @Test
    public void brightnessAndTimeoutTogglesCycleThroughTheirStepsAndWrap() {
        device(false);
        put(Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
        put(Settings.System.SCREEN_OFF_TIMEOUT, 600000);
        addWidget();
        // Starting from automatic: 35, 133, then 255 manual, then automatic again with 255 kept.
        String[] brightness = {"bright35 auto0", "bright133 auto0", "bright255 auto0", "bright255 auto1"};
        int[] brightIcons = {R.drawable.bright_low, R.drawable.bright_medium, R.drawable.bright_full,
                R.drawable.bright_auto};
        for (int i = 0; i < brightness.length; i++) {
            send(BatteryToggleWidget.ACTION_BRIGHTNESS);
            // Keeps only the bright and auto part of the state string.
            assertEquals(brightness[i], state().replaceAll(".*(bright\\S+ auto\\S+).*", "$1"));
            assertEquals(brightIcons[i], icon(R.id.bright_img));
        }
        // Starting from 600000 the timeout wraps to 15000, then steps through 30000, 60000 and
        // 180000 back to 600000, each with its own icon and toast.
        int[] timeouts = {15000, 30000, 60000, 180000, 600000};
        int[] timeoutIcons = {R.drawable.timeout_15s, R.drawable.timeout_30s, R.drawable.timeout_1m,
                R.drawable.timeout_3m, R.drawable.timeout_10m};
        int[] toasts = {R.string.screentimeout15s, R.string.screentimeout30s, R.string.screentimeout1min,
                R.string.screentimeout3min, R.string.screentimeout10min};
        for (int i = 0; i < timeouts.length; i++) {
            send(BatteryToggleWidget.ACTION_TIMEOUT);
            assertEquals(timeouts[i], ModesTest.sys(Settings.System.SCREEN_OFF_TIMEOUT));
            assertEquals(timeoutIcons[i], icon(R.id.timeout_img));
            assertEquals(app().getString(toasts[i]), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void iconReceiversSetTheirIconFromTheDeviceWhenTheirBroadcastComes() {
        // Icons are drawn while everything is off, then the device turns on without a push, so
        // each icon changes only when its own broadcast arrives.
        device(false);
        addWidget();
        device(true);
        for (String action : new String[] {"android.net.wifi.WIFI_STATE_CHANGED",
                BluetoothAdapter.ACTION_STATE_CHANGED, Intent.ACTION_AIRPLANE_MODE_CHANGED,
                "android.net.conn.CONNECTIVITY_CHANGE", AudioManager.RINGER_MODE_CHANGED_ACTION,
                "android.location.PROVIDERS_CHANGED", "com.android.sync.SYNC_CONN_STATUS_CHANGED"}) {
            send(action);
        }
        assertEquals(R.drawable.wifi_on, icon(R.id.wifi_img));
        assertEquals(R.drawable.bluetooth_on, icon(R.id.bluetooth_img));
        assertEquals(R.drawable.airplane_on, icon(R.id.airplane_img));
        assertEquals(R.drawable.data_on, icon(R.id.data_img));
        assertEquals(R.drawable.sound_on, icon(R.id.sound_img));
        assertEquals(R.drawable.gps_on, icon(R.id.gps_img));
        assertEquals(R.drawable.sync_on, icon(R.id.sync_img));

        // A device without Bluetooth shows it off.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        send(BluetoothAdapter.ACTION_STATE_CHANGED);
        assertEquals(R.drawable.bluetooth_off, icon(R.id.bluetooth_img));
    }
}
