package com.google.android.gms.b;

import java.io.UnsupportedEncodingException;

/**
 * A request that delivers the response body as a String.
 */
public class c_2 extends jp {

	private final lr.b_2<String> a;

	public c_2(int method,String url, lr.b_2<String> listener,
			lr.a_2 errorListener) {
		super(method, url, errorListener);
		this.a = listener;
	}

	@Override
	protected lr<String> a(hn response) {
		String parsed;
		try {
			parsed = new String(response.b,
					op.a(response.c));
		} catch (UnsupportedEncodingException e) {
			// If the charset named by op.a(response.c) is unsupported, decode with the platform
			// default instead of failing.
			parsed = new String(response.b);
		}
		return lr.a(parsed, op.a(response));
	}


	@Override
	protected void a(Object response) {
		a((String) response);
	}
	
	protected void a(String response) {
		a.a(response);
	}
}
