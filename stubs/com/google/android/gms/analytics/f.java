/*
 * Stand-in for the analytics service's hit builders: c_2 builds an empty screen-view hit.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class f {

    public static class c_2 {
        public Map<String, String> a() {
            return new HashMap<String, String>();
        }
    }
}
