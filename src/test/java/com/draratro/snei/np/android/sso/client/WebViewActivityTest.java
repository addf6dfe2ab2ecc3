package com.draratro.snei.np.android.sso.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.draratro.snei.np.android.sso.client.SignInExample.SignInActivity;
import com.draratro.snei.np.android.sso.client.internal.LibraryGlobal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private static final String REQUEST = "https://cert.vno.co.kr/oauth/authorize?state=s1";
    private static final String REDIRECT = "com.example.app://redirect";

    private final List<Integer> codes = new ArrayList<>();
    private final List<Bundle> results = new ArrayList<>();

    @Before
    public void registerReceiver() {
        LibraryGlobal.getInstance().resultReceiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                codes.add(resultCode);
                results.add(resultData);
            }
        };
    }

    private static Intent intent(String request, String redirect) {
        return new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class)
                .putExtra("GnH", request).putExtra("jYf", redirect);
    }

    private static ActivityController<SignInActivity> launch(Intent intent) {
        return Robolectric.buildActivity(SignInActivity.class, intent).setup();
    }

    private static boolean go(Activity activity, String url) {
        WebView webView = activity.findViewById(R.id.webview_webview);
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    private static String loaded(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview_webview)).getLastLoadedUrl();
    }

    @Test
    public void redirectDeliversAuthorizationResult() {
        SignInActivity activity = launch(intent(REQUEST, REDIRECT)).get();
        assertEquals(REQUEST, loaded(activity));

        assertTrue(go(activity, REDIRECT + "?code=c1&state=s1"));

        assertEquals(List.of(Activity.RESULT_OK), codes);
        assertEquals(REDIRECT + "?code=c1&state=s1", results.get(0).getString("MPc"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void promptLoginClearsCookiesFirst() {
        CookieManager cookies = CookieManager.getInstance();
        cookies.setCookie("https://cert.vno.co.kr", "session=1");
        launch(intent(REQUEST, REDIRECT));
        assertTrue(cookies.hasCookies());

        SignInActivity activity = launch(intent(REQUEST + "&prompt=login", REDIRECT)).get();
        assertFalse(cookies.hasCookies());
        assertEquals(REQUEST + "&prompt=login", loaded(activity));
    }

    @Test
    public void pageCommandsEndTheSignIn() {
        SignInActivity activity = launch(intent(REQUEST, REDIRECT)).get();
        assertTrue(go(activity, "sneiprls://error?code=5"));
        assertEquals(List.of(Activity.RESULT_CANCELED), codes);
        assertEquals(5 | 0x80130000, results.get(0).getInt("pD3"));
        assertEquals("code=5", results.get(0).getString("mzX"));
        assertTrue(activity.isFinishing());

        registerReceiver();
        activity = launch(intent(REQUEST, REDIRECT)).get();
        assertTrue(go(activity, "sneiprls://close"));
        assertEquals(-1895825153, results.get(1).getInt("pD3"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void externalUrlOpensOutsideWithoutResult() {
        SignInActivity activity = launch(intent(REQUEST, REDIRECT)).get();
        assertTrue(go(activity, "sneiprls://openexternalurl?url=" + Uri.encode("https://example.com/help")));

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/help", started.getDataString());
        assertTrue(codes.isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void urlOnNoAllowedHostIsSwallowed() {
        SignInActivity activity = launch(intent(REQUEST, REDIRECT)).get();
        assertTrue(go(activity, "https://example.com/phish"));
        assertTrue(go(activity, "http://cert.vno.co.kr/"));
        assertFalse(go(activity, "https://cert.vno.co.kr/next"));

        assertEquals(REQUEST, loaded(activity));
        assertTrue(codes.isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void invalidLaunchesGiveInvalidArgument() {
        Intent[] intents = {
                new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class),
                intent(REQUEST, ""),
                intent("https://example.com/authorize", REDIRECT),
        };
        for (Intent intent : intents) {
            registerReceiver();
            SignInActivity activity = launch(intent).get();
            assertEquals(Activity.RESULT_CANCELED, (int) codes.get(codes.size() - 1));
            assertEquals(-1895825153, results.get(results.size() - 1).getInt("pD3"));
            assertTrue(activity.isFinishing());
        }
        assertEquals(3, codes.size());
    }

    @Test
    public void finishingEarlyCancelsOnce() {
        ActivityController<SignInActivity> controller = launch(intent(REQUEST, REDIRECT));
        controller.get().finish();
        controller.pause().stop().destroy();

        assertEquals(List.of(Activity.RESULT_CANCELED), codes);
        assertEquals(-2146500607, results.get(0).getInt("pD3"));
        assertNull(results.get(0).getString("mzX"));
    }

    @Test
    public void recreatedActivityKeepsItsUris() {
        ActivityController<SignInActivity> controller = launch(intent(REQUEST, REDIRECT)).recreate();
        SignInActivity activity = controller.get();
        assertTrue(codes.isEmpty());

        assertTrue(go(activity, REDIRECT + "?code=c2&state=s1"));
        assertEquals(REDIRECT + "?code=c2&state=s1", results.get(0).getString("MPc"));
    }
}
