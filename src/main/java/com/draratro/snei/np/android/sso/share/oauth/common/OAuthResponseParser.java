package com.draratro.snei.np.android.sso.share.oauth.common;

import com.draratro.snei.np.android.sso.share.oauth.exception.OAuthResponseParserException;

/**
 * Classes for extracting OAuth parameters from HTTP responses.
 * 
 */
public interface OAuthResponseParser {

	/**
	 * Check if the response indicates failure or not.
	 * 
	 * @return {@code true} if the response has an error or a PDR error code,
	 *         {@code false} otherwise.
	 */
	public boolean hasError();

	/**
	 * Check if the response has an OAuth error code.
	 * 
	 * @return {@code true} if the error code is present.
	 */
	public boolean hasErrorCode();

	/**
	 * Check if the response has a PDR error code.
	 * 
	 * @return {@code true} if the PDR error code is present.
	 */
	public boolean hasPdrErrorCode();

	/**
	 * The OAuth error message.
	 * 
	 * @return The OAuth error message.
	 */
	public String getError() throws OAuthResponseParserException;

	/**
	 * The OAuth error code.
	 * 
	 * @return the OAuth error code.
	 */
	public int getErrorCode() throws OAuthResponseParserException;

	/**
	 * The authorization code.
	 * 
	 * @return the authorization code.
	 */
	public String getCode() throws OAuthResponseParserException;

	/**
	 * The access token.
	 * 
	 * @return The access token.
	 */
	public String getAccessToken() throws OAuthResponseParserException;

	/**
	 * The refresh token of an access token.
	 * 
	 * @param defaultValue
	 *                value if refresh token is not found
	 * @return The refresh token of an access token.
	 */
	public String getRefreshToken(String defaultValue);

	/**
	 * The expiration time of an access token.
	 * 
	 * @return The expiration time of an access token.
	 */
	public int getExpiresIn() throws OAuthResponseParserException;

	/**
	 * Returns the expiration time of the refresh token.
	 *
	 * @return the expiration time of the refresh token.
	 */
	public int getRefreshTokenExpiresIn();

	/**
	 * The type of an access token.
	 * 
	 * @return The type of an access token.
	 */
	public String getTokenType() throws OAuthResponseParserException;

	/**
	 * The scope of an access token.
	 * 
	 * @return The scope of an access token.
	 */
	public String getScope() throws OAuthResponseParserException;

	/**
	 * The state of the response.
	 * 
	 * @return The state of the response.
	 */
	public String getState() throws OAuthResponseParserException;

	/**
	 * The detailed description of an access error.
	 * 
	 * @param defaultValue
	 *                value if error description is not found
	 * @return The detailed description of an access error.
	 */
	public String getErrorDescription(String defaultValue);

	/**
	 * The OAuth PDR Error code.
	 * 
	 * @return the OAuth PDR Error code.
	 */
	public int getPdrErrorCode() throws OAuthResponseParserException;

	/**
	 * The OpenID ID Token.
	 * 
	 * @return The OpenID ID Token.
	 */
	public String getIdToken();

	/**
	 * The state.
	 * 
	 * @return the state value.
	 */
	public String getStateValue() throws OAuthResponseParserException;

}
