/*
 * Static holder for the app lists that several screens share, plus thin wrappers that read and
 * write device settings through system services and the Settings tables. Lists are filled by the
 * loaders here or by other screens and read in place. Clearing a list empties it for every reader,
 * while replacing one, as loadIgnoredApps does, leaves old references on the old list. Many
 * setters are aliases that forward to one worker such as setBrightnessMode or setRingerMode, so a
 * behaviour change belongs in the worker. Writes to Settings.System need the write-settings
 * permission and throw SecurityException without it.
 */
package util;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import app.state.ToggleState;
import com.solvano.battery.saver.master.AnalyticsApplication;
import com.solvano.battery.saver.master.IgnoreListDbHelper;
import com.solvano.battery.saver.master.RunningAppsFragment;

/**
 * Shared app lists and the device settings the save modes, the widget and the estimates read and
 * change. Each entry holds its package (process) name, its pid and its total PSS
 * in kB.
 */
public class AppListUtils {

    /** The running third-party apps, one entry per process. Splash fills it. */
    public static ArrayList<ToggleState> processList = new ArrayList<ToggleState>();
    public static ArrayList<ToggleState> runningProcesses = new ArrayList<ToggleState>();
    /** The installed third-party apps. */
    public static ArrayList<ToggleState> appList = new ArrayList<ToggleState>();
    public static ArrayList<ToggleState> ignoredApps = new ArrayList<ToggleState>();
    public static ArrayList<ToggleState> heavyApps = new ArrayList<ToggleState>();
    public static ArrayList<ToggleState> cleanupList = new ArrayList<ToggleState>();

    public static int currentScreen, monitoringShown, savingScore, stoppedAppCount,
            lowBrightnessFlag;

    /** Minutes taken off the discharge estimate. */
    public static int screenOffDeduction, idleDeduction, dataPenalty, wifiPenalty;

    // App lists

