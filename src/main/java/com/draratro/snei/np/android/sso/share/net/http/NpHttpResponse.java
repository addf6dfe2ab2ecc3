/*
 * Status code and fully read body of a finished request, with headers inherited; built by
 * NpHttpClient after reading.
 */
package com.draratro.snei.np.android.sso.share.net.http;

public class NpHttpResponse extends NpHttpMessage {

    public final int statusCode;

    public final NpHttpEntity entity;

    NpHttpResponse(int statusCode, NpHttpEntity entity) {
        this.statusCode = statusCode;
        this.entity = entity;
    }
}
