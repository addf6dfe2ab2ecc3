/*
 * Helpers for reading HTTP responses and building request data. getResponseStream and toEntity
 * pull a connection's body into memory, falling back to the error stream. entityToString takes a
 * charset from the content type and decodes the body through readText. encodeForm builds a form
 * body, and basicAuthHeader builds an Authorization header.
 */
package com.draratro.snei.np.android.sso.share.net.http;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.draratro.snei.np.android.sso.share.net.http.entity.NpRawEntity;
import com.draratro.snei.np.android.sso.share.util.IOUtils;
import com.draratro.snei.np.android.sso.share.util.NpLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NpHttpUtils {

    private static final String TAG = "NpHttp";

    /**
     * getInputStream throws for error statuses such as 404, so the error stream is tried next; the
     * first exception is rethrown only when there is no error stream.
     */
    public static InputStream getResponseStream(HttpURLConnection connection) throws IOException {
        InputStream stream = null;

        try {
            stream = connection.getInputStream();
        } catch (IOException e) {
            InputStream errorStream = connection.getErrorStream();
            if (errorStream != null) {
                NpLog.e(TAG, "Due to input stream is not available, use error stream instead.");
                stream = errorStream;
            } else {
                throw e;
            }
        }

        return stream;
    }

    public static NpHttpEntity toEntity(HttpURLConnection connection) throws IOException {
        // The stream is read to the end and closed before returning; the connection's
        // Content-Type, which may be null, is kept for later charset detection.
        byte[] bytes = NpHttpUtils.readBytes(NpHttpUtils.getResponseStream(connection));
        NpHttpEntity entity = new NpRawEntity(bytes);
        entity.contentType = connection.getContentType();
        return entity;
    }

    public static NpHttpHeader basicAuthHeader(String username, String password) {
        String credentials = username + ":" + password;
        // For example, user a and password b give a:b, which is encoded without line breaks as
        // YTpi, so the header value is Basic YTpi.
        String base64 = Base64.encodeToString(credentials.getBytes(Charset.defaultCharset()), Base64.NO_WRAP);
        return new NpHttpHeader("Authorization", "Basic " + base64);
    }

    /**
     * Reads all bytes into memory and closes the input in every case, including when copying
     * fails.
     */
    private static byte[] readBytes(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            IOUtils.copy(in, out);
            return out.toByteArray();
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * Each line gets a trailing newline, so a\r\nb becomes a\nb\n, and an empty body gives an
     * empty string. A null or empty charset means ISO-8859-1. An unknown charset and read errors
     * are rethrown unchanged.
     */
    private static String readText(InputStream in, String charset) throws UnsupportedEncodingException {
        try {
            BufferedReader reader = null;
            try {
                if (TextUtils.isEmpty(charset)) {
                    charset = "ISO-8859-1";
                }
                reader = new BufferedReader(new InputStreamReader(in, charset));
                StringBuilder sb = new StringBuilder();
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line);
                    sb.append("\n");
                }
                return sb.toString();
            } finally {
                IOUtils.closeQuietly(reader);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Joins URL-encoded name=value pairs with &, and a null value becomes empty. For example, q to
     * a b and x to null give q=a+b&x=, and an empty list gives an empty string.
     */
    public static String encodeForm(List<Pair<String, String>> params, String charset)  throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Pair<String, String> param : params) {
            String name = URLEncoder.encode(param.first, charset);
            String value = (param.second == null) ? "" : URLEncoder.encode(param.second, charset);

            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(name);
            sb.append("=");
            sb.append(value);
        }
        return sb.toString();
    }

    public static String entityToString(NpHttpEntity entity) throws UnsupportedEncodingException {
        InputStream in = entity.getContent();
        String charset = null;
        if (entity != null && entity.contentType != null) {
            // Finds a charset parameter while ignoring case, spaces around = and an opening quote;
            // text/html; Charset="UTF-8" yields UTF-8. With no match, readText uses ISO-8859-1.
            Pattern p = Pattern.compile("charset\\s*=\\s*\"?([^\\s;\"]*)", Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(entity.contentType);
            if (m.find() && m.groupCount() > 0) {
                charset = m.group(1);
            }
        }
        return readText(in, charset);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
