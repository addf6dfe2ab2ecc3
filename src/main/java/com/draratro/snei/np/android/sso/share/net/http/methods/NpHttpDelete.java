package com.draratro.snei.np.android.sso.share.net.http.methods;

import com.draratro.snei.np.android.sso.share.net.http.NpHttpRequest;

/**
 * Implementation of {@code HTTP DELETE} method request.
 */
public class NpHttpDelete extends NpHttpRequest {
	/**
	 * Protected and given a null URL, so only subclasses or same-package code can create one.
	 */
	protected NpHttpDelete() {
		super(null);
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
