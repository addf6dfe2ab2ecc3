/*
 * Base for requests: subclasses supply the method and whether a body is sent. prepare copies
 * these, the entity's content type and the headers onto a connection before it opens.
 */
package com.draratro.snei.np.android.sso.share.net.http;

import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.ArrayList;

public abstract class NpHttpRequest extends NpHttpMessage {

    public NpHttpEntity entity;

    final String url;

    public NpHttpRequest(String url) {
        this.url = url;
    }

    protected abstract String getMethod();

    protected abstract boolean hasBody();

    final void prepare(HttpURLConnection connection) throws ProtocolException {
        connection.setRequestMethod(getMethod());
        connection.setDoInput(true);
        connection.setDoOutput(hasBody());

        NpHttpEntity entity = this.entity;
        if (entity != null) {
            connection.setRequestProperty("Content-Type", entity.contentType);
        }

        // Applied after the entity's Content-Type, so a header named Content-Type overrides it.
        for (NpHttpHeader header : new ArrayList<NpHttpHeader>(this.headers)) {
            connection.setRequestProperty(header.name, header.value);
        }
    }

}