    public static boolean containsPackage(ArrayList<ToggleState> list, String packageName) {
        // A linear scan calling equals on the given name, so a null packageName throws
        // NullPointerException unless the list is empty. An entry with a null package never
        // matches, and an empty list gives false.
        for (ToggleState entry : list) {
            if (packageName.equals(entry.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static void loadAppList(Context context) {
        // Cleared first so repeated loads never duplicate entries; getInstalledApplications(0)
        // asks for no extra metadata, and each entry carries only the package name.
        appList.clear();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            // A zero FLAG_SYSTEM bit keeps only apps that are not part of the system image.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                ToggleState entry = new ToggleState();
                entry.setPackageName(info.packageName);
                appList.add(entry);
            }
        }
    }

    /** 1 when the package is on the list. */
    public static int checkPackage(ArrayList<ToggleState> list, String packageName) {
        return containsPackage(list, packageName) ? 1 : 0;
    }

    public static void loadIgnoredApps(Context context) {
        // Replaces the list instead of refilling it, so code holding the old ignoredApps reference
        // keeps the previous contents.
        ignoredApps = new IgnoreListDbHelper(context).getIgnoredApps();
    }

    /** 1 when the package is not on the (ignore) list. */
    public static int findPackage(ArrayList<ToggleState> list, String packageName) {
        // The inverse of checkPackage: 0 when the package is present, 1 when it is absent.
        return containsPackage(list, packageName) ? 0 : 1;
    }

    /** One entry per process, heaviest first. */
    public static ArrayList<ToggleState> filterHeavyApps(ArrayList<ToggleState> list) {
        ArrayList<ToggleState> apps = new ArrayList<ToggleState>();
        // Keeps the first entry sortApps yields for each package and drops later ones, so two
        // services of one process give one row; the check is quadratic in the list length.
        for (ToggleState entry : RunningAppsFragment.sortApps(list)) {
            if (!containsPackage(apps, entry.getPackageName())) {
                apps.add(entry);
            }
        }
        return apps;
    }

    /** The processes of the running services. */
    public static ArrayList<ToggleState> getRunningApps(Context context) {
        ArrayList<ToggleState> apps = new ArrayList<ToggleState>();
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service. Each service gives its own entry, so a
        // process with two services appears twice. Only the process name is set here; pid and
        // memory are not.
        List<ActivityManager.RunningServiceInfo> services = manager
                .getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo service : services) {
            ToggleState entry = new ToggleState();
            entry.setPackageName(service.process);
            apps.add(entry);
        }
        return apps;
    }

    /** 1 while the package is on the running list, 2 once it is gone. */
    public static int getRunningState(ArrayList<ToggleState> running, String packageName) {
        return containsPackage(running, packageName) ? 1 : 2;
    }

    /**
     * Same result as getRunningState: 1 for a package still running, 2 for one that is gone.
     */
    public static int getPackageState(ArrayList<ToggleState> running, String packageName) {
        return getRunningState(running, packageName);
    }

    /** "11.67" gives {"11", "67"}; so does the "11,67" of a locale with a decimal comma. */
    public static String[] splitDecimal(String number) {
        // The separator is a regex character class; a string with no separator gives an array of
        // length 1, so "12" gives {"12"}.
        return number.split("[.,]");
    }

    public static Double getBatteryCapacity(Context context) {
        try {
            // PowerProfile is a hidden framework class reached by reflection; any reflective
            // failure, such as a missing class or method, is rethrown unchecked as
            // IllegalStateException with the cause attached.
            Class<?> powerProfile = Class.forName("com.android.internal.os.PowerProfile");
            Object profile = powerProfile.getConstructor(Context.class).newInstance(context);
            return (Double) powerProfile.getMethod("getBatteryCapacity").invoke(profile);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // Device state read

    private static ContentResolver resolver(Context context) {
        return context.getContentResolver();
    }

    private static WifiManager wifiManager(Context context) {
        // The application context is used so the manager does not keep a reference to an activity.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private static TelephonyManager telephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** 1 when the brightness is automatic. */
    public static int getBrightnessMode(Context context) {
        // When the setting is absent, the manual value is returned, so the result reads as not
        // automatic.
        return Settings.System.getInt(resolver(context), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /** 1 when Wi-Fi is on. */
    public static int getWifiState(Context context) {
        return wifiManager(context).isWifiEnabled() ? 1 : 0;
    }

    public static boolean isAirplaneModeOn(Context context) {
        // A missing value counts as off.
        return Settings.Global.getInt(resolver(context), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /** 1 when auto-rotation is on. */
    public static int getRotationMode(Context context) {
        return Settings.System.getInt(resolver(context), Settings.System.ACCELEROMETER_ROTATION, 0);
    }

    public static boolean isAutoRotationOn(Context context) {
        return getRotationMode(context) == 1;
    }

    public static boolean isMobileDataOn(Context context) {
        // isDataEnabled reflects the user's mobile-data switch, not whether a mobile connection is
        // up.
        return telephonyManager(context).isDataEnabled();
    }

    public static boolean isMobileDataEnabled(Context context) {
        return isMobileDataOn(context);
    }

    /** The mobile network. */
    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null on a device without the mobile network type, so callers must check.
        return manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    }

    public static BluetoothAdapter getBluetoothAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public static LocationManager getLocationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static AudioManager getAudioManager(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    // Device state set

    public static void setWifiEnabled(Context context, boolean on) {
        wifiManager(context).setWifiEnabled(on);
    }

    public static void toggleWifi(Context context) {
        // Reads the current state and writes its opposite; this is a read followed by a write, so
        // a change the system makes between them is overwritten.
        setWifiEnabled(context, getWifiState(context) != 1);
    }

    /** A device without Bluetooth has no adapter, and nothing to switch. */
    public static void enableBluetooth() {
        if (getBluetoothAdapter() != null) getBluetoothAdapter().enable();
    }

    public static void disableBluetooth() {
        if (getBluetoothAdapter() != null) getBluetoothAdapter().disable();
    }

    public static void setMobileDataEnabled(Context context, boolean on) {
        telephonyManager(context).setDataEnabled(on);
    }

    public static void setMobileData(Context context, boolean on, int unused) {
        setMobileDataEnabled(context, on);
    }

    /** The normal profile keeps mobile data on. */
    public static void setDataEnabled(Context context) {
        setMobileDataEnabled(context, true);
    }

    public static void setSyncEnabled(boolean on) {
        ContentResolver.setMasterSyncAutomatically(on);
    }

    public static void setSyncEnabled(Context context, boolean on) {
        setSyncEnabled(on);
    }

    public static void setSync(Context context, boolean on) {
        setSyncEnabled(on);
    }

    public static void disableSync() {
        setSyncEnabled(false);
    }

    public static void disableBackgroundSync() {
        setSyncEnabled(false);
    }

    /**
     * Stores the system level (0-255); an activity's own window also takes the fraction (0-1).
     */
    public static void setBrightness(int level, float windowFraction, Context context) {
        // The stored setting is written first, so a SecurityException from a denied write leaves
        // the window untouched. Only an Activity has a Window; from a service or the application
        // context, only the stored level changes.
        Settings.System.putInt(resolver(context), Settings.System.SCREEN_BRIGHTNESS, level);
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.screenBrightness = windowFraction;
            window.setAttributes(params);
        }
    }

    public static void setBrightness(Context context, int level) {
        // The window fraction is level / 255 in float: 128 gives about 0.502, 255 gives 1.0 and 0
        // gives 0.0.
        setBrightness(level, level / 255f, context);
    }

    private static void setBrightnessMode(Context context, int mode) {
        // All six public brightness-mode methods end here, and the stored mode is what
        // getBrightnessMode reads back.
        Settings.System.putInt(resolver(context), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
    }

    public static void setBrightnessManual(Context context) {
        setBrightnessMode(context, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    public static void disableAutoBrightness(Context context) {
        setBrightnessManual(context);
    }

    public static void setManualBrightnessMode(Context context) {
        setBrightnessManual(context);
    }

    public static void setBrightnessAuto(Context context) {
        setBrightnessMode(context, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    public static void enableAutoBrightness(Context context) {
        setBrightnessAuto(context);
    }

    public static void setAutoBrightnessMode(Context context) {
        setBrightnessAuto(context);
    }

    public static void setScreenTimeout(int millis, Context context) {
        // The value is in milliseconds and is written as given, with no range check.
        Settings.System.putInt(resolver(context), Settings.System.SCREEN_OFF_TIMEOUT, millis);
    }

    public static void setRingerMode(Context context, int mode) {
        // Every sound alias funnels here with one of AudioManager's RINGER_MODE constants.
        getAudioManager(context).setRingerMode(mode);
    }

    public static void setSoundSilent(Context context) {
        setRingerMode(context, AudioManager.RINGER_MODE_SILENT);
    }

    public static void enableSilentMode(Context context) {
        setSoundSilent(context);
    }

    public static void turnSoundOff(Context context) {
        setSoundSilent(context);
    }

    public static void setSoundNormal(Context context) {
        setRingerMode(context, AudioManager.RINGER_MODE_NORMAL);
    }

    public static void disableSilentMode(Context context) {
        setSoundNormal(context);
    }

    public static void turnSoundOn(Context context) {
        setSoundNormal(context);
    }

    public static void setSoundVibrate(Context context) {
        setRingerMode(context, AudioManager.RINGER_MODE_VIBRATE);
    }

    public static void setSoundMode(Context context, boolean on) {
        // true gives normal ringing and false gives silent; vibrate is reachable only through
        // setSoundVibrate.
        setRingerMode(context, on ? AudioManager.RINGER_MODE_NORMAL : AudioManager.RINGER_MODE_SILENT);
    }

    /** 0 is off (silent). */
    public static void setSoundMode(Context context, int on) {
        setSoundMode(context, on != 0);
    }

    public static void setAutoRotation(boolean on, Context context) {
        // Writes 1 or 0, the values getRotationMode reads back and isAutoRotationOn compares with
        // 1.
        Settings.System.putInt(resolver(context), Settings.System.ACCELEROMETER_ROTATION, on ? 1 : 0);
    }

    /** The normal profile turns auto-rotation on. */
    public static void setAutoRotation(Context context) {
        setAutoRotation(true, context);
    }

    public static void disableRotation(Context context) {
        setAutoRotation(false, context);
    }

    public static void setRotationLock(Context context) {
        setAutoRotation(false, context);
    }

    public static void setAirplaneMode(Context context, boolean on, int value) {
        Settings.Global.putInt(resolver(context), Settings.Global.AIRPLANE_MODE_ON, value);
    }

    public static void setAirplaneMode(boolean on) {
        // Takes the application from AnalyticsApplication.getInstance, so no caller context is
        // needed, but only once that instance exists; on becomes 1 or 0.
        setAirplaneMode(AnalyticsApplication.getInstance(), on, on ? 1 : 0);
    }

    public static void setHapticFeedback(Context context, int on) {
        Settings.System.putInt(resolver(context), Settings.System.HAPTIC_FEEDBACK_ENABLED, on);
    }

    /** The location switch: Settings.Secure.setLocationProviderEnabled does nothing on this SDK. */
    public static void setGpsEnabled(boolean on) {
        // Switches location for this process's own user.
        getLocationManager(AnalyticsApplication.getInstance()).setLocationEnabledForUser(on,
                android.os.Process.myUserHandle());
    }

    /** The extra-save profile's sync and Bluetooth steps. */
    public static void applySavedState() {
        // Sync is turned off before Bluetooth, and neither step reads the current state first.
        disableSync();
        disableBluetooth();
    }

    /** Stores the heavy-drain alert setting. */
    public static void setHeavyDrainIgnored(Context context, boolean on) {
        // commit writes synchronously and returns once the value is stored, so a settings list
        // built right after sees it.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("heavydrainApp", on).commit();
    }
}
