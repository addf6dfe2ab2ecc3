package com.draratro.snei.np.android.sso.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.webkit.WebView;

import com.draratro.snei.np.android.sso.client.internal.LibraryGlobal;
import com.draratro.snei.np.android.sso.share.oauth.common.OAuthResponseParserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

/**
 * The README's example: a caller's sign-in screen, run under Robolectric. The sign-in web service
 * is not rebuilt: the caller plays the page by handing the WebView's client the redirect.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInExample {

    /**
     * The caller's own screen: a layout holding the WebView, then setup and loading.
     */
    public static class SignInActivity extends WebViewActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.webview);
            setupWebView(null, null);
            startLoading();
        }
    }

    @Test
    public void signIn() throws Exception {
        LibraryGlobal.getInstance().resultReceiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                String redirect = resultData.getString("MPc");
                System.out.println("result=" + (resultCode == Activity.RESULT_OK ? "RESULT_OK" : resultCode)
                        + ", MPc=" + redirect);
                try {
                    System.out.println("code=" + OAuthResponseParserUtils.parserFor(Uri.parse(redirect)).getCode());
                } catch (Exception e) {
                    System.out.println("no code: " + e);
                }
            }
        };

        String state = UUID.randomUUID().toString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class)
                .putExtra("GnH", "https://cert.vno.co.kr/oauth/authorize?response_type=code&client_id=example&state=" + state)
                .putExtra("jYf", "com.example.app://redirect");
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.webview_webview);
        System.out.println("loaded=" + shadowOf(webView).getLastLoadedUrl());

        // The page, once the user has signed in, goes to the redirect URI with a code.
        String code = Integer.toHexString(state.hashCode());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "com.example.app://redirect?code=" + code + "&state=" + state);
    }
}
