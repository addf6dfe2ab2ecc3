package com.draratro.snei.np.android.sso.share.oauth.common;

/**
 * Value holder for OAuth client option input parameters.
 */
public class OAuthClientOption {
	/**
	 * Plain mutable fields, null until a caller assigns them.
	 */
	public String redirectUri = null;
	public String clientId = null;
}
