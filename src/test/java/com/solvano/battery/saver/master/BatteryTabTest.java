/*
 * Drives the battery tab of MainActivity and the BatteryProperties screen with sticky
 * ACTION_BATTERY_CHANGED broadcasts and simulated device settings, then compares the shown texts,
 * images and drawn arcs. battery() posts a broadcast and drains the main looper so receivers have
 * run before any assertion, and device() switches every estimate input on or off. openTab() posts
 * the battery state before building the activity, so a sticky intent is already present when the
 * tab registers.
 */
package com.solvano.battery.saver.master;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowNetworkInfo;

public class BatteryTabTest extends AppTest {

    /**
     * Short aliases for the BatteryManager status codes passed to battery().
     */
    static final int CHARGING = BatteryManager.BATTERY_STATUS_CHARGING;
    static final int DISCHARGING = BatteryManager.BATTERY_STATUS_DISCHARGING;

    /**
     * Read when JUnit creates the test instance, which happens once per test method, so it is that
     * test's application.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    /**
     * Scale 100 makes level a percentage directly; temperature is in tenths of a degree Celsius
     * and voltage in millivolts, so 372 and 3900 are expected to show as 37°C and 3.9V.
     */
    static void battery(int level, int status) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level)
                        .putExtra("scale", 100).putExtra("status", status)
                        .putExtra("temperature", 372).putExtra("voltage", 3900)
                        .putExtra("technology", "Li-ion"));
        // Sticky broadcasts reach registered receivers through the main looper, so draining it
        // here lets every later read see the new state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Switches all inputs of the estimate on or off. */
    private static void device(Context context, boolean on) {
        ContentResolver resolver = context.getContentResolver();
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, on ? 1 : 0);
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, on ? 1 : 0);
        Settings.Global.putInt(resolver, Settings.Global.AIRPLANE_MODE_ON, on ? 1 : 0);
        // Needs a default adapter, so a test that makes Bluetooth unsupported must call device()
        // first.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
        shadowOf(context.getSystemService(LocationManager.class))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        context.getSystemService(AudioManager.class).setRingerMode(
                on ? AudioManager.RINGER_MODE_NORMAL : AudioManager.RINGER_MODE_SILENT);
        NetworkInfo.State state = on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        // Replaces the mobile entry with one of subtype 0 that is available and connected or
        // disconnected to match on.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setNetworkInfo(
                ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(null,
                        ConnectivityManager.TYPE_MOBILE, 0, true, state));
    }

    /** How many receivers listen for the battery now. */
    static int batteryReceivers() {
        // Counts registrations, not distinct receivers: one receiver registered twice for the
        // battery action adds 2.
        int count = 0;
        for (ShadowApplication.Wrapper wrapper
                : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            count += wrapper.intentFilter.hasAction(Intent.ACTION_BATTERY_CHANGED) ? 1 : 0;
        }
        return count;
    }

    private void openTab(int level, int status) {
        // Posted before the activity exists so the sticky intent is returned when the tab
        // registers for the battery.
        battery(level, status);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Delivers load task results, which run at once but post back to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private String time() {
        // The estimate spans two views joined by one space, so expected strings like "11 H 40 M"
        // cover both.
        return text(R.id.tvremaininghour) + " " + text(R.id.textView1);
    }

    private boolean shown(int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void batteryTabShowsLiveDataAndEstimate() {
        // All inputs off gives the baseline: 50% discharging is expected to read 11 H 40 M.
        device(app, false);
        openTab(50, DISCHARGING);
        assertEquals("37\u00B0C", text(R.id.tvtemprature));
        assertEquals("3.9V", text(R.id.tvvoltage));
        assertEquals("50%", text(R.id.batterylevel1));
        // At 50% the three lower level images are visible and all three green ones hidden.
        assertEquals(true, shown(R.id.ivred) && shown(R.id.ivorange) && shown(R.id.ivyellow));
        assertEquals(false, shown(R.id.ivgreen1) || shown(R.id.ivgreen2) || shown(R.id.ivgreen3));
        assertEquals("Good", text(R.id.tvcondition));
        assertEquals("Time Remaining", text(R.id.timeleft));
        assertEquals("11 H 40 M", time());

        // Switching to charging changes the condition text, the label and the estimate to a charge
        // time.
        battery(40, CHARGING);
        assertEquals("charging", text(R.id.tvcondition));
        assertEquals("Charge Time", text(R.id.timeleft));
        assertEquals("1 H 30 M", time());
        // Rising to 60 and falling back to 50 checks that the charge time follows the latest
        // level: 1 H 15 M at 50% against 1 H 30 M at 40%.
        battery(60, CHARGING);
        battery(50, CHARGING);
        assertEquals("1 H 15 M", time());
        assertEquals(true, shown(R.id.textView1));

        // A full status replaces the estimate with a fixed text and hides the second view.
        battery(100, BatteryManager.BATTERY_STATUS_FULL);
        assertEquals("Battery Full", text(R.id.tvremaininghour));
        assertEquals(false, shown(R.id.textView1));
    }

    @Test
    public void estimateBandsInHoursAndMinutes() {
        device(app, false);
        // One point down from 21 to 20 cuts the estimate from 4 H 54 M to 2 H 40 M, so a band edge
        // lies between them.
        openTab(21, DISCHARGING);
        assertEquals("4 H 54 M", time());
        battery(20, DISCHARGING);
        assertEquals("2 H 40 M", time());
        battery(15, DISCHARGING);
        assertEquals("2 H 0 M", time());
    }

    @Test
    public void featuresAdjustEstimateBySizeOfLevel() {
        // With every input on, 50% reads 10 H 26 M instead of the 11 H 40 M seen with all off.
        device(app, true);
        openTab(50, DISCHARGING);
        assertEquals("10 H 26 M", time());
        battery(11, DISCHARGING);
        assertEquals("0 H 14 M", time());
        // At 10% the estimate is 1 H 6 M against 0 H 14 M at 11%, so it need not fall with the
        // level.
        battery(10, DISCHARGING);
        assertEquals("1 H 6 M", time());
    }

    @Test
    public void estimatesWithoutBluetoothOrMobileNetwork() {
        device(app, false);
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        shadowOf(app.getSystemService(ConnectivityManager.class))
                .setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // With no adapter and no mobile entry the estimate still matches the all-off baseline.
        openTab(50, DISCHARGING);
        assertEquals("11 H 40 M", time());
        // Under the same conditions the notification service must post exactly one notification;
        // startCommand passes flags 0 and start id 1.
        ServiceController<NotificationService> notification =
                Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).size());
        // Destroyed so the service does not outlive the test.
        notification.destroy();
    }

    @Test
    public void batteryReceiversLeaveOnPauseAndComeBackOnResume() {
        ActivityController<MainActivity> tab = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<BatteryProperties> properties =
                Robolectric.buildActivity(BatteryProperties.class).setup();
        // Both screens resumed hold three battery registrations between them.
        assertEquals(3, batteryReceivers());
        properties.pause();
        tab.pause();
        // Pausing both drops every registration, so no battery receiver stays while paused.
        assertEquals(0, batteryReceivers());
        tab.resume();
        // Resuming only the tab restores two, so the tab itself registers twice.
        assertEquals(2, batteryReceivers());
    }

    /**
     * The de qualifier runs under a German locale, where decimals use a comma; the estimate must
     * still read 11 H 40 M.
     */
    @Test
    @Config(qualifiers = "de")
    public void timeLeftShowsWithDecimalComma() {
        device(app, false);
        openTab(50, DISCHARGING);
        assertEquals("11 H 40 M", time());
    }

    @Test
    public void batteryImageOpensProperties() {
        openTab(45, DISCHARGING);
        // Drops activities started while opening, so the next started activity is the one the
        // click launched.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.batteryanimation).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BatteryProperties.class.getName(), next.getComponent().getClassName());
        // Built from the launched intent so the screen receives whatever the tab put in it.
        BatteryProperties screen = Robolectric.buildActivity(BatteryProperties.class, next)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder shown = new StringBuilder();
        for (int id : new int[] {R.id.maxpower_txt2, R.id.currentpow_txt2, R.id.battery_temp2,
                R.id.batterytype_txt2, R.id.health_text2}) {
            shown.append(((TextView) screen.findViewById(id)).getText()).append('|');
        }
        // At level 45 the current charge reads 450mAh beside a 1000.0mAh maximum, and 372 tenths
        // shows in Celsius and Fahrenheit.
        assertEquals("1000.0mAh|450mAh|37\u00B0C/98\u00B0F|Li-ion|Good|", shown.toString());
    }

    @Test
    public void progressWheelReadsItsAttributesAndDraws() {
        openTab(50, DISCHARGING);
        ProgressWheel wheel = main.findViewById(R.id.progressBarTwo);
        // Values come from the wheel's layout attributes; colours are compared as ARGB hex.
        assertEquals("10 10 3 10 ff43a047 ffffffff 18", wheel.getBarWidth() + " "
                + wheel.getRimWidth() + " " + wheel.getSpinSpeed() + " " + wheel.getDelayMillis()
                + " " + Integer.toHexString(wheel.getBarColor())
                + " " + Integer.toHexString(wheel.getTextColor()) + " " + wheel.getTextSize());

        // Progress 180 must be drawn as a 180-degree sweep.
        wheel.setProgress(180);
        Canvas canvas = new Canvas(Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888));
        wheel.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        // Five arcs in all; the last, index 4, must carry that sweep in the bar colour and the bar
        // width of 10.
        assertEquals(5, drawn.getArcPaintHistoryCount());
        assertEquals(180f, drawn.getDrawnArc(4).sweepAngle, 0f);
        assertEquals(0xFF43A047, drawn.getDrawnArc(4).paint.getColor());
        assertEquals(10f, drawn.getDrawnArc(4).paint.getStrokeWidth(), 0f);
    }
}
