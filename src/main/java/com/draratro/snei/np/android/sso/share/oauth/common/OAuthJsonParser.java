/*
 * Reads OAuth response fields from one JSON object, which is either passed in or parsed from a
 * string. Required fields go through the throwing getValue, which wraps a missing key in
 * OAuthResponseParserException. Optional fields use the defaulting getValue instead. An error is
 * reported when an "error" key exists or when "pdr_error_code" holds an Integer. getState returns
 * the state passed to the constructor, and getStateValue reads the "state" key.
 */
package com.draratro.snei.np.android.sso.share.oauth.common;

import com.draratro.snei.np.android.sso.share.oauth.exception.OAuthResponseParserException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OAuth parameter extractor for JSON responses.
 */
public class OAuthJsonParser implements OAuthResponseParser {

	private final JSONObject json;
	private String state;

	@SuppressWarnings("unchecked")
	public final <V> V getValue(String key) throws OAuthResponseParserException {
		V obj = null;
		try {
			// json.get throws JSONException for a missing key, and that exception is rethrown
			// wrapped so callers handle a single exception type.
			obj = (V) json.get(key);
		} catch (ClassCastException e) {
			throw new OAuthResponseParserException(e);
		} catch (JSONException e) {
			throw new OAuthResponseParserException(e);
		}

		return obj;
	}

	@SuppressWarnings("unchecked")
	public final <V> V getValue(String key, V defaultValue) {
		V value = null;
		try {
			// isNull is true both for an absent key and for a JSON null, so either case yields
			// defaultValue. For example, getRefreshTokenExpiresIn returns 0 when its key is
			// missing.
			if (!json.isNull(key)) {
				// FIXME No type checking!
				value = (V) json.opt(key);
			}
		} catch (ClassCastException e) {
			// Ignore
		}
		if (value == null) {
			value = defaultValue;
		}
		return value;
	}

	@Override
	public final boolean hasPdrErrorCode() {
		if (json.has("pdr_error_code")) {
			try {
				// The key being present is not enough. A value such as the string "12" or a JSON
				// null fails the instanceof check, and this returns false.
				if (getValue("pdr_error_code") instanceof Integer) {
					return true;
				}
			} catch (OAuthResponseParserException e) {
				// Ignore
			}
		}
		return false;
	}

	@Override
	public final boolean hasErrorCode() {
		if (json.has("error_code")) {
			try {
				if (getValue("error_code") instanceof Integer) {
					return true;
				}
			} catch (OAuthResponseParserException e) {
				// Ignore
			}
		}
		return false;
	}

	public OAuthJsonParser(JSONObject json) {
		this.json = json;
	}

	public OAuthJsonParser(JSONObject json, String state) {
		this(json);
		this.state = state;
	}

	/**
	 * The string is parsed here, so malformed JSON fails when the object is built, as
	 * OAuthResponseParserException, rather than on a later read.
	 */
	public OAuthJsonParser(String json, String state) throws OAuthResponseParserException {
		try {
			this.json = new JSONObject(json);
		} catch (JSONException e) {
			throw new OAuthResponseParserException(e);
		}

		this.state = state;
	}

	@Override
	public final boolean hasError() {
		return json.has("error") || hasPdrErrorCode();
	}

	@Override
	public final String getError() throws OAuthResponseParserException {
		return getValue("error");
	}

	@Override
	public final int getErrorCode() throws OAuthResponseParserException {
		return getValue("error_code");
	}

	@Override
	public final String getCode() throws OAuthResponseParserException {
		return getValue("code");
	}

	@Override
	public final String getAccessToken() throws OAuthResponseParserException {
		return getValue("access_token");
	}

	@Override
	public final String getRefreshToken(String defaultValue) {
		return getValue("refresh_token", defaultValue);
	}

	@Override
	public final int getExpiresIn() throws OAuthResponseParserException {
		return getValue("expires_in");
	}

	@Override
	public final int getRefreshTokenExpiresIn() {
		return getValue("refresh_token_expires_in", Integer.valueOf(0));
	}

	@Override
	public final String getTokenType() throws OAuthResponseParserException {
		return getValue("token_type");
	}

	@Override
	public final String getScope() throws OAuthResponseParserException {
		return getValue("scope");
	}

	@Override
	public final String getState() {
		return state;
	}

	@Override
	public final String getErrorDescription(String defaultValue) {
		return getValue("error_description", defaultValue);
	}

	@Override
	public final int getPdrErrorCode() throws OAuthResponseParserException {
		return getValue("pdr_error_code");
	}

	@Override
	public final String getIdToken() {
		// A missing id token yields null rather than an exception.
		return getValue("id_token", null);
	}

	@Override
	public final String getStateValue() throws OAuthResponseParserException {
		return getValue("state");
	}

}
