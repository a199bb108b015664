/*
 * Base class that gives every Robolectric test a fresh application, runs AsyncTask work
 * synchronously, and afterwards clears the analytics tracker singleton.
 */
package com.solvano.battery.saver.master;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Base of the tests: each test gets a new application, whose onCreate sets up the analytics
 * trackers once per process; the host's process outlives a test, so the trackers are cleared.
 * Load tasks run as soon as they start, their results reach the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void runTasksAtOnce() {
        // Runnable::run makes each AsyncTask's background work run on the thread that starts it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void clearTrackers() throws Exception {
        Field instance = AnalyticsTrackers.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so the receiver is null; the next test's onCreate then builds new
        // trackers.
        instance.set(null, null);
    }
}
