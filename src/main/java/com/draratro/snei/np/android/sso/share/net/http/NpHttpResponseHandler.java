/*
 * Turns a response into a result; an IOException it throws surfaces unchecked from execute.
 */
package com.draratro.snei.np.android.sso.share.net.http;

import java.io.IOException;

public interface NpHttpResponseHandler<T> {

    T handleResponse(NpHttpResponse response) throws IOException;
}
