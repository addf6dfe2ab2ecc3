/*
 * Describes a GET request to a URL. The method name is fixed, and the request reports that it
 * sends no body.
 */
package com.draratro.snei.np.android.sso.share.net.http.methods;

import com.draratro.snei.np.android.sso.share.net.http.NpHttpRequest;

/**
 * Implementation of {@code HTTP GET} method request.
 */
public class NpHttpGet extends NpHttpRequest {

	public NpHttpGet(String url) {
		super(url);
	}

	@Override
	public final boolean hasBody() {
		return false;
	}

	private static final String METHOD = "GET";

	@Override
	public final String getMethod() {
		return METHOD;
	}

}
