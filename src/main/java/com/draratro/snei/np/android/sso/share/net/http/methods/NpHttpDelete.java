/*
 * Describes a DELETE request to a URL. The method name is fixed, and the request reports that it
 * sends no body.
 */
package com.draratro.snei.np.android.sso.share.net.http.methods;

import com.draratro.snei.np.android.sso.share.net.http.NpHttpRequest;

/**
 * Implementation of {@code HTTP DELETE} method request.
 */
public class NpHttpDelete extends NpHttpRequest {
	public NpHttpDelete(String url) {
		super(url);
	}

	@Override
	public final boolean hasBody() {
		return false;
	}

	private static final String METHOD = "DELETE";

	@Override
	public final String getMethod() {
		return METHOD;
	}

}
