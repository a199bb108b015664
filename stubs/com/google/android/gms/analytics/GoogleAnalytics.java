/*
 * Stand-in for the analytics service's entry point: its trackers send nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    public static GoogleAnalytics getInstance(Context context) {
        // Each call returns a new object, unlike the library, which returns one shared instance.
        return new GoogleAnalytics();
    }

    public Tracker newTracker(int configResId) {
        return new Tracker();
    }

    /** Dispatches queued hits: there are none. */
    public void dispatchLocalHits() {
    }
}
