package com.draratro.snei.np.android.sso.share.oauth.exception;

/**
 * An error that the account web app reported with a PDR error code.
 */
public class AccountWebAppException extends Exception {
	public final int pdrErrorCode;

	public AccountWebAppException(int pdrErrorCode) {
		super("pdrErrorCode=" + pdrErrorCode);
		this.pdrErrorCode = pdrErrorCode;
	}

	public AccountWebAppException(int pdrErrorCode, VersaServerException cause) {
		super("pdrErrorCode=" + pdrErrorCode, cause);
		this.pdrErrorCode = pdrErrorCode;
	}
}
