/*
 * Body of a request or response: writeTo sends it, getContent supplies it for reading, and
 * contentType is carried as Content-Type.
 */
package com.draratro.snei.np.android.sso.share.net.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class NpHttpEntity {

    public String contentType = null;

    public NpHttpEntity() {

    }

    public abstract InputStream getContent();

    public abstract void writeTo(OutputStream outstream) throws IOException;
}
