/*
 * Checked IOException subtype with the usual constructors: no details, a message, or a wrapped
 * cause.
 */
package com.draratro.snei.np.android.sso.share.net.http;

import java.io.IOException;

public class NpClientProtocolException extends IOException {

    public NpClientProtocolException() {
        super();
    }

    public NpClientProtocolException(String detailMessage) {
        super(detailMessage);
    }

    public NpClientProtocolException(Throwable cause) {
        super(cause);
    }
}
