/*
 * Checks the start-up path: Splash starts MainActivity, and MainActivity shows battery views and
 * three tabs. For each tab it switches by tag and idles, then looks up a view from that tab.
 */
package com.solvano.battery.saver.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    @Test
    public void splashOpensMainScreenWithItsThreeTabs() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Lets Splash's posted work run, so the activity it starts has been recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.findViewById(R.id.progressBarTwo));
        assertNotNull(main.findViewById(R.id.tvtemprature));
        assertNotNull(main.findViewById(R.id.imageView1));

        TabHost tabs = main.findViewById(android.R.id.tabhost);
        // The tags must match those MainActivity gave its tabs, spelling included.
        tabs.setCurrentTabByTag("mode");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.findViewById(R.id.rbnormal));
        tabs.setCurrentTabByTag("montoiering");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.findViewById(R.id.lvApps));
    }
}
