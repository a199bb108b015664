/*
 * Stand-in for a network response under its short name: Volley's NetworkResponse, with the body as
 * b and the headers as c.
 */
package com.google.android.gms.b;

import com.android.volley.NetworkResponse;

import java.util.Map;

public class hn extends NetworkResponse {
    public final byte[] b;
    public final Map<String, String> c;

    hn(NetworkResponse response) {
        super(response.statusCode, response.data, response.headers, response.notModified,
                response.networkTimeMs);
        this.b = data;
        this.c = headers;
    }
}
