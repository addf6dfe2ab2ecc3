/*
 * Shared header list for requests and responses; in responses, date headers that parse appear as
 * DateHeader with epoch milliseconds.
 */
package com.draratro.snei.np.android.sso.share.net.http;

import java.util.ArrayList;
import java.util.List;

public abstract class NpHttpMessage {

    public static class DateHeader extends NpHttpHeader {

        public final long date;

        public DateHeader(String name, String value, long date) {
            super(name, value);
            this.date = date;
        }
    }

    public final List<NpHttpHeader> headers = new ArrayList<NpHttpHeader>();

    /**
     * Returns the first header whose name matches ignoring case, or null when none does.
     */
    public final NpHttpHeader getHeader(String name) {
        for (NpHttpHeader header : headers) {
            if (header.name.equalsIgnoreCase(name)) {
                return header;
            }
        }
        return null;
    }
}
