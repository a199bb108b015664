/*
 * Stand-in for the header parser under its short name: hands on to Volley's HttpHeaderParser.
 */
package com.google.android.gms.b;

import com.android.volley.Cache;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

public class op {

    /** The charset the headers name (parseCharset). */
    public static String a(Map<String, String> headers) {
        return HttpHeaderParser.parseCharset(headers);
    }

    /** The cache entry of a response (parseCacheHeaders). */
    public static Cache.Entry a(hn response) {
        return HttpHeaderParser.parseCacheHeaders(response);
    }
}
