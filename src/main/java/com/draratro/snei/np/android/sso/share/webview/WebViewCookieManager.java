package com.draratro.snei.np.android.sso.share.webview;

import android.webkit.CookieManager;

/**
 * Encapsulates the management of interactions with the WebView cookies.
 */
public class WebViewCookieManager {
    public final CookieManager cookieManager;

    public WebViewCookieManager() {
        cookieManager = CookieManager.getInstance();
    }
}
