/*
 * Reads OAuth response fields from a URI fragment such as "access_token=abc&state=x". The fragment
 * is split into a Bundle of string values once, when the object is built. Each getter for a
 * required field throws OAuthResponseParserException naming the key when the key is absent, and
 * the numeric getters also wrap parse failures. Optional fields return a default instead. getState
 * reads the "cid" parameter, while getStateValue reads "state".
 */
package com.draratro.snei.np.android.sso.share.oauth.common;

import android.net.Uri;
import android.os.Bundle;

import com.draratro.snei.np.android.sso.share.oauth.exception.OAuthResponseParserException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OAuthUriFragmentParser implements OAuthResponseParser {

	private static Bundle parseFragment(String strFragment) {
		Bundle result = new Bundle();
		String[] params = strFragment.split("&");
		// Each pair must begin with one or more word characters followed by "=", and the value
		// takes the rest of the pair. For example, "a=b=c" stores "b=c" under "a". Pairs such as
		// "a-b=1" or "flag" are dropped. When a name repeats, the later value replaces the earlier
		// one.
		Pattern pattern = Pattern.compile("^(\\w+)=(.*)$");
		for (String paramPair : params) {
			Matcher matcher = pattern.matcher(paramPair);
			if (matcher.find()) {
				result.putString(matcher.group(1), matcher.group(2));
			}
		}
		return result;
	}

	private final Bundle params = new Bundle();

	public OAuthUriFragmentParser(Uri uri) {
		// Uri.getFragment returns the decoded fragment, or null when there is none, and null would
		// make split throw. parserFor in OAuthResponseParserUtils only builds this parser when the
		// fragment is non-empty.
		params.putAll(parseFragment(uri.getFragment()));
	}

	/**
	 * Takes parameters already read, such as OAuthUriQueryParser's.
	 */
	OAuthUriFragmentParser(Bundle params) {
		// The entries are copied, so later changes to the caller's Bundle do not affect this
		// parser.
		this.params.putAll(params);
	}

	private static final class UriComponent {
		public static final String ACCESS_TOKEN = "access_token";
		public static final String CID = "cid";
		public static final String CODE = "code";
		public static final String ERROR = "error";
		public static final String ERROR_CODE = "error_code";
		public static final String ERROR_DESCRIPTION = "error_description";
		public static final String EXPIRES_IN = "expires_in";
		public static final String ID_TOKEN = "id_token";
		public static final String PDR_ERROR_CODE = "pdr_error_code";
		public static final String REFRESH_TOKEN = "refresh_token";
		public static final String REFRESH_TOKEN_EXPIRES_IN = "refresh_token_expires_in";
		public static final String SCOPE = "scope";
		public static final String STATE = "state";
		public static final String TOKEN_TYPE = "token_type";
	}

	@Override
	public final int getErrorCode() throws OAuthResponseParserException {
		try {
			// The presence check comes first because getString returns null for a missing key, and
			// Integer.parseInt(null) would throw NumberFormatException without naming the key. A
			// value such as "abc" or "" still throws, wrapped.
			if (!params.containsKey(UriComponent.ERROR_CODE)) {
				throw new OAuthResponseParserException(UriComponent.ERROR_CODE);
			}
			return Integer.parseInt(params.getString(UriComponent.ERROR_CODE));
		} catch (NumberFormatException e) {
			throw new OAuthResponseParserException(e);
		}
	}

	@Override
	public final int getExpiresIn() throws OAuthResponseParserException {
		try {
			if (!params.containsKey(UriComponent.EXPIRES_IN)) {
				throw new OAuthResponseParserException(UriComponent.EXPIRES_IN);
			}
			return Integer.parseInt(params.getString(UriComponent.EXPIRES_IN));
		} catch (NumberFormatException e) {
			throw new OAuthResponseParserException(e);
		}
	}

	@Override
	public final int getPdrErrorCode() throws OAuthResponseParserException {
		try {
			if (!params.containsKey(UriComponent.PDR_ERROR_CODE)) {
				throw new OAuthResponseParserException(UriComponent.PDR_ERROR_CODE);
			}
			return Integer.parseInt(params.getString(UriComponent.PDR_ERROR_CODE));
		} catch (NumberFormatException e) {
			throw new OAuthResponseParserException(e);
		}
	}

	@Override
	public final String getAccessToken() throws OAuthResponseParserException {
		if (!params.containsKey(UriComponent.ACCESS_TOKEN)) {
			throw new OAuthResponseParserException(UriComponent.ACCESS_TOKEN);
		}
		return params.getString(UriComponent.ACCESS_TOKEN);
	}

	@Override
	public final String getState() throws OAuthResponseParserException {
		// A missing "cid" makes getStateChecked fail with a protocol error before any error
		// parameters are read.
		if (!params.containsKey(UriComponent.CID)) {
			throw new OAuthResponseParserException(UriComponent.CID);
		}
		return params.getString(UriComponent.CID);
	}

	@Override
	public final String getCode() throws OAuthResponseParserException {
		if (!params.containsKey(UriComponent.CODE)) {
			throw new OAuthResponseParserException(UriComponent.CODE);
		}
		return params.getString(UriComponent.CODE);
	}

	@Override
	public final String getError() throws OAuthResponseParserException {
		if (!params.containsKey(UriComponent.ERROR)) {
			throw new OAuthResponseParserException(UriComponent.ERROR);
		}
		return params.getString(UriComponent.ERROR);
	}

	@Override
	public final String getScope() throws OAuthResponseParserException {
		if (!params.containsKey(UriComponent.SCOPE)) {
			throw new OAuthResponseParserException(UriComponent.SCOPE);
		}
		return params.getString(UriComponent.SCOPE);

	}

	@Override
	public final String getStateValue() throws OAuthResponseParserException {
		if (!params.containsKey(UriComponent.STATE)) {
			throw new OAuthResponseParserException(UriComponent.STATE);
		}
		return params.getString(UriComponent.STATE);
	}

	@Override
	public final String getTokenType() throws OAuthResponseParserException {
		if (!params.containsKey(UriComponent.TOKEN_TYPE)) {
			throw new OAuthResponseParserException(UriComponent.TOKEN_TYPE);
		}
		return params.getString(UriComponent.TOKEN_TYPE);
	}

	@Override
	public final boolean hasErrorCode() {
		return params.containsKey(UriComponent.ERROR_CODE);
	}

	@Override
	public final boolean hasPdrErrorCode() {
		return params.containsKey(UriComponent.PDR_ERROR_CODE);
	}

	@Override
	public final boolean hasError() {
		// Only presence counts here, so "pdr_error_code=x" makes this true, and getPdrErrorCode
		// would then throw while parsing "x".
		return params.containsKey(UriComponent.ERROR) || hasPdrErrorCode();
	}

	@Override
	public final String getErrorDescription(String defaultValue) {
		// The default is returned only when the key is absent. "error_description=" returns an
		// empty string.
		return params.getString(UriComponent.ERROR_DESCRIPTION, defaultValue);
	}

	@Override
	public final String getIdToken() {
		return params.getString(UriComponent.ID_TOKEN, null);
	}

	@Override
	public final String getRefreshToken(String defaultValue) {
		return params.getString(UriComponent.REFRESH_TOKEN, defaultValue);
	}

	@Override
	public final int getRefreshTokenExpiresIn() {
		try {
			// An absent key parses the default "0". A non-numeric value such as "abc" also yields
			// 0, so callers cannot tell either case from a real 0.
			return Integer.parseInt(
					params.getString(UriComponent.REFRESH_TOKEN_EXPIRES_IN, "0"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

}
