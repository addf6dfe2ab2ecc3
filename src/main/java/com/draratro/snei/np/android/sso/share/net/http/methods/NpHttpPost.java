/*
 * Describes a POST request to a URL. The method name is fixed, and the request reports that it
 * carries a body.
 */
package com.draratro.snei.np.android.sso.share.net.http.methods;

import com.draratro.snei.np.android.sso.share.net.http.NpHttpRequest;

/**
 * Implementation of {@code HTTP POST} method request.
 */
public class NpHttpPost extends NpHttpRequest {

	public NpHttpPost(String url) {
		super(url);
	}

	@Override
	public final boolean hasBody() {
		return true;
	}

	private static final String METHOD = "POST";

	@Override
	public final String getMethod() {
		return METHOD;
	}

}
