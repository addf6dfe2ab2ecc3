/*
 * Sends one HTTP or HTTPS request over HttpURLConnection and returns an NpHttpResponse whose body
 * is already read. execute calls performRequest, which does several steps in order. openConnection
 * checks the URL and applies the client settings before the request adds its own. performRequest
 * then writes any body, connects, reads status, body and headers, and closes the response stream.
 * Checked exceptions are rethrown unchanged but undeclared. The public fields are read each time a
 * connection opens, so changing them affects later requests.
 */
package com.draratro.snei.np.android.sso.share.net.http;

import com.draratro.snei.np.android.sso.share.util.IOUtils;
import com.draratro.snei.np.android.sso.share.util.NpLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class NpHttpClient {

    private static final String TAG = "NpHttp";

    /**
     * Only these schemes pass openConnection; for example, an ftp URL is rejected with
     * IllegalArgumentException.
     */
    private static final String[] SUPPORTED_PROTOCOLS = {
            "http", "https",
    };

    /**
     * Headers with these exact, case-sensitive names are stored as DateHeader when their value
     * parses as a date.
     */
    private static final String[] DATE_HEADERS = {
            "Date", "Last-Modified", "Expires",
    };

    /**
     * The value is in milliseconds: 60 * 1000 gives a 60-second limit for connecting, and
     * readTimeout uses the same limit for reads.
     */
    public int connectTimeout = 60 * 1000;

    public int readTimeout = 60 * 1000;

    public boolean followRedirects = HttpURLConnection.getFollowRedirects();

    /**
     * Copied from the platform default when the client is built, and applied only to HTTPS
     * connections.
     */
    public SSLSocketFactory sslSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();

    private String userAgent;

    private NpHttpClient(String userAgent) {
        this.userAgent = userAgent;
    }

    private static boolean isSupportedProtocol(String protocol) {
        for (String supportedProtocol : SUPPORTED_PROTOCOLS) {
            if (supportedProtocol.equals(protocol)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a configured connection without connecting it. The User-Agent is added before
     * request.prepare, which uses setRequestProperty, so a request header named User-Agent
     * replaces it.
     */
    private HttpURLConnection openConnection(NpHttpRequest request) throws IOException {
        URL url;
        try {
            url = new URL(request.url);
        } catch (MalformedURLException e) {
            NpLog.e(TAG, "URL is malformed. url=%s", request.url);
            throw e;
        }

        String protocol = url.getProtocol();
        if (!isSupportedProtocol(protocol)) {
            NpLog.e(TAG, "Protocol is not supported. protocol=%s", protocol);
            // Unchecked, so it skips the connection-error logging in performRequest and reaches
            // the caller of execute unchanged.
            throw new IllegalArgumentException(protocol + " protocol is not supported.");
        }

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(this.connectTimeout);
        connection.setReadTimeout(this.readTimeout);
        connection.setUseCaches(false);
        connection.setInstanceFollowRedirects(this.followRedirects);

        if (connection instanceof HttpsURLConnection) {
            HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
            httpsConnection.setSSLSocketFactory(sslSocketFactory);
        }

        if (userAgent != null) {
            connection.addRequestProperty("User-Agent", userAgent);
        }

        request.prepare(connection);
        return connection;
    }

    /**
     * The handler gets a response whose body is already fully read. Request errors, including
     * IOException, propagate unchecked, and then the handler is not called. An IOException from
     * the handler propagates the same way.
     */
    public final <T> T execute(NpHttpRequest request, NpHttpResponseHandler<T> handler) {
        NpLog.d(TAG, "Enter. url=%s", request.url);
        T result;
        try {
            result = handler.handleResponse(performRequest(request));
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
        NpLog.d(TAG, "Leave. url=%s", request.url);
        return result;
    }

    /**
     * Runs the request to completion and reads the body fully here, so the handler never needs the
     * connection. Any failure, checked or not, is rethrown unchanged through sneakyThrow.
     */
    private NpHttpResponse performRequest(NpHttpRequest request) {
        HttpURLConnection connection = null;
        NpHttpResponse response;

        try {
            try {
                connection = openConnection(request);

                // A body is sent only when hasBody set doOutput and an entity is present; an
                // entity on a body-less request is ignored.
                if (connection.getDoOutput() && request.entity != null) {
                    OutputStream os = null;
                    try {
                        os = connection.getOutputStream();
                        request.entity.writeTo(os);
                    } finally {
                        IOUtils.closeQuietly(os);
                    }
                }

                connection.connect();
            } catch (IOException e) {
                NpLog.e(TAG, "Connection error. exception=%s, msg=%s", e.getClass().getSimpleName(), e.getMessage());
                throw e;
            }

            try {
                connection.getResponseCode();
            } catch (IOException eSub) {
                NpLog.e(TAG, "An error has occurred in the first step. (exception=%s, msg=%s)",
                        eSub.getClass().getSimpleName(), eSub.getMessage());

                // A retry that returns a non-negative code lets processing go on. A negative code
                // or any error in the retry ends in the first exception: the explicit throw is
                // caught by the handler below, which logs again and rethrows the same exception.
                try {
                    int responseCode2 = connection.getResponseCode();
                    if (responseCode2 < 0) {
                        NpLog.e(TAG, "Failed to recovery, throw the first step's exception. (statusCode=%d)",
                                responseCode2);
                        throw eSub;
                    }
                } catch (Throwable eRecover) {
                    NpLog.e(TAG, "An error has occurred in the recovery step. (exception=%s, msg=%s)",
                            eRecover.getClass().getSimpleName(), eRecover.getMessage());
                    NpLog.e(TAG, "Failed to recovery, throw the first step's exception.");

                    throw eSub;
                }
            }

            int status = connection.getResponseCode();
            // Reads the whole body into memory now, falling back to the error stream for error
            // statuses.
            NpHttpEntity entity = NpHttpUtils.toEntity(connection);

            response = new NpHttpResponse(status, entity);

            for (Map.Entry<String, List<String>> fields : connection.getHeaderFields().entrySet()) {
                String name = fields.getKey();
                if (name == null) {
                    continue; // A null key is mapped to a status line.
                }

                boolean isDateHeader = false;
                for (String dateHeaderName : DATE_HEADERS) {
                    if (dateHeaderName.equals(name)) {
                        isDateHeader = true;
                        break;
                    }
                }

                boolean isAppended = false;

                if (isDateHeader) {
                    // Returns -1 when the value is not a parsable date, and the header then falls
                    // through to plain entries.
                    long date = connection.getHeaderFieldDate(name, -1);
                    if (date >= 0) {
                        // Only one DateHeader is added per name, even when the field has several
                        // values.
                        String value = connection.getHeaderField(name);
                        NpHttpMessage.DateHeader header = new NpHttpMessage.DateHeader(name, value, date);
                        response.headers.add(header);

                        isAppended = true;
                    }
                }

                if (!isAppended) {
                    for (String value : fields.getValue()) {
                        NpHttpHeader header = new NpHttpHeader(name, value);
                        response.headers.add(header);
                    }
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        } finally {
            // Closes the response stream after success and failure alike; an IOException while
            // getting it is ignored, so the original outcome stands.
            if (connection != null) {
                try {
                    InputStream responseStream = NpHttpUtils.getResponseStream(connection);
                    IOUtils.closeQuietly(responseStream);
                } catch (IOException e) {
                }
            }
        }

        return response;
    }

    /**
     * The only way to build a client, because the constructor is private; with a null userAgent,
     * the client adds no User-Agent header.
     */
    public static NpHttpClient create(String userAgent) {
        return new NpHttpClient(userAgent);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
