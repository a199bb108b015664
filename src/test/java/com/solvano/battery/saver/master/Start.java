/*
 * Runs the app's start-up path once with no assertions, for a person to look at. A sticky battery
 * broadcast goes out first, so screens that read the battery on start find it. The intent Splash
 * starts is handed to MainActivity. The visible text is printed and the window is drawn to a PNG.
 */
package com.solvano.battery.saver.master;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Starts the app in Robolectric, the host here, doing the host's part: the device's battery
 * broadcast, the launcher activity Splash, its load task, and the MainActivity it opens. Prints what the screens show and saves
 * the main screen as target/main-screen.png. The framework's own TabHost runs, so its TabWidget
 * holds the tab indicators at the top; Robolectric's TabHost shadow would add them to the TabHost
 * itself.
 */
@Config(qualifiers = "w360dp-h640dp",
        shadows = {Start.FrameworkTabHost.class, Start.FrameworkTabSpec.class})
public class Start extends AppTest {

    /** Empty shadow: TabHost runs its framework code. */
    @Implements(TabHost.class)
    public static class FrameworkTabHost extends ShadowViewGroup {
    }

    /** Empty shadow: TabSpec runs its framework code. */
    @Implements(TabHost.TabSpec.class)
    public static class FrameworkTabSpec {
    }

    @Test
    public void start() throws Exception {
        // Sticky, so receivers registered after this call still get it at once.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50)
                        .putExtra("temperature", 310).putExtra("voltage", 3900)
                        .putExtra("status", BatteryManager.BATTERY_STATUS_DISCHARGING));
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Runs Splash's load task and whatever it posts, so its start of MainActivity has been
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash opened " + next.getComponent().getShortClassName());

        // Built from Splash's own intent, so MainActivity gets the extras Splash put on it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = main.getWindow().getDecorView();
        System.out.println("Main screen shows:");
        print(screen);

        // Sized from the decor view's laid-out size, which follows the w360dp-h640dp qualifier.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/main-screen.png");
    }

    // Walks the tree depth first; an invisible view hides its whole subtree, and buttons print too
    // because they are TextViews.
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
