package com.draratro.snei.np.android.sso.share.oauth.exception;

/**
 * A response that breaks the protocol, or an error that came without an error code.
 */
public class VersaProtocolException extends Exception {
	public final int httpStatus;
	public final String error;
	public final String errorDescription;
	public final int code;
	public final String serverError;

	public VersaProtocolException(int httpStatus, String error, String errorDescription, int code,
			String serverError) {
		super("httpStatus=" + httpStatus + ", code=" + code);
		this.httpStatus = httpStatus;
		this.error = error;
		this.errorDescription = errorDescription;
		this.code = code;
		this.serverError = serverError;
	}

	public VersaProtocolException(int httpStatus, int code, String serverError) {
		this(httpStatus, null, null, code, serverError);
	}

	public VersaProtocolException(int httpStatus, int code) {
		this(httpStatus, null, null, code, null);
	}
}
