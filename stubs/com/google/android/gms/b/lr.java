/*
 * Stand-in for a response and its listeners under short names: hands on to Volley's Response.
 */
package com.google.android.gms.b;

import com.android.volley.Cache;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class lr<T> {

    /** Listener of a parsed response (Response.Listener). */
    public interface b_2<T> {
        void a(T response);
    }

    /** Listener of an error (Response.ErrorListener). */
    public interface a_2 {
        void a(VolleyError error);
    }

    final Response<T> response;

    private lr(Response<T> response) {
        this.response = response;
    }

    /** A successful response (Response.success). */
    public static <T> lr<T> a(T result, Cache.Entry cacheEntry) {
        return new lr<T>(Response.success(result, cacheEntry));
    }
}
