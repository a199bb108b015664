/*
 * Stand-in for a request under its short name: hands on to Volley's Request
 * (com.mcxiaoke.volley:library), so a subclass runs through a real Volley RequestQueue.
 */
package com.google.android.gms.b;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public abstract class jp extends Request<Object> {

    public jp(int method, String url, final lr.a_2 errorListener) {
        super(method, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorListener.a(error);
            }
        });
    }

    /** Parses the network response (parseNetworkResponse). */
    protected abstract lr<?> a(hn response);

    /** Delivers the parsed response (deliverResponse). */
    protected abstract void a(Object response);

    @SuppressWarnings("unchecked")
    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {
        return (Response<Object>) a(new hn(response)).response;
    }

    @Override
    protected void deliverResponse(Object response) {
        a(response);
    }
}
