/*
 * Exercises the OAuth response helpers through three inputs: redirect URIs, JSON token responses
 * and ID tokens. Redirect URIs go through parserFor, then getStateChecked, which returns the state
 * or throws. JSON bodies go through throwIfError with an HTTP status and raw body. Each error test
 * expects a specific exception type and fields, which pins down how errors are sorted into
 * protocol, server and web-app failures.
 */
package com.draratro.snei.np.android.sso.share.oauth.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;
import android.util.Base64;

import com.draratro.snei.np.android.sso.share.oauth.exception.AccountWebAppException;
import com.draratro.snei.np.android.sso.share.oauth.exception.VersaProtocolException;
import com.draratro.snei.np.android.sso.share.oauth.exception.VersaServerException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class OAuthResponseParserUtilsTest {
	private static final String REDIRECT = "com.example.app://redirect";

	/**
	 * Runs the full redirect check and returns whichever of the three exception types it throws,
	 * failing the test if none is thrown.
	 */
	private static Exception stateError(String uri) throws Exception {
		try {
			OAuthResponseParserUtils.getStateChecked(OAuthResponseParserUtils.parserFor(Uri.parse(uri)));
		} catch (AccountWebAppException | VersaProtocolException | VersaServerException e) {
			return e;
		}
		fail("no exception for " + uri);
		return null;
	}

	@Test
	public void redirectParsing() throws Exception {
		// In the fragment form the cid parameter is returned as the state, so it wins over the
		// state=x also present.
		OAuthResponseParser fragment = OAuthResponseParserUtils.parserFor(Uri.parse(REDIRECT + "#code=c1&cid=s1&state=x"));
		assertEquals("s1", OAuthResponseParserUtils.getStateChecked(fragment));
		assertEquals("c1", fragment.getCode());

		// The query form uses state directly and also exposes expires_in as a number.
		OAuthResponseParser query = OAuthResponseParserUtils.parserFor(Uri.parse(REDIRECT + "?code=c2&state=s2&expires_in=60"));
		assertEquals("s2", OAuthResponseParserUtils.getStateChecked(query));
		assertEquals("c2", query.getCode());
		assertEquals(60, query.getExpiresIn());
	}

	@Test
	public void stateCheckErrors() throws Exception {
		// A redirect without any state is a protocol error with code 1, reported as an HTTP 302
		// redirect.
		VersaProtocolException noState = (VersaProtocolException) stateError(REDIRECT + "?code=c");
		assertEquals(302, noState.httpStatus);
		assertEquals(1, noState.code);

		// A pdr_error_code alone gives a web-app exception with no cause attached.
		AccountWebAppException pdr = (AccountWebAppException) stateError(REDIRECT + "?state=s&pdr_error_code=7");
		assertEquals(7, pdr.pdrErrorCode);
		assertNull(pdr.getCause());
		// Adding error_code and error attaches a server exception as the cause, and that
		// exception's serverError carries the state "s".
		pdr = (AccountWebAppException) stateError(REDIRECT + "?state=s&pdr_error_code=7&error_code=9&error=e");
		VersaServerException cause = (VersaServerException) pdr.getCause();
		assertEquals(9, cause.errorCode);
		assertEquals("s", cause.serverError);

		// Fragment errors that have a numeric error_code become server exceptions carrying the
		// error and description.
		VersaServerException server = (VersaServerException) stateError(REDIRECT + "#cid=s&error=e&error_code=9&error_description=d");
		assertEquals(302, server.httpStatus);
		assertEquals("e", server.error);
		assertEquals("d", server.errorDescription);

		// An error without error_code cannot be turned into a server error, so it becomes protocol
		// code 4 and still carries error and state.
		VersaProtocolException errorOnly = (VersaProtocolException) stateError(REDIRECT + "?state=s&error=e");
		assertEquals(4, errorOnly.code);
		assertEquals("e", errorOnly.error);
		assertEquals("s", errorOnly.serverError);

		// A non-numeric pdr_error_code also falls back to protocol code 4.
		assertEquals(4, ((VersaProtocolException) stateError(REDIRECT + "?state=s&pdr_error_code=x")).code);
	}

	@Test
	public void jsonResponseCheck() throws Exception {
		OAuthJsonParser ok = new OAuthJsonParser("{\"access_token\":\"t\",\"expires_in\":3600}", "s");
		OAuthResponseParserUtils.throwIfError(ok, 200, "body");
		assertEquals("t", ok.getAccessToken());
		assertEquals(3600, ok.getExpiresIn());

		// With a numeric error_code, the raw body passed to throwIfError becomes serverError, and
		// the given status 400 is kept.
		VersaServerException server = (VersaServerException) jsonError("{\"error\":\"e\",\"error_code\":5}");
		assertEquals(400, server.httpStatus);
		assertEquals(5, server.errorCode);
		assertEquals("body", server.serverError);

		VersaProtocolException errorOnly = (VersaProtocolException) jsonError("{\"error\":\"e\"}");
		assertEquals(4, errorOnly.code);
		assertEquals("e", errorOnly.error);

		// A JSON body with neither error nor error_code is still rejected as protocol code 4, with
		// a null error.
		VersaProtocolException unreadable = (VersaProtocolException) jsonError("{\"pdr_error_code\":3}");
		assertEquals(4, unreadable.code);
		assertNull(unreadable.error);
	}

	private static Exception jsonError(String json) throws Exception {
		try {
			OAuthResponseParserUtils.throwIfError(new OAuthJsonParser(new JSONObject(json)), 400, "body");
		} catch (VersaProtocolException | VersaServerException e) {
			return e;
		}
		fail("no exception for " + json);
		return null;
	}

	/**
	 * Builds one JWT segment the way tokens carry it: URL-safe Base64 with no padding and no line
	 * breaks.
	 */
	private static String segment(String json) {
		return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8),
				Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
	}

	@Test
	public void idToken() throws Exception {
		String header = segment("{\"alg\":\"none\"}");
		JWTObject jwt = JWTObject.parse(header + "." + segment("{\"sub\":\"user1\"}") + ".sig");
		assertEquals("user1", jwt.payload.getString("sub"));
		// This payload was picked because its encoding contains both '-' and '_', which proves
		// parse decodes the URL-safe alphabet.
		String urlSafe = segment("{\"sub\":\"???>\"}");
		assertTrue(urlSafe.contains("-") && urlSafe.contains("_"));
		assertEquals("???>", JWTObject.parse(header + "." + urlSafe + ".sig").payload.getString("sub"));

		// parse returns null instead of throwing when the payload is not JSON, when the token has
		// only two parts, or when a segment is not valid Base64.
		assertNull(JWTObject.parse(header + "." + segment("not json") + ".sig"));
		assertNull(JWTObject.parse(header + ".sig"));
		assertNull(JWTObject.parse(header + ".!!!!.sig"));
	}
}
