package com.draratro.snei.np.android.sso.share.oauth.common;

import android.net.Uri;
import android.text.TextUtils;

import com.draratro.snei.np.android.sso.share.oauth.exception.AccountWebAppException;
import com.draratro.snei.np.android.sso.share.oauth.exception.OAuthResponseParserException;
import com.draratro.snei.np.android.sso.share.oauth.exception.VersaProtocolException;
import com.draratro.snei.np.android.sso.share.oauth.exception.VersaServerException;

import java.net.HttpURLConnection;

/**
 * A utility class for {@link OAuthResponseParser} checking, accessing and
 * throwing exceptions from the return value.
 */
public class OAuthResponseParserUtils {

	/**
	 * Throws {@link VersaProtocolException} or {@link VersaServerException} if the parser returns
	 * some error information. Otherwise it comes back without do anything.
	 *
	 * @param parser
	 *            to check to error message.
	 * @param httpStatus
	 *            server http status code
	 * @param serverError
	 *            server error message to embed into the exception.
	 * @throws VersaProtocolException
	 *             if the protocol error is detected.
	 * @throws VersaServerException
	 *             if the server error is detected.
	 */
	public static void throwIfError(OAuthResponseParser parser, int httpStatus, String serverError)
			throws VersaProtocolException, VersaServerException {
		// error_code decides the exception type. With error_code present it is
		// VersaServerException; otherwise it is VersaProtocolException with the fixed value 4. If
		// a required field cannot be read while building either one, it also becomes the protocol
		// exception with 4.
		if (parser.hasError()) {
			try {
				if (parser.hasErrorCode()) {
					throw new VersaServerException(
							httpStatus,
							parser.getErrorCode(),
							parser.getError(),
							parser.getErrorDescription(null),
							serverError);
				}
				// Reached when the response has an error but no error_code.
				throw new VersaProtocolException(
						httpStatus,
						parser.getError(),
						parser.getErrorDescription(null),
						4,
						serverError);
			} catch (OAuthResponseParserException e) {
				throw new VersaProtocolException(httpStatus, 4, serverError);
			}
		}
	}

	/**
	 * Generate the parser for given {@code uri}.
	 *
	 * @param uri
	 *            to create parser instance.
	 * @return the parser instance.
	 */
	public static OAuthResponseParser parserFor(Uri uri) {
		// A non-empty fragment takes precedence; otherwise the parameters are read from the query.
		if (!TextUtils.isEmpty(uri.getFragment())) {
			return new OAuthUriFragmentParser(uri);
		} else {
			return new OAuthUriQueryParser(uri);
		}
	}

	/**
	 * {@link OAuthResponseParser#getState()}
	 *
	 * @param parser
	 *            to access the state.
	 * @return the state.
	 * @throws AccountWebAppException
	 *             if the account web app error is detected.
	 * @throws VersaProtocolException
	 *             if any protocol error is detected.
	 * @throws VersaServerException
	 *             if the server error is detected.
	 */
	public static String getStateChecked(OAuthResponseParser parser)
			throws AccountWebAppException, VersaProtocolException, VersaServerException {
		// state is read first so it can be attached to any error thrown below. A missing state
		// fails with 302 (HTTP_MOVED_TEMP) and 1 before any error parameters are examined.
		String state;
		try {
			state = parser.getState();
		} catch (OAuthResponseParserException e) {
			throw new VersaProtocolException(HttpURLConnection.HTTP_MOVED_TEMP, 1);
		}
		if (parser.hasError()) {
			try {
				// A pdr_error_code takes precedence and yields AccountWebAppException. When
				// error_code is also present, that exception wraps a VersaServerException.
				if (parser.hasPdrErrorCode()) {
					if (parser.hasErrorCode()) {
						VersaServerException cause = new VersaServerException(
								HttpURLConnection.HTTP_MOVED_TEMP,
								parser.getErrorCode(),
								parser.getError(),
								parser.getErrorDescription(null),
								state);
						throw new AccountWebAppException(parser.getPdrErrorCode(), cause);
					} else {
						throw new AccountWebAppException(parser.getPdrErrorCode());
					}
				}
				if (parser.hasErrorCode()) {
					throw new VersaServerException(
							HttpURLConnection.HTTP_MOVED_TEMP,
							parser.getErrorCode(),
							parser.getError(),
							parser.getErrorDescription(null),
							state);
				}
				throw new VersaProtocolException(
						HttpURLConnection.HTTP_MOVED_TEMP,
						parser.getError(),
						parser.getErrorDescription(null),
						4,
						state);
			} catch (OAuthResponseParserException e) {
				// Also covers a PDR code or error code that cannot be read as an integer.
				throw new VersaProtocolException(
						HttpURLConnection.HTTP_MOVED_TEMP,
						4,
						state);
			}
		}
		return state;
	}
}
