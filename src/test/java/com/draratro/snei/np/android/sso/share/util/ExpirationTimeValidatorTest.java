/*
 * Checks ExpirationTimeValidator, which compares a fixed expiry time with the Date header returned
 * by an HTTP request to a URL. A local server supplies that header. A raw socket server supplies a
 * reply without it. The last test covers an expiry string in a different format.
 */
package com.draratro.snei.np.android.sso.share.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.draratro.snei.np.android.sso.share.net.http.NpClientProtocolException;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ExpirationTimeValidatorTest {

    /**
     * The expiry string uses the form yyyy/MM/dd-HH:mm:ss followed by a zone, as the passing cases
     * show.
     */
    private static ExpirationTimeValidator validator(String exp, String url) {
        return new ExpirationTimeValidator(RuntimeEnvironment.getApplication(), exp, url);
    }

    @Test
    public void comparesServerDate() throws Exception {
        // Port 0 lets the system choose a free port, which is read back when building the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            // A length of -1 sends an empty body. HttpServer adds the Date header itself.
            x.sendResponseHeaders(200, -1);
            x.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            // An expiry before the server's current date counts as expired, and a later one does
            // not.
            assertFalse(validator("2001/01/01-00:00:00 GMT", url).isNotExpired());
            assertTrue(validator("2090/01/01-00:00:00 GMT", url).isNotExpired());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void noDateHeaderThrows() throws Exception {
        // HttpServer always adds Date, so this server answers over a plain socket.
        try (ServerSocket ss = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // The server thread reads the request headers up to the blank line, then writes a
            // minimal reply with no Date header.
            Thread t = new Thread(() -> {
                try (Socket s = ss.accept(); OutputStream os = s.getOutputStream()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    while (!in.readLine().isEmpty()) {
                    }
                    os.write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                            .getBytes(StandardCharsets.US_ASCII));
                } catch (Exception ignored) {
                }
            });
            t.start();
            ExpirationTimeValidator v = validator("2090/01/01-00:00:00 GMT", "http://127.0.0.1:" + ss.getLocalPort() + "/");
            // A reply without Date makes the check throw a protocol exception instead of returning
            // a result.
            assertThrows(NpClientProtocolException.class, v::isNotExpired);
            // Joining ensures the server thread has finished before the socket is closed.
            t.join();
        }
    }

    @Test
    public void otherDateFormatThrows() {
        // An expiry string in any other layout is rejected as soon as the validator is
        // constructed.
        assertThrows(RuntimeException.class, () -> validator("2090-01-01 00:00:00", "http://127.0.0.1/"));
    }
}
