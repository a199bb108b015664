/*
 * Stand-in for the analytics service's tracker (also named Tracker): it sends nothing.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class i {

    /** Sets the screen name. */
    public void a(String screenName) {
    }

    /** Sends a hit. */
    public void a(Map<String, String> hit) {
    }
}
