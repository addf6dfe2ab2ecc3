package com.draratro.snei.np.android.sso.share.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.draratro.snei.np.android.sso.share.net.http.entity.NpUrlEncodedFormEntity;
import com.draratro.snei.np.android.sso.share.net.http.methods.NpHttpDelete;
import com.draratro.snei.np.android.sso.share.net.http.methods.NpHttpGet;
import com.draratro.snei.np.android.sso.share.net.http.methods.NpHttpPost;
import com.draratro.snei.np.android.sso.share.oauth.common.OAuthEntityBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NpHttpClientTest {

    private HttpServer server;
    private String base;
    private volatile Headers received;
    private volatile String receivedBody;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            received = x.getRequestHeaders();
            receivedBody = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            boolean missing = x.getRequestURI().getPath().equals("/missing");
            byte[] body = (missing ? "no " : x.getRequestMethod() + " é").getBytes(StandardCharsets.UTF_8);
            x.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
            x.getResponseHeaders().set("X-Method", x.getRequestMethod());
            x.sendResponseHeaders(missing ? 404 : 200, body.length);
            try (OutputStream os = x.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getReturnsStatusBodyAndHeaders() throws Exception {
        NpHttpGet get = new NpHttpGet(base + "/get");
        get.headers.add(NpHttpUtils.basicAuthHeader("a", "b"));
        NpHttpResponse r = NpHttpClient.create("ua").execute(get, x -> x);

        assertEquals(200, r.statusCode);
        assertEquals("GET", r.getHeader("x-method").value);
        assertEquals("GET é\n", NpHttpUtils.entityToString(r.entity));
        assertEquals("Basic YTpi", received.getFirst("Authorization"));
        assertEquals("ua", received.getFirst("User-Agent"));
        NpHttpHeader date = r.getHeader("Date");
        assertTrue(date instanceof NpHttpMessage.DateHeader);
        assertTrue(Math.abs(((NpHttpMessage.DateHeader) date).date - System.currentTimeMillis()) < 5000);

        NpHttpResponse deleted = NpHttpClient.create(null).execute(new NpHttpDelete(base + "/item"), x -> x);
        assertEquals("DELETE", deleted.getHeader("X-Method").value);
    }

    @Test
    public void postSendsForm() throws Exception {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("grant_type", "x y");
        m.put("client_secret", "s");
        m.put("code", "c&d");
        NpHttpPost post = new NpHttpPost(base + "/token");
        post.entity = new NpUrlEncodedFormEntity(new OAuthEntityBuilder().addAllExcept(m, "client_secret").params, "UTF-8");
        NpHttpResponse r = NpHttpClient.create(null).execute(post, x -> x);

        assertEquals("POST", r.getHeader("X-Method").value);
        assertEquals("application/x-www-form-urlencoded", received.getFirst("Content-Type"));
        assertEquals("grant_type=x+y&code=c%26d", receivedBody);
    }

    @Test
    public void errorStatusBodyFromErrorStream() throws Exception {
        NpHttpResponse r = NpHttpClient.create(null).execute(new NpHttpGet(base + "/missing"), x -> x);

        assertEquals(404, r.statusCode);
        assertEquals("no \n", NpHttpUtils.entityToString(r.entity));
    }

    @Test
    public void fileUrlRefused() {
        assertThrows(IllegalArgumentException.class,
                () -> NpHttpClient.create(null).execute(new NpHttpGet("file:///etc/hosts"), x -> x));
    }
}
