/*
 * Stream helpers: copy moves all bytes from one stream to another through a 4 KB buffer, and
 * closeQuietly closes a resource, accepts null and discards any IOException.
 */
package com.draratro.snei.np.android.sso.share.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {

    /**
     * Reads until end of stream and returns the number of bytes copied; neither stream is closed
     * or flushed here, so the caller owns both.
     */
    public static long copy(InputStream from, OutputStream to) throws IOException {
        byte[] buf = new byte[1024 * 4];
        long total = 0;
        int numRead;
        while ((numRead = from.read(buf)) != -1) {
            to.write(buf, 0, numRead);
            total += numRead;
        }
        return total;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // ignored
        }
    }

}
