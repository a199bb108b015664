/*
 * Checks the save-mode tab, the fixed Normal, Sleep and Extra save screens, the user mode editor
 * Your_Mode with its dialog and pickers, and the AppListUtils setters and getters. device(on) puts
 * every simulated setting into a known all-on or all-off baseline, and state() reads the same
 * settings back as one string, so each assertion compares a whole profile. Several screens keep
 * static counters that can outlive a test, so tests relying on first-use behaviour call
 * resetFlags() before opening any screen. Pickers are driven through pick(), which follows the
 * intent the editor starts.
 */
package com.solvano.battery.saver.master;

import static android.provider.Settings.System.ACCELEROMETER_ROTATION;
import static android.provider.Settings.System.HAPTIC_FEEDBACK_ENABLED;
import static android.provider.Settings.System.SCREEN_BRIGHTNESS;
import static android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE;
import static android.provider.Settings.System.SCREEN_OFF_TIMEOUT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.widget.Checkable;
import android.widget.TabHost;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import util.AppListUtils;

public class ModesTest extends AppTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    /**
     * Returns -1 for a key never written, so an unset setting shows as -1 in state().
     */
    static int sys(String key) {
        return Settings.System.getInt(app().getContentResolver(), key, -1);
    }

    static void put(String key, int value) {
        Settings.System.putInt(app().getContentResolver(), key, value);
    }

    /**
     * Maps a flag to the 1 or 0 used in state() and in the integer settings.
     */
    static int on(boolean b) {
        return b ? 1 : 0;
    }

    /**
     * Every setting that state() reads gets a baseline value; brightness mode is always manual,
     * while level and screen timeout take distinct values (200 or 100, ten or two minutes), so a
     * profile that leaves them alone is visible.
     */
    static void device(boolean on) {
        Context c = app();
        ((WifiManager) c.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(on);
        if (on) BluetoothAdapter.getDefaultAdapter().enable();
        else BluetoothAdapter.getDefaultAdapter().disable();
        // A device reads mobile data through its data subscription, and System's airplane key from Global.
        TelephonyManager phone = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDataEnabled(on);
        shadowOf(phone).setTelephonyManagerForSubscriptionId(
                SubscriptionManager.getDefaultDataSubscriptionId(), phone);
        ContentResolver.setMasterSyncAutomatically(on);
        shadowOf((LocationManager) c.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(on);
        ((AudioManager) c.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(
                on ? AudioManager.RINGER_MODE_NORMAL : AudioManager.RINGER_MODE_SILENT);
        put(ACCELEROMETER_ROTATION, on(on));
        put(SCREEN_BRIGHTNESS, on ? 200 : 100);
        put(SCREEN_BRIGHTNESS_MODE, 0);
        put(SCREEN_OFF_TIMEOUT, on ? 600000 : 120000);
        put(HAPTIC_FEEDBACK_ENABLED, on(on));
        Settings.Global.putInt(c.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on(on));
        put(Settings.System.AIRPLANE_MODE_ON, on(on));
    }

    /**
     * Fields come in a fixed order and are all numbers: ring is the AudioManager ringer mode (0
     * silent, 2 normal), timeout is in milliseconds, and air is read from Global with -1 when
     * unset.
     */
    static String state() {
        Context c = app();
        return "wifi" + on(((WifiManager) c.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled())
                + " bt" + on(BluetoothAdapter.getDefaultAdapter().isEnabled())
                + " data" + on(((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE)).isDataEnabled())
                + " sync" + on(ContentResolver.getMasterSyncAutomatically())
                + " gps" + on(((LocationManager) c.getSystemService(Context.LOCATION_SERVICE))
                        .isProviderEnabled(LocationManager.GPS_PROVIDER))
                + " air" + Settings.Global.getInt(c.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, -1)
                + " rot" + sys(ACCELEROMETER_ROTATION)
                + " ring" + ((AudioManager) c.getSystemService(Context.AUDIO_SERVICE)).getRingerMode()
                + " bright" + sys(SCREEN_BRIGHTNESS) + " auto" + sys(SCREEN_BRIGHTNESS_MODE)
                + " timeout" + sys(SCREEN_OFF_TIMEOUT) + " haptic" + sys(HAPTIC_FEEDBACK_ENABLED);
    }

    static <T extends Activity> T open(Class<T> screen) {
        // setup() runs the lifecycle through resume, so views are ready to click and read.
        return Robolectric.buildActivity(screen).setup().get();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean checked(Activity a, int id) {
        return ((Checkable) a.findViewById(id)).isChecked();
    }

    /**
     * These counters are static and can survive from one test to the next even though the
     * application is new; zeroing them puts each screen back in its first-use state.
     */
    static void resetFlags() {
        Your_Mode_dialog.configured = 0;
        Your_Mode_dialog.applied = 0;
        Your_Mode.exitFlag = 0;
        Your_Mode.firstTimeSaved = 0;
        Your_Mode.timeoutRestored = 0;
        Brightness.brightnessFlag = 0;
        TimeOut.userSelected = 0;
    }

    @Test
    public void saveModeTabShowsStoredModeAndEachRowOpensItsScreen() {
        // Stored mode 3 must select the extra save radio button and no other.
        prefs().edit().putInt("mode", 3).commit();
        MainActivity main = open(MainActivity.class);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("mode");
        // Idled after switching to the mode tab so the radio buttons reflect the stored mode.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(checked(main, R.id.rbextrasave));
        assertFalse(checked(main, R.id.rbnormal) || checked(main, R.id.rbsleep) || checked(main, R.id.rbyourmode));

        // Rows and screens pair by index; the user mode row opens the dialog while the user mode
        // button opens the editor.
        int[] rows = {R.id.rlnormal, R.id.rlSleep, R.id.rlExtraSave, R.id.rlYourMode, R.id.byourmode};
        Class<?>[] screens = {Normal_Mode.class, Sleep_Mode.class, Extrasave_Mode.class,
                Your_Mode_dialog.class, Your_Mode.class};
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            // getNextStartedActivity consumes each intent, so every click is checked against its
            // own launch.
            assertEquals(screens[i].getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void normalModeSetAppliesItsProfileAndCancelChangesNothing() {
        // All off except Wi-Fi and sync, so Normal's effect on both is visible.
        device(false);
        ((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        ContentResolver.setMasterSyncAutomatically(true);
        String before = state();
        Normal_Mode cancel = open(Normal_Mode.class);
        click(cancel, R.id.bnormalcancel);
        assertTrue(cancel.isFinishing());
        // Cancel finishes without touching any setting or the stored mode, which stays at its
        // default 0.
        assertEquals(before, state());
        assertEquals(0, prefs().getInt("mode", 0));

        Normal_Mode set = open(Normal_Mode.class);
        click(set, R.id.bnormalset);
        assertTrue(set.isFinishing());
        // Set stores mode 1 and applies the profile at once, except for airplane mode.
        assertEquals(1, prefs().getInt("mode", 0));
        String profile = "wifi0 bt0 data1 sync0 gps0 air0 rot1 ring2 bright0 auto0 timeout30000 haptic0";
        assertEquals(profile, state());
        // Airplane mode is still off after 14 minutes and on by 15, so Normal switches it on after
        // a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
        assertEquals(profile, state());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(profile.replace("air0", "air1"), state());

        // A mode chosen meanwhile keeps airplane mode off.
        Settings.Global.putInt(app().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
        click(open(Normal_Mode.class), R.id.bnormalset);
        click(open(Sleep_Mode.class), R.id.bsleepset);
        // Fifteen minutes covers that delay, so a switch left pending by the first Normal would
        // have fired by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertTrue(state().contains("air0"));
    }

    @Test
    public void sleepModeSetAppliesItsProfile() {
        // Here air1, haptic1 and auto0 equal the all-on baseline, so this profile does not show
        // whether Sleep writes them.
        device(true);
        Sleep_Mode sleep = open(Sleep_Mode.class);
        click(sleep, R.id.bsleepset);
        assertTrue(sleep.isFinishing());
        assertEquals(2, prefs().getInt("mode", 0));
        assertEquals("wifi0 bt0 data1 sync0 gps0 air1 rot0 ring0 bright35 auto0 timeout15000 haptic1",
                state());
    }

    @Test
    public void extraSaveModeSetAppliesItsProfile() {
        // gps1, auto0 and haptic1 equal the all-on baseline, so only the other fields prove what
        // Extra save writes.
        device(true);
        Extrasave_Mode extra = open(Extrasave_Mode.class);
        click(extra, R.id.bextrasaveset);
        assertTrue(extra.isFinishing());
        // Stored mode codes across these tests: 1 Normal, 2 Sleep, 3 Extra save, 4 user mode.
        assertEquals(3, prefs().getInt("mode", 0));
        assertEquals("wifi0 bt0 data0 sync0 gps1 air0 rot0 ring0 bright35 auto0 timeout15000 haptic1",
                state());
    }

    @Test
    public void yourModeDialogStoresTheSnapshotFirstThenAppliesIt() {
        // With zeroed counters the first Set stores the current device state instead of applying a
        // profile.
        resetFlags();
        device(true);
        ((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        // Automatic brightness and a 60-second timeout make the snapshot differ from both
        // baselines.
        put(SCREEN_BRIGHTNESS_MODE, 1);
        put(SCREEN_OFF_TIMEOUT, 60000);
        String snapshot = state();
        Your_Mode_dialog first = open(Your_Mode_dialog.class);
        click(first, R.id.bydmset);
        assertTrue(first.isFinishing());
        assertEquals(4, prefs().getInt("mode", 0));
        // The first Set leaves the device exactly as snapshotted while storing mode 4.
        assertEquals(snapshot, state());

        // The device is then moved away from the snapshot in every field state() reads.
        device(false);
        ((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        put(ACCELEROMETER_ROTATION, 1);
        Your_Mode_dialog later = open(Your_Mode_dialog.class);
        // Because automatic brightness was stored, the dialog labels it Auto instead of a
        // percentage.
        assertEquals("Auto", text(later, R.id.brighttext));
        click(later, R.id.bydmset);
        assertEquals(4, prefs().getInt("mode", 0));
        // The second Set restores the snapshot except the brightness level: with automatic mode
        // stored, the level 100 left by device(false) stays.
        assertEquals(snapshot.replace("bright200", "bright100"), state());

        // Counters are zeroed again so the next Set stores a new snapshot with manual brightness
        // at 200.
        resetFlags();
        put(SCREEN_BRIGHTNESS_MODE, 0);
        put(SCREEN_BRIGHTNESS, 200);
        Your_Mode_dialog top = open(Your_Mode_dialog.class);
        // Live level 200 is labelled 100%.
        assertEquals("100%", text(top, R.id.brighttext));
        click(top, R.id.bydmset);
        put(SCREEN_BRIGHTNESS, 100);
        click(open(Your_Mode_dialog.class), R.id.bydmset);
        // After the live level drops to 100, applying the stored 100% writes 255, not the
        // snapshotted 200.
        assertEquals(255, sys(SCREEN_BRIGHTNESS));
    }

    /**
     * Asserts the row starts the expected picker, builds that picker from the same intent, clicks
     * one choice and requires the picker to close.
     */
    static void pick(Activity from, int row, Class<? extends Activity> picker, int choice) {
        click(from, row);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(picker.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(picker, intent).setup().get();
        click(screen, choice);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void yourModeRowsToggleThePickersShowTheirChoiceAndSaveAppliesTheProfile() {
        // From zeroed counters and the all-off baseline, every editor toggle starts at OFF.
        resetFlags();
        device(false);
        ActivityController<Your_Mode> screen = Robolectric.buildActivity(Your_Mode.class).setup();
        Your_Mode mode = screen.get();
        int[] rows = {R.id.rlyourmodewifi, R.id.rlyourmodeBluetooth, R.id.rlyourmodeMobileData,
                R.id.rlyourmodeSYN, R.id.rlyourmodeHapticFeedback, R.id.rlyourmodeSound};
        int[] labels = {R.id.tvwifistate, R.id.tvbluetoothstate, R.id.tvmobiledatastate,
                R.id.tvsyncstate, R.id.tvhapticfeedbackstate, R.id.tvsoundstate};
        for (int i = 0; i < rows.length; i++) {
            assertEquals("OFF", text(mode, labels[i]));
            click(mode, rows[i]);
            assertEquals("ON", text(mode, labels[i]));
        }
        // A second click toggles sound back, so sound ends OFF while the other five stay ON.
        click(mode, R.id.rlyourmodeSound);
        assertEquals("OFF", text(mode, R.id.tvsoundstate));

        pick(mode, R.id.rlyourmodebrightness, Brightness.class, R.id.rlbr40);
        // Pausing and resuming the editor, as returning from the picker would, lets it show the
        // picked value.
        screen.pause().resume();
        assertEquals("40%", text(mode, R.id.tvbritnessstate));
        pick(mode, R.id.rlyourmodetimeScreen, TimeOut.class, R.id.rlsto2min);
        screen.pause().resume();
        assertEquals("2Min", text(mode, R.id.tvscreentimeoutstate));

        // Save closes the editor and applies its profile at once.
        click(mode, R.id.setyourmode);
        assertTrue(mode.isFinishing());
        // The 40% choice is expected as level 108 and the 2-minute choice as 120000 ms; gps,
        // airplane and rotation stay off from the baseline.
        String profile = "wifi1 bt1 data1 sync1 gps0 air0 rot0 ring0 bright108 auto0 timeout120000 haptic1";
        assertEquals(profile, state());
        // Each toggle and picker choice is stored under its own key, with sound 0, brightness 108
        // and timeout 120.
        assertEquals("1 1 1 1 1 0 108 120", prefs().getInt("forWifi", -1) + " "
                + prefs().getInt("forBlueTooth", -1) + " " + prefs().getInt("formobileData", -1) + " "
                + prefs().getInt("forSync", -1) + " " + prefs().getInt("forhepticFeedback", -1) + " "
                + prefs().getInt("forSound", -1) + " " + prefs().getInt("forBrightness", -1) + " "
                + prefs().getInt("forTimeout", -1));

        // The dialog shows the editor's profile and its Set applies it.
        device(true);
        // Opened after the editor saved, the dialog shows the editor's sound, brightness and
        // timeout rather than the all-on device.
        Your_Mode_dialog dialog = open(Your_Mode_dialog.class);
        assertEquals("OFF 40% 2Min", text(dialog, R.id.soundtext) + " " + text(dialog, R.id.brighttext)
                + " " + text(dialog, R.id.timeouttext));
        click(dialog, R.id.bydmset);
        // Set writes the editor's profile and turns airplane mode off, while gps and rotation keep
        // their all-on baseline values.
        assertEquals(profile.replace("gps0 air0 rot0", "gps1 air0 rot1"), state());

        // Reopened in a theme colour, the saved profile's Save applies its timeout again.
        put(SCREEN_OFF_TIMEOUT, 600000);
        // A colour stored under colr becomes the editor's background ColorDrawable.
        prefs().edit().putInt("colr", 0xFF336699).commit();
        Your_Mode again = open(Your_Mode.class);
        assertEquals(0xFF336699,
                ((ColorDrawable) again.findViewById(R.id.rlyourmode).getBackground()).getColor());
        click(again, R.id.setyourmode);
        // Saving again writes the saved 2-minute timeout over the ten minutes just set, and tOut
        // holds 4, the same code the TimeOut picker stores for 2 minutes.
        assertEquals(120000, sys(SCREEN_OFF_TIMEOUT));
        assertEquals(4, prefs().getInt("tOut", 0));
    }

    @Test
    public void yourModeScreensWorkWithoutBluetoothOrWifiInfo() {
        resetFlags();
        // With no Bluetooth adapter and no Wi-Fi entry, both labels must fall back to OFF and no
        // screen may fail.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        Your_Mode mode = open(Your_Mode.class);
        assertEquals("OFF OFF", text(mode, R.id.tvwifistate) + " " + text(mode, R.id.tvbluetoothstate));
        click(mode, R.id.setyourmode);
        assertTrue(mode.isFinishing());

        resetFlags();
        Your_Mode_dialog dialog = open(Your_Mode_dialog.class);
        assertEquals("OFF OFF", text(dialog, R.id.wifitext) + " " + text(dialog, R.id.blueToothtext));
        // The first Set stores a snapshot and the second applies it, so both paths run without
        // Bluetooth or Wi-Fi info.
        click(dialog, R.id.bydmset);
        Your_Mode_dialog apply = open(Your_Mode_dialog.class);
        click(apply, R.id.bydmset);
        assertTrue(apply.isFinishing());
    }

    @Test
    public void yourModeCancelAndBackRestoreTheFirstTimeoutAndBrightness() {
        // All-on baseline: brightness 200 and a ten-minute timeout.
        resetFlags();
        device(true);
        // The editor is left once by Cancel and once by Back, without resetting counters in
        // between.
        for (int back = 0; back < 2; back++) {
            ActivityController<Your_Mode> screen = Robolectric.buildActivity(Your_Mode.class).setup();
            Your_Mode mode = screen.get();
            pick(mode, R.id.rlyourmodetimeScreen, TimeOut.class, R.id.rlsto15sec);
            pick(mode, R.id.rlyourmodebrightness, Brightness.class, R.id.rlbr10);
            screen.pause().resume();
            // The 10% choice is applied live as level 35 while the editor is still open.
            assertEquals(35, sys(SCREEN_BRIGHTNESS));
            if (back == 1) {
                mode.onBackPressed();
            } else {
                click(mode, R.id.bcancelyourmode);
            }
            assertTrue(mode.isFinishing());
            // Leaving without saving restores level 200, keeps the first timeout of 600000 ms in
            // forTimeout, and the picker shows 10 minutes checked.
            assertEquals(200, sys(SCREEN_BRIGHTNESS));
            assertEquals(600000, prefs().getInt("forTimeout", 0));
            assertTrue(checked(open(TimeOut.class), R.id.tb10min));
        }
        // Saved at live level 200, the profile holds 100% as 255.
        Your_Mode top = open(Your_Mode.class);
        click(top, R.id.setyourmode);
        assertEquals(255, prefs().getInt("forBrightness", 0));
        // Reopened, the editor labels the stored 255 as 100%.
        assertEquals("100%", text(open(Your_Mode.class), R.id.tvbritnessstate));
    }

    @Test
    public void pickersStoreTheChoiceCloseAndShowItCheckedWhenReopened() {
        resetFlags();
        // Before any pick the 60% option is unchecked.
        Brightness brightness = open(Brightness.class);
        assertFalse(checked(brightness, R.id.tb60));
        click(brightness, R.id.tb60);
        assertTrue(brightness.isFinishing());
        // The Brightness picker stores the percentage itself under bright, while TimeOut stores 4
        // for its 2-minute option under timeOut.
        assertEquals(60, prefs().getInt("bright", 0));
        assertTrue(checked(open(Brightness.class), R.id.tb60));

        TimeOut timeout = open(TimeOut.class);
        assertFalse(checked(timeout, R.id.tb2min));
        click(timeout, R.id.tb2min);
        assertTrue(timeout.isFinishing());
        assertEquals(4, prefs().getInt("timeOut", 0));
        assertTrue(checked(open(TimeOut.class), R.id.tb2min));
    }

    @Test
    public void eachDeviceSettingIsReadBackAfterItIsSet() {
        Context c = app();
        // Each setter runs once with true and once with false; the off pass ends with Wi-Fi off,
        // which toggleWifi then turns on.
        for (boolean on : new boolean[] {true, false}) {
            AppListUtils.setWifiEnabled(c, on);
            if (on) AppListUtils.enableBluetooth();
            else AppListUtils.disableBluetooth();
            AppListUtils.setMobileDataEnabled(c, on);
            AppListUtils.setSyncEnabled(on);
            AppListUtils.setGpsEnabled(on);
            AppListUtils.setAirplaneMode(on);
            AppListUtils.setAutoRotation(on, c);
            AppListUtils.setSoundMode(c, on);
            // The level is written before the mode, and the expected state shows both.
            AppListUtils.setBrightness(c, on ? 255 : 35);
            if (on) AppListUtils.setBrightnessAuto(c);
            else AppListUtils.setBrightnessManual(c);
            AppListUtils.setScreenTimeout(on ? 60000 : 15000, c);
            // Haptic feedback takes the 1 or 0 from on().
            AppListUtils.setHapticFeedback(c, on(on));
            int b = on(on);
            assertEquals(on ? "wifi1 bt1 data1 sync1 gps1 air1 rot1 ring2 bright255 auto1 timeout60000 haptic1"
                    : "wifi0 bt0 data0 sync0 gps0 air0 rot0 ring0 bright35 auto0 timeout15000 haptic0", state());
            // The getters must agree with the setters, reporting 1 or true on the on pass and 0 or
            // false on the off pass.
            assertEquals(b + " " + b + " " + b + " " + b + " " + b, AppListUtils.getWifiState(c) + " "
                    + on(AppListUtils.isMobileDataOn(c)) + " " + on(AppListUtils.isAirplaneModeOn(c)) + " "
                    + AppListUtils.getRotationMode(c) + " " + AppListUtils.getBrightnessMode(c));
        }
        AppListUtils.toggleWifi(c);
        // setSoundVibrate must select the vibrate ringer mode, the one mode the loop never sets.
        AppListUtils.setSoundVibrate(c);
        assertEquals(1, AppListUtils.getWifiState(c));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, AppListUtils.getAudioManager(c).getRingerMode());
    }
}
