/*
 * A single name–value header pair; getHeader matches its name ignoring case.
 */
package com.draratro.snei.np.android.sso.share.net.http;

public class NpHttpHeader {

    final String name;

    public final String value;

    public NpHttpHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
