package com.draratro.snei.np.android.sso.share.oauth.exception;

/**
 * An error that the server reported with an error code.
 */
public class VersaServerException extends Exception {
	public final int httpStatus;
	public final int errorCode;
	public final String error;
	public final String errorDescription;
	public final String serverError;

	public VersaServerException(int httpStatus, int errorCode, String error, String errorDescription,
			String serverError) {
		super("httpStatus=" + httpStatus + ", errorCode=" + errorCode);
		this.httpStatus = httpStatus;
		this.errorCode = errorCode;
		this.error = error;
		this.errorDescription = errorDescription;
		this.serverError = serverError;
	}
}
