package com.draratro.snei.np.android.sso.share.oauth.common;

import android.text.TextUtils;

/**
 * Value holder for OAuth client information.
 */
public class OAuthClientInfo {
	public OAuthClientInfo(String clientId, String clientSecret, String redirectUri, String serviceId) {
		super();
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		this.redirectUri = redirectUri;
		this.serviceId = serviceId;
	}

	public OAuthClientInfo() {
		super();
	}

	public String clientId = null;
	public String clientSecret = null;
	public String redirectUri = null;
	public String serviceId = null;

	/**
	 * Check if the client information is valid or not.
	 * 
	 * @return {@code true} if the client information is valid, or {@code false}
	 *         otherwise.
	 */
	public final boolean isValid() {
		// All four fields must be non-empty; TextUtils.isEmpty treats null and "" alike, so an
		// instance from the no-argument constructor stays invalid until every field is set.
		if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(clientSecret)
				|| TextUtils.isEmpty(redirectUri)) {
			return false;
		}

		return true;
	}
}
