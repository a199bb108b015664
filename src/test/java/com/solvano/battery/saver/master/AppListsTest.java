/*
 * Robolectric tests that drive the app's screens, its settings list and its heavy-drain service
 * through their visible rows, and check the shared static lists those fill. Each test declares
 * running services with pids and PSS values, and MemoryShadow answers memory queries from the PSS
 * map. The package manager holds four third-party apps and one system app, installed in reset.
 * Because the app keeps its lists and flags in static fields, reset clears them before every test.
 * Helpers build entries, read row labels from adapters, run the main looper and drain the
 * started-activity queue to check what a click opened.
 */
package com.solvano.battery.saver.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Debug;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import adapter.AppListAdapter;
import app.adapter.TaskAdapter;
import app.state.ToggleState;
import util.AppListUtils;

@Config(shadows = AppListsTest.MemoryShadow.class)
public class AppListsTest extends AppTest {

    /** The host's ActivityManager reports no process memory: this one reports PSS by pid. */
    @Implements(ActivityManager.class)
    public static class MemoryShadow extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            // Only otherPss is set, and getTotalPss sums the per-category fields, so the total
            // equals the value stored for that pid; a pid with no entry reports 0.
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].otherPss = PSS.getOrDefault(pids[i], 0);
            }
            return infos;
        }
    }

    /** A device that has not let this app write system settings, once denied is set. */
    @Implements(Settings.System.class)
    public static class NoWriteSettings extends ShadowSettings.ShadowSystem {
        /**
         * Static and read on every write, so a test that sets it must clear it again, or later
         * writes in the same run fail too.
         */
        static boolean denied;

        @Implementation
        protected static boolean putStringForUser(ContentResolver resolver, String name,
                String value, int user) {
            if (denied) throw new SecurityException("WRITE_SETTINGS not granted");
            // When not denied, the write goes to the normal shadow unchanged.
            return ShadowSettings.ShadowSystem.putStringForUser(resolver, name, value, user);
        }
    }

    /**
     * Maps pid to PSS in kB; service fills it and MemoryShadow reads it, and a second put for the
     * same pid overwrites the first.
     */
    static final Map<Integer, Integer> PSS = new HashMap<>();
    static final String A = "com.example.alpha", B = "com.example.beta", C = "com.example.gamma",
            D = "com.example.delta", S = "com.example.system";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The app's own package, which every scan tested below must leave out.
     */
    final String own = app.getPackageName();

    @Before
    public void reset() {
        // The app's lists and counters are static and would carry over from the previous test in
        // the same run, so each one is reset here.
        PSS.clear();
        AppListUtils.processList.clear();
        AppListUtils.heavyApps.clear();
        AppListUtils.savingScore = 0;
        AppListUtils.stoppedAppCount = 0;
        BatteryFragment.runningProcesses = new ArrayList<>();
        Optimize.resetFlag = 0;
        Optimize.noAppsRunning = 0;
        AppListAdapter.selectedPackage = null;
        TaskAdapter.detailsOpened = 0;
        install(A, "Alpha", false);
        install(B, "Beta", false);
        install(C, "Gamma", false);
        install(D, "Delta", false);
        // S carries FLAG_SYSTEM and a system path, so only the other four count as third-party
        // apps.
        install(S, "System", true);
    }

    private void install(String pkg, String label, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = (system ? "/system/priv-app/" : "/data/app/") + pkg + ".apk";
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static RunningServiceInfo service(String process, int pid, int pssKb) {
        RunningServiceInfo info = new RunningServiceInfo();
        info.process = process;
        info.pid = pid;
        // Registers the memory the app will later read for this pid.
        PSS.put(pid, pssKb);
        return info;
    }

    private void running(RunningServiceInfo... services) {
        // Replaces the whole running-service list; called with no services, it leaves none
        // running.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(List.of(services));
    }

    private static ToggleState entry(String pkg, String label, int mode) {
        ToggleState entry = new ToggleState();
        entry.setPackageName(pkg);
        entry.setLabel(label);
        // The int is stored as memory in kB, the value the lists sort by.
        entry.setMemoryKb(mode);
        return entry;
    }

    private static List<String> titles(List<ToggleState> list) {
        List<String> titles = new ArrayList<>();
        for (ToggleState entry : list) {
            titles.add(entry.getPackageName());
        }
        return titles;
    }

    private static View row(ListView list, int position) {
        // A null convertView inflates a fresh row each time, so the row shows the adapter's
        // current data rather than a cached view.
        return list.getAdapter().getView(position, null, list);
    }

    private static List<String> labels(ListView list) {
        List<String> labels = new ArrayList<>();
        // Walks getCount rather than the laid-out children, so rows off screen are counted too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            labels.add(((TextView) row(list, i).findViewById(R.id.label)).getText().toString());
        }
        return labels;
    }

    private static void idle() {
        // Runs tasks posted to the main looper, such as work a screen posts during setup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last activity started since the previous call. */
    private Intent started() {
        Intent last = null;
        // Drains the queue so the next call sees only later starts; tests also call this just to
        // discard earlier starts before a click.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            last = next;
        }
        return last;
    }

    private void assertDetails(String pkg) {
        Intent details = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + pkg, details.getDataString());
    }

    private ActivityController<MainActivity> startMain() {
        // Splash starts MainActivity, and that intent is reused so MainActivity gets what Splash
        // sent.
        Robolectric.buildActivity(Splash.class).setup();
        idle();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                started()).setup();
        idle();
        return main;
    }

    @Test
    public void splashGathersRunningAppsOneRowPerProcessWithoutItself() {
        // A appears twice with one pid, and the app's own package and an uninstalled package also
        // run; only A and B should remain, in service order.
        running(service(A, 11, 20000), service(A, 11, 20000), service(B, 12, 90000),
                service(own, 13, 5000), service("com.example.unknown", 14, 1000));
        Robolectric.buildActivity(Splash.class).setup();
        idle();

        assertEquals(List.of(A, B), titles(AppListUtils.processList));
        ToggleState beta = AppListUtils.processList.get(1);
        assertEquals("Beta", beta.getLabel().toString());
        assertNotNull(beta.getIcon());
        // Pid and memory come from the service and MemoryShadow; label and icon come from the
        // package manager.
        assertEquals(12, beta.getPid());
        assertEquals(90000, beta.getMemoryKb());
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void monitoringTabListsHeaviestFirstAndHidesAStoppedAppOnReturn() {
        running(service(A, 11, 20000), service(B, 12, 90000), service(C, 13, 50000));
        ActivityController<MainActivity> main = startMain();
        ((TabHost) main.get().findViewById(android.R.id.tabhost)).setCurrentTabByTag("montoiering");
        idle();
        ListView list = main.get().findViewById(R.id.lvApps);
        // Rows sort by memory: Beta at 90000, Gamma at 50000, Alpha at 20000.
        assertEquals(List.of("Beta", "Gamma", "Alpha"), labels(list));

        // Discards earlier starts so assertDetails sees only the click's start.
        started();
        row(list, 0).findViewById(R.id.details).performClick();
        assertDetails(B);
        // B stops while its details screen is open; on resume its row goes, the score becomes 5
        // and one stopped app is counted.
        running(service(A, 11, 20000), service(C, 13, 50000));
        main.pause().resume();
        idle();
        assertEquals(List.of("Gamma", "Alpha"), labels(list));
        assertEquals(5, AppListUtils.savingScore);
        assertEquals(1, AppListUtils.stoppedAppCount);

        // Gamma is still running after its details visit, so the list and the stopped count stay
        // the same.
        row(list, 0).findViewById(R.id.details).performClick();
        assertDetails(C);
        main.pause().resume();
        idle();
        assertEquals(List.of("Gamma", "Alpha"), labels(list));
        assertEquals(1, AppListUtils.stoppedAppCount);
    }

    @Test
    public void batteryTabScanSpinsGathersThirdPartyAppsNotIgnoredAndOpensOptimize()
            throws Exception {
        // B is ignored, S is a system app and own is this app, so the scan should keep only A.
        new IgnoreListDbHelper(app).addIgnoredPackage(B, 0);
        running(service(A, 11, 20000), service(B, 12, 90000), service(S, 13, 50000),
                service(own, 14, 5000));
        MainActivity main = startMain().get();
        BatteryFragment battery = (BatteryFragment) main.getFragmentManager()
                .findFragmentById(R.id.tab_1);
        started();

        main.findViewById(R.id.imageView1).performClick();
        // The scan runs on its own timing, so the test polls optimizing and progressAngle for up
        // to 30 seconds instead of idling once.
        long end = System.currentTimeMillis() + 30000;
        while ((battery.optimizing || battery.progressAngle < 360)
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        idle();

        assertFalse(battery.optimizing);
        // A full wheel is 360, the same bound the wait loop uses.
        assertEquals(360, ((ProgressWheel) main.findViewById(R.id.progressBarTwo)).progress);
        assertEquals(List.of(A), titles(BatteryFragment.runningProcesses));
        assertEquals(20000, BatteryFragment.runningProcesses.get(0).getMemoryKb());
        assertEquals("Optimized", ((TextView) main.findViewById(R.id.imageView1)).getText().toString());
        // A finished scan relabels the button and opens Optimize.
        assertEquals(Optimize.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void batteryTabScanLeftBeforeItEndsOpensNothing() throws Exception {
        running(service(A, 11, 20000), service(own, 14, 5000));
        ActivityController<MainActivity> main = startMain();
        BatteryFragment battery = (BatteryFragment) main.get().getFragmentManager()
                .findFragmentById(R.id.tab_1);
        started();
        main.get().findViewById(R.id.imageView1).performClick();
        long end = System.currentTimeMillis() + 30000;
        while ((battery.optimizing || battery.progressAngle < 360)
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Destroying the activity after the scan, but before the posted work runs, must open
        // nothing, while the gathered list stays.
        main.pause().stop().destroy();
        idle();
        assertNull(started());
        assertEquals(List.of(A), titles(BatteryFragment.runningProcesses));
    }

    @Test
    public void optimizeShowsWhatDrainsAndSwitchesTheCheckedRowsOff() {
        // Three apps are listed and the same three run, with Wi-Fi on and connected, Bluetooth on,
        // GPS on and brightness manual at 200, so every drain row should show.
        BatteryFragment.runningProcesses.addAll(List.of(entry(A, "Alpha", 20000),
                entry(B, "Beta", 90000), entry(C, "Gamma", 50000)));
        running(service(A, 11, 20000), service(B, 12, 90000), service(C, 13, 50000));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ContentResolver resolver = app.getContentResolver();
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 200);

        ActivityController<Optimize> controller = Robolectric.buildActivity(Optimize.class).setup();
        Optimize optimize = controller.get();
        for (int id : new int[] {R.id.rlexample, R.id.rlbluetooth, R.id.rlTurnOffGps,
                R.id.rlsetBrightness, R.id.rlheavydrain, R.id.rlRunningApplications}) {
            assertEquals(View.VISIBLE, optimize.findViewById(id).getVisibility());
        }
        // The count is one less than the list size: three entries show (2), and the single entry
        // in the no-drain test shows (0).
        assertEquals("(2)", ((TextView) optimize.findViewById(R.id.textView12)).getText().toString());

        // Pressing optimize with nothing checked only shows a toast and leaves Wi-Fi on.
        optimize.findViewById(R.id.optimize).performClick();
        assertEquals(optimize.getString(R.string.selectfirstitem), ShadowToast.getTextOfLatestToast());
        assertTrue(wifi.isWifiEnabled());

        optimize.findViewById(R.id.rlRunningApplications).performClick();
        assertEquals(RunningTasks.class.getName(), started().getComponent().getClassName());
        // The heavy-drain row opens details for B, the heaviest; once B stops, resume hides the
        // row.
        optimize.findViewById(R.id.rlheavydrain).performClick();
        assertDetails(B);
        running(service(A, 11, 20000), service(C, 13, 50000));
        controller.pause().resume();
        assertEquals(View.GONE, optimize.findViewById(R.id.rlheavydrain).getVisibility());

        // Checks the four switch rows and the heavy-drain box, then optimizes.
        for (int id : new int[] {R.id.rlexample, R.id.rlbluetooth, R.id.rlTurnOffGps,
                R.id.rlsetBrightness, R.id.cbheavydrain}) {
            optimize.findViewById(id).performClick();
        }
        optimize.findViewById(R.id.optimize).performClick();
        assertFalse(wifi.isWifiEnabled());
        assertFalse(bluetooth.isEnabled());
        // Mode 1 is automatic brightness.
        assertEquals(1, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0));
        assertEquals(1, BatteryFragment.runningProcesses.size());
        assertEquals(optimize.getString(R.string.Optimized), ShadowToast.getTextOfLatestToast());
        // After optimizing, offbutton shows and opens the location settings.
        View gpsSettings = optimize.findViewById(R.id.offbutton);
        assertEquals(View.VISIBLE, gpsSettings.getVisibility());
        gpsSettings.performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started().getAction());
    }

    @Test
    @Config(shadows = NoWriteSettings.class)
    public void optimizeWithoutWriteSettingsKeepsTheBrightnessRow() {
        BatteryFragment.runningProcesses.addAll(List.of(entry(A, "Alpha", 20000),
                entry(B, "Beta", 90000)));
        ContentResolver resolver = app.getContentResolver();
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 200);
        Optimize optimize = Robolectric.buildActivity(Optimize.class).setup().get();
        // Denial starts after setup so Optimize can build its rows; the write made on optimize
        // then throws SecurityException.
        NoWriteSettings.denied = true;
        optimize.findViewById(R.id.rlsetBrightness).performClick();
        optimize.findViewById(R.id.optimize).performClick();
        // Cleared before the asserts so a failed assert does not leave writes denied in later
        // tests.
        NoWriteSettings.denied = false;
        // The row stays, and the mode stays manual at 0, since the denied write changed nothing.
        assertEquals(View.VISIBLE, optimize.findViewById(R.id.rlsetBrightness).getVisibility());
        assertEquals(0, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
    }

    @Test
    public void optimizeWithNothingDrainingHidesItsRows() {
        BatteryFragment.runningProcesses.add(entry(A, "Alpha", 20000));
        // Wi-Fi is disconnected, Bluetooth and GPS are off, and brightness is already automatic,
        // so there is nothing to switch.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                        NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.DISCONNECTED));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 1);

        Optimize optimize = Robolectric.buildActivity(Optimize.class).setup().get();
        for (int id : new int[] {R.id.rlexample, R.id.rlbluetooth, R.id.rlTurnOffGps,
                R.id.rlsetBrightness}) {
            assertEquals(View.GONE, optimize.findViewById(id).getVisibility());
        }
        // The heavy-drain box is INVISIBLE rather than GONE, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, optimize.findViewById(R.id.cbheavydrain).getVisibility());
        assertEquals(optimize.getString(R.string.allappstoped),
                ((TextView) optimize.findViewById(R.id.tvtaptoedit)).getText().toString());
        assertEquals("(0)", ((TextView) optimize.findViewById(R.id.textView12)).getText().toString());
    }

    @Test
    public void runningTasksIgnoresATappedAppAndDropsAStoppedOne() {
        BatteryFragment.runningProcesses.addAll(List.of(entry(A, "Alpha", 20000),
                entry(B, "Beta", 90000), entry(C, "Gamma", 50000)));
        running(service(A, 11, 20000), service(B, 12, 90000), service(C, 13, 50000));
        ActivityController<RunningTasks> controller =
                Robolectric.buildActivity(RunningTasks.class).setup();
        ListView list = controller.get().findViewById(R.id.runningtasklist);
        // Only Gamma and Alpha have rows; Beta, the heaviest, has none.
        assertEquals(List.of("Gamma", "Alpha"), labels(list));

        // Tapping a row asks, by the app's label, whether to ignore it; confirming stores C in the
        // ignore list and drops it from runningProcesses.
        list.performItemClick(row(list, 0), 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Gamma", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of(C), new IgnoreListDbHelper(app).getIgnoredPackageNames());
        // The remaining order is B then A, heaviest first.
        assertEquals(List.of(B, A), titles(BatteryFragment.runningProcesses));
        assertEquals(List.of("Alpha"), labels(list));

        started();
        row(list, 0).findViewById(R.id.details).performClick();
        assertDetails(A);
        // A stops while its details screen is open; after resume only B remains and nothing is
        // left to list, so the empty text shows and the list is INVISIBLE.
        running(service(B, 12, 90000));
        controller.pause().resume();
        assertEquals(List.of(B), titles(BatteryFragment.runningProcesses));
        assertEquals(View.VISIBLE,
                controller.get().findViewById(R.id.runningtasktxt1).getVisibility());
        assertEquals(View.INVISIBLE, list.getVisibility());
    }

    @Test
    public void ignoreListFromSettingsDeletesAnAppBackToTheRunningList() {
        IgnoreListDbHelper store = new IgnoreListDbHelper(app);
        store.addIgnoredPackage(A, 20000);
        store.addIgnoredPackage(B, 90000);
        SettingActitivity settings = Robolectric.buildActivity(SettingActitivity.class).setup().get();
        ListView rows = settings.findViewById(R.id.settingList);
        // Row 7 of the settings list is the ignore list.
        rows.performItemClick(row(rows, 7), 7, 7);
        Intent next = started();
        assertEquals(IgnorList.class.getName(), next.getComponent().getClassName());

        IgnorList screen = Robolectric.buildActivity(IgnorList.class, next).setup().get();
        ListView list = screen.findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals(A, ((TextView) first.findViewById(R.id.packg)).getText().toString());
        // The row shows the package and the label the package manager gives it.
        assertEquals("Alpha", ((TextView) first.findViewById(R.id.label)).getText().toString());

        // Deleting removes A from the store and puts it back into runningProcesses with its stored
        // 20000 kB.
        first.findViewById(R.id.deleteImg).performClick();
        assertEquals(List.of(B), store.getIgnoredPackageNames());
        assertEquals(List.of(A), titles(BatteryFragment.runningProcesses));
        assertEquals(20000, BatteryFragment.runningProcesses.get(0).getMemoryKb());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void heavyDrainAlertFromSettingsShowsAHeavyAppNotIgnored() {
        new IgnoreListDbHelper(app).addIgnoredPackage(C, 0);
        // huge is 2,000,000,000, below Integer.MAX_VALUE, so these memory values are large but
        // still fit in an int.
        int huge = 2_000_000_000;
        // A runs two services with one pid, so pid 11 stays at huge / 2; B uses 1024 kB, C is
        // ignored and own is this app.
        running(service(A, 11, huge / 2), service(A, 11, huge / 2), service(B, 12, 1024),
                service(C, 13, huge), service(D, 14, huge), service(own, 15, huge));
        SettingActitivity settings = Robolectric.buildActivity(SettingActitivity.class).setup().get();
        ListView rows = settings.findViewById(R.id.settingList);
        // Row 5 is the heavy-drain alert; tapping it stores true and starts Heavy_drainService.
        rows.performItemClick(row(rows, 5), 5, 5);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(Heavy_drainService.class.getName(), start.getComponent().getClassName());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app)
                .getBoolean("heavydrainApp", false));

        // startCommand runs the scan with the intent the settings row sent.
        Robolectric.buildService(Heavy_drainService.class, start).create().startCommand(0, 1);
        Intent alert = started();
        assertEquals(Heavy_drain_dialog.class.getName(), alert.getComponent().getClassName());
        // D, at huge, ranks before A, at huge / 2; B, C and own are not listed.
        assertEquals(List.of(D, A), titles(AppListUtils.heavyApps));

        Heavy_drain_dialog dialog = Robolectric.buildActivity(Heavy_drain_dialog.class, alert)
                .setup().get();
        // The dialog names the first heavy app.
        assertEquals("Delta", ((TextView) dialog.findViewById(R.id.heavyText)).getText().toString());
        assertNotNull(((ImageView) dialog.findViewById(R.id.apIcon)).getDrawable());
        // drain_check clears the stored alert setting before drain_yes opens D's details.
        dialog.findViewById(R.id.drain_check).performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app)
                .getBoolean("heavydrainApp", true));
        dialog.findViewById(R.id.drain_yes).performClick();
        assertDetails(D);

        // A later scan starts afresh: the app now ignored is not alerted again.
        new IgnoreListDbHelper(app).addIgnoredPackage(D, 0);
        Robolectric.buildService(Heavy_drainService.class, start).create().startCommand(0, 1);
        assertEquals(List.of(A), titles(AppListUtils.heavyApps));

        // An app seen only as a running task is measured by its process.
        running();
        // The task's top activity belongs to B, and the process list maps B to pid 22 with huge
        // PSS, so B is the one heavy app found.
        RunningTaskInfo task = new RunningTaskInfo();
        task.id = 7;
        task.topActivity = new ComponentName(B, B + ".Main");
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setTasks(List.of(task));
        shadowOf(manager).setProcesses(List.of(new ActivityManager.RunningAppProcessInfo(B, 22, null)));
        PSS.put(22, huge);
        Robolectric.buildService(Heavy_drainService.class, start).create().startCommand(0, 1);
        assertEquals(List.of(B), titles(AppListUtils.heavyApps));
    }
}
