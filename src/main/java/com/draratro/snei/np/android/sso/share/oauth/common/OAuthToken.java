package com.draratro.snei.np.android.sso.share.oauth.common;

/**
 * Value holder for OAuth tokens and token information.
 */
public class OAuthToken {
	public String accessToken = null;
	public String scope = null;
	public String tokenType = null;
	public Integer expiresIn = null;
	/**
	 * Boxed so an unset value stays null rather than 0.
	 */
	public Long issuedAt = null;
	public String refreshToken = null;
	public String idToken = null;
}
