/*
 * Drives the settings screen and the features its rows switch on, all inside Robolectric. Each
 * test opens SettingActitivity and taps rows of its list. It then checks what followed: stored
 * preferences, activities and services queued on the application shadow, MediaPlayer shadows,
 * notifications and toasts. next() and the shadow's getNext calls each pop one entry, so tests
 * clear started activities before the step they check.
 */
package com.solvano.battery.saver.master;

import static com.solvano.battery.saver.master.BatteryTabTest.CHARGING;
import static com.solvano.battery.saver.master.BatteryTabTest.DISCHARGING;
import static com.solvano.battery.saver.master.BatteryTabTest.battery;
import static com.solvano.battery.saver.master.BatteryTabTest.batteryReceivers;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {

    /**
     * Preference key stored by each of rows 0 to 6, indexed by row;
     * rowsZeroToSixFlipStoreAndShowAgain walks this array, so its order must match the list.
     */
    private static final String[] KEYS = {"dialog_setting", "powercable", "fornotification",
            "plugin", "fullcharge", "heavydrainApp", "killrunningTask"};

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs every task queued on the main looper, so receivers and posted work have finished before
     * the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A fresh screen taken through create, start and resume, so it shows whatever the preferences
     * hold now; tests reopen it to see what was stored.
     */
    private static SettingActitivity settings() {
        return Robolectric.buildActivity(SettingActitivity.class).setup().get();
    }

    /**
     * Clicks rows in the order given and idles only once after the last, so tap(s, 1, 3, 4)
     * switches on three rows before any queued work runs.
     */
    private static void tap(SettingActitivity settings, int... rows) {
        for (int row : rows) {
            shadowOf((ListView) settings.findViewById(R.id.settingList)).performItemClick(row);
        }
        idle();
    }

    /**
     * Returns null when nothing was started, which is how tests assert that nothing opened; each
     * call uses up one entry.
     */
    private String next() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        idle();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void menuOpensSettingsAndBackAsksBeforeExit() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears anything MainActivity's setup started, so next() sees only what the menu item
        // starts.
        shadowOf(app).clearNextStartedActivities();
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        main.onOptionsItemSelected(menu.findItem(R.id.action_contact));
        assertEquals(SettingActitivity.class.getName(), next());

        // Back does not finish at once: it shows a dialog, and only its positive button finishes
        // the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    /**
     * Each pass must end with the row stored false again, or the next pass would find two checked
     * rows.
     */
    @Test
    public void rowsZeroToSixFlipStoreAndShowAgain() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        for (int row = 0; row < KEYS.length; row++) {
            tap(settings(), row);
            // The default false makes this fail unless true was written; the check after the
            // second tap uses default true for the same reason.
            assertTrue(KEYS[row], prefs.getBoolean(KEYS[row], false));
            SettingActitivity reopened = settings();
            ListView list = reopened.findViewById(R.id.settingList);
            assertEquals(12, list.getCount());
            for (int shown = 0; shown < 12; shown++) {
                View toggle = list.getAdapter().getView(shown, null, list).findViewById(R.id.toggle);
                assertEquals(shown <= 6, toggle.getVisibility() == View.VISIBLE);
                assertEquals(shown == row, ((CheckBox) toggle).isChecked());
            }
            tap(reopened, row);
            assertFalse(KEYS[row], prefs.getBoolean(KEYS[row], true));
        }
    }

    @Test
    public void lowBatteryAlertOpensDialogOnce() {
        tap(settings(), 0);
        // BackService is built from the intent row 0 started and only created, so the battery
        // changes below reach it.
        Robolectric.buildService(BackService.class, shadowOf(app).getNextStartedService()).create();
        shadowOf(app).clearNextStartedActivities();
        // 21% opens nothing, 20% opens the DialogActivity alert, and 10% does not open it again,
        // so it fires once, not on every lower reading.
        battery(21, DISCHARGING);
        assertNull(next());
        battery(20, DISCHARGING);
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), alert.getComponent().getClassName());
        battery(10, DISCHARGING);
        assertNull(next());

        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, alert).setup().get();
        dialog.findViewById(R.id.button1).performClick();
        assertEquals(MainActivity.class.getName(), next());
        dialog.findViewById(R.id.button2).performClick();
        assertTrue(dialog.isFinishing());
    }

    /**
     * Shadows of each MediaPlayer in creation order; a concurrent list because the full-charge
     * test polls it while players may still be added.
     */
    private final List<ShadowMediaPlayer> sounds = new CopyOnWriteArrayList<>();

    /**
     * Resets the static fullChargeState, which outlives a test, and gives every source a 100 ms
     * length with no preparation delay so players can start.
     */
    private void recordSounds() {
        Charge_fullService.fullChargeState = 0;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
    }

    private void assertPlaying(int index, int sound) {
        assertEquals(sound, sounds.get(index).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, sounds.get(index).getState());
    }

    /**
     * The battery is full before Charge_fullService is created, so it sees 100% from its first
     * moment.
     */
    private ServiceController<Charge_fullService> watchAtFull() {
        battery(100, BatteryManager.BATTERY_STATUS_FULL);
        ServiceController<Charge_fullService> watch =
                Robolectric.buildService(Charge_fullService.class).create();
        idle();
        return watch;
    }

    @Test
    public void powerConnectedOpensSettingsPlaysAndWatchesFullCharge() throws Exception {
        recordSounds();
        // Rows 1, 3 and 4: plug sound, settings on power connected and full-charge watching.
        tap(settings(), 1, 3, 4);
        shadowOf(app).clearNextStartedActivities();
        battery(90, CHARGING);
        broadcast(Intent.ACTION_POWER_CONNECTED);
        assertEquals(SettingActitivity.class.getName(), next());
        assertPlaying(0, R.raw.plug);
        Intent watchIntent = shadowOf(app).getNextStartedService();
        assertEquals(Charge_fullService.class.getName(), watchIntent.getComponent().getClassName());

        ServiceController<Charge_fullService> watch =
                Robolectric.buildService(Charge_fullService.class, watchIntent).create();
        idle();
        // At 90% the watcher plays nothing, so the plug sound is still the only player.
        assertEquals(1, sounds.size());
        battery(100, CHARGING);
        // The full-charge player can appear after the broadcast returns, so this waits up to 100
        // rounds of 50 ms, five seconds, for a second started player.
        for (int i = 0; i < 100 && (sounds.size() < 2
                || sounds.get(1).getState() != ShadowMediaPlayer.State.STARTED); i++) {
            Thread.sleep(50);
        }
        assertPlaying(1, R.raw.full_charge);
        assertTrue(shadowOf(watch.get()).isStoppedBySelf());

        broadcast(Intent.ACTION_POWER_DISCONNECTED);
        assertEquals(Charge_fullService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void fullChargeSoundsOncePerChargeAtOnceWithoutPlugSound() {
        recordSounds();
        tap(settings(), 4);
        // Only row 4 is on, so connecting power plays no plug sound.
        broadcast(Intent.ACTION_POWER_CONNECTED);
        assertTrue(sounds.isEmpty());
        watchAtFull().destroy();
        assertPlaying(0, R.raw.full_charge);
        // A second watcher in the same charge adds no player; after the disconnect below, the next
        // one plays again.
        watchAtFull().destroy();
        assertEquals(1, sounds.size());

        broadcast(Intent.ACTION_POWER_DISCONNECTED);
        watchAtFull();
        assertPlaying(1, R.raw.full_charge);
    }

    @Test
    public void notificationShowsLevelAndEstimateUntilSwitchedOff() {
        battery(50, DISCHARGING);
        SettingActitivity settings = settings();
        tap(settings, 2);
        // Two start commands, ids 1 and 2, still leave one battery receiver and one notification.
        ServiceController<NotificationService> service = Robolectric.buildService(
                NotificationService.class, shadowOf(app).getNextStartedService()).create()
                .startCommand(0, 1).startCommand(0, 2);
        idle();
        assertEquals(1, batteryReceivers());
        ShadowNotificationManager manager =
                shadowOf(app.getSystemService(NotificationManager.class));
        Notification shown = manager.getAllNotifications().get(0);
        assertEquals(R.drawable.battery_50, shown.icon);
        assertTrue((shown.flags & Notification.FLAG_NO_CLEAR) != 0);
        // Applying the RemoteViews inflates what the notification shows, so its texts can be read.
        View view = shown.contentView.apply(app, null);
        assertEquals("50%", text(view, R.id.batterylvl));
        assertEquals("Time remaining", text(view, R.id.timeremaing));
        assertEquals("9 h 56 m", text(view, R.id.tvremaininghour4) + " h "
                + text(view, R.id.remainMinuts4) + " m");

        // While charging, the same notification is replaced, not added, and shows a charge time.
        battery(40, CHARGING);
        assertEquals(1, manager.getAllNotifications().size());
        shown = manager.getAllNotifications().get(0);
        assertEquals(R.drawable.battery_40, shown.icon);
        view = shown.contentView.apply(app, null);
        // The six texts join with single spaces, so none of them may be empty.
        assertEquals("40% Charge time 1 h 30 m", text(view, R.id.batterylvl) + " "
                + text(view, R.id.timeremaing) + " " + text(view, R.id.tvremaininghour4) + " "
                + text(view, R.id.tvremaininghour3) + " " + text(view, R.id.remainMinuts4) + " "
                + text(view, R.id.remainMinuts3));

        tap(settings, 2);
        assertEquals(NotificationService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Stopping does not destroy the service here; destroying it is what removes the
        // notification and unregisters the receiver.
        service.destroy();
        assertTrue(manager.getAllNotifications().isEmpty());
        assertEquals(0, batteryReceivers());
    }

    private static ActivityManager.RunningAppProcessInfo process(String name) {
        return new ActivityManager.RunningAppProcessInfo(name, 0, null);
    }

    @Test
    public void unlockStopsBackgroundAppsWhenSwitchedOn() {
        ActivityManager manager = app.getSystemService(ActivityManager.class);
        shadowOf(manager).setProcesses(Arrays.asList(process("com.example.mail"),
                process("com.example.game")));
        // With row 6 off, unlocking shows no toast and stops nothing.
        broadcast(Intent.ACTION_USER_PRESENT);
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(manager).getBackgroundPackage());

        tap(settings(), 6);
        broadcast(Intent.ACTION_USER_PRESENT);
        View toast = ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0);
        assertEquals("2 running apps stopped", ((TextView) toast).getText().toString());
        // The shadow keeps the last package passed to killBackgroundProcesses, so the game, listed
        // second, was stopped last.
        assertEquals("com.example.game", shadowOf(manager).getBackgroundPackage());
    }

    @Test
    public void rowsEightToElevenMailAboutRateAndShare() {
        SettingActitivity settings = settings();
        tap(settings, 8);
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[] {"support@mail.example"},
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        tap(settings, 9);
        About about = Robolectric.buildActivity(About.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        about.findViewById(R.id.babout).performClick();
        assertTrue(about.isFinishing());

        tap(settings, 10);
        assertEquals(Uri.parse("https://play.google.com/store/apps/details"
                + "?id=com.solvano.battery.saver.master&hl=en"),
                shadowOf(app).getNextStartedActivity().getData());

        tap(settings, 11);
        ShadowActivity.IntentForResult share = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, share.intent.getAction());
        // Only a RESULT_OK returned to the screen shows the success toast.
        shadowOf(settings).receiveResult(share.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals("Send Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackWithoutMailAppSaysSo() {
        // Starting an activity that nothing resolves now fails, as without a mail app, and row 8
        // answers with a toast.
        shadowOf(app).checkActivities(true);
        tap(settings(), 8);
        assertEquals("Plz Install app for email", ShadowToast.getTextOfLatestToast());
    }
}
