package com.draratro.snei.np.android.sso.share.oauth.common;

import android.net.Uri;
import android.os.Bundle;

import com.draratro.snei.np.android.sso.share.oauth.exception.OAuthResponseParserException;

/**
 * Reads OAuth response parameters from the query of a URI, with the rules of
 * {@link OAuthUriFragmentParser}, except that the state comes from the "state" parameter.
 */
public class OAuthUriQueryParser implements OAuthResponseParser {

	private final OAuthUriFragmentParser parser;

	public OAuthUriQueryParser(Uri uri) {
		Bundle params = new Bundle();
		for (String name : uri.getQueryParameterNames()) {
			params.putString(name, uri.getQueryParameter(name));
		}
		parser = new OAuthUriFragmentParser(params);
	}

	@Override
	public final boolean hasError() {
		return parser.hasError();
	}

	@Override
	public final boolean hasErrorCode() {
		return parser.hasErrorCode();
	}

	@Override
	public final boolean hasPdrErrorCode() {
		return parser.hasPdrErrorCode();
	}

	@Override
	public final String getError() throws OAuthResponseParserException {
		return parser.getError();
	}

	@Override
	public final int getErrorCode() throws OAuthResponseParserException {
		return parser.getErrorCode();
	}

	@Override
	public final String getCode() throws OAuthResponseParserException {
		return parser.getCode();
	}

	@Override
	public final String getAccessToken() throws OAuthResponseParserException {
		return parser.getAccessToken();
	}

	@Override
	public final String getRefreshToken(String defaultValue) {
		return parser.getRefreshToken(defaultValue);
	}

	@Override
	public final int getExpiresIn() throws OAuthResponseParserException {
		return parser.getExpiresIn();
	}

	@Override
	public final int getRefreshTokenExpiresIn() {
		return parser.getRefreshTokenExpiresIn();
	}

	@Override
	public final String getTokenType() throws OAuthResponseParserException {
		return parser.getTokenType();
	}

	@Override
	public final String getScope() throws OAuthResponseParserException {
		return parser.getScope();
	}

	@Override
	public final String getState() throws OAuthResponseParserException {
		// Here the state is the "state" parameter, which the fragment parser reads as its
		// state value.
		return parser.getStateValue();
	}

	@Override
	public final String getErrorDescription(String defaultValue) {
		return parser.getErrorDescription(defaultValue);
	}

	@Override
	public final int getPdrErrorCode() throws OAuthResponseParserException {
		return parser.getPdrErrorCode();
	}

	@Override
	public final String getIdToken() {
		return parser.getIdToken();
	}

	@Override
	public final String getStateValue() throws OAuthResponseParserException {
		return parser.getStateValue();
	}

}
