package com.draratro.snei.np.android.sso.share.oauth.exception;

/**
 * A response parameter that is missing or cannot be read.
 */
public class OAuthResponseParserException extends Exception {

	/**
	 * @param parameterName the name of the missing parameter.
	 */
	public OAuthResponseParserException(String parameterName) {
		super(parameterName);
	}

	public OAuthResponseParserException(Throwable cause) {
		super(cause);
	}
}
