/*
 * Volley calls parseNetworkResponse on its network thread to turn the body bytes into a String. It
 * then hands that result to deliverResponse on its delivery executor, which passes it to the
 * listener. Errors go to the error listener given to the superclass.
 */
package com.google.android.gms.b;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * A request that delivers the response body as a String.
 */
public class StringRequest extends Request<String> {

	private final Response.Listener<String> listener;

	public StringRequest(int method,String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.listener = listener;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			parsed = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			// If the charset named by the headers is unsupported, decode with the platform
			// default instead of failing.
			parsed = new String(response.data);
		}
		// The cache entry is built from the response headers, so a cache in the queue can reuse or
		// revalidate it.
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		listener.onResponse(response);
	}
}
