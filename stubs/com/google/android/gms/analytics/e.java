/*
 * Stand-in for the analytics service's entry point (also named GoogleAnalytics): it sends nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class e {

    /** The instance (getInstance). */
    public static e a(Context context) {
        return GoogleAnalytics.getInstance(context);
    }

    /** Dispatches queued hits: there are none. */
    public void i() {
    }
}
