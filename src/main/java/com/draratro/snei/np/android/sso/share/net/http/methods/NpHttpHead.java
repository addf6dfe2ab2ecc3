package com.draratro.snei.np.android.sso.share.net.http.methods;

import com.draratro.snei.np.android.sso.share.net.http.NpHttpRequest;

/**
 * Implementation of {@code HTTP HEAD} method request. The request has no body
 * and one expect only status code and headers.
 */
public class NpHttpHead extends NpHttpRequest {

	public NpHttpHead(String url) {
		super(url);
	}

	/**
	 * Always false, because a HEAD exchange is expected to carry only status code and headers.
	 */
	@Override
	public final boolean hasBody() {
		return false;
	}

	private static final String METHOD = "HEAD";

	@Override
	public final String getMethod() {
		return METHOD;
	}

}
