package com.draratro.snei.np.android.sso.share.oauth.common;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON Web Token (JWT) Object
 */
public class JWTObject {

	public JSONObject payload;

	/**
	 * Parse a {@code idToken} and return {@link JWTObject}.
	 *
	 * @param idToken
	 *            a id token which is in JWT format that should be parsed.
	 * @return the {@link JWTObject}. Return {@code null} if the {@code idToken}
	 *         is not valid.
	 */
	public static JWTObject parse(String idToken) {
		try {
			if (!TextUtils.isEmpty(idToken)) {
				// split takes a regex, hence the escaped dot; only tokens with exactly three
				// dot-separated parts are parsed.
				String[] idTokenArray = idToken.split("\\.");
				if (idTokenArray != null && idTokenArray.length == 3) {
					JWTObject jwt = new JWTObject();
					// the header is parsed only to make sure it is valid JSON
					new JSONObject(new String(Base64.decode(idTokenArray[0], Base64.URL_SAFE), Charset.defaultCharset()));
					// Only the payload is kept; invalid base64url or JSON in the header or payload
					// is caught below and yields null.
					jwt.payload = new JSONObject(new String(Base64.decode(idTokenArray[1], Base64.URL_SAFE), Charset
							.defaultCharset()));
					return jwt;
				}
			}
		} catch (JSONException | IllegalArgumentException e) {
			// return null if any error occurs
			return null;
		}

		return null;
	}
}
