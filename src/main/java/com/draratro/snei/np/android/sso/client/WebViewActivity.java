/*
 * Hosts a sign-in page in a WebView and reports exactly one outcome, either an authorization
 * redirect or an error reason, to a shared result receiver before closing. onCreate reads the
 * request and redirect URIs from the intent extras or from saved state and builds the URL handler,
 * setupWebView then binds the WebView and its clients, and startLoading opens the page or restores
 * the saved WebView state. The WebView client hands each navigation to the handler, whose
 * callbacks send the response and finish the activity. The callbackSent flag is shared by every
 * path, so whichever response is sent first wins and later ones are dropped.
 */
package com.draratro.snei.np.android.sso.client;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draratro.snei.np.android.sso.client.internal.LibraryGlobal;
import com.draratro.snei.np.android.sso.share.util.NpLog;
import com.draratro.snei.np.android.sso.share.webview.AbstractVersaWebAppHandler;
import com.draratro.snei.np.android.sso.share.webview.WebViewCookieManager;

public abstract class WebViewActivity extends Activity
{
    /**
     * Routes navigations to the activity's handler once setupWebView has set the activity field;
     * until then every URL goes to the default WebView behaviour.
     */
    public static class SignInWebViewClient extends WebViewClient
    {
        /**
         * Older string-based callback, kept so both callback forms reach the same handler check.
         */
        @Override
        public final boolean shouldOverrideUrlLoading(final WebView view,
                                                      final String url)
        {
            NpLog.d(LOG_TAG, "url=%s", url);
            
            // Empty URLs skip the handler; returning true means the handler took the navigation
            // and the WebView does not load it.
            if (null != activity &&
                !TextUtils.isEmpty(url) &&
                activity.versaWebAppHandler.shouldOverrideUrlLoading(view, url))
            {
                return true;
            }
            
            return super.shouldOverrideUrlLoading(view, url);
        }
        
        
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view,
                                                final WebResourceRequest request)
        {
            // Newer callback; the request is turned into its string form so the same handler check
            // applies as in the overload above.
            final String url = request.getUrl().toString();
            NpLog.d(LOG_TAG, "url=%s", url);
            
            if (null != activity &&
                !TextUtils.isEmpty(url) &&
                activity.versaWebAppHandler.shouldOverrideUrlLoading(view, url))
            {
                return true;
            }
            
            return super.shouldOverrideUrlLoading(view, request);
        }
        
        
        private WebViewActivity activity = null;
    }
    
    
    public static class SignInWebChromeClient extends WebChromeClient
    {
    }
    
    
    /**
     * Hook for subclasses to rewrite extras before they are read; see onCreate for which values it
     * may change.
     */
    protected void prepareExtras(final Bundle extras)
    {
    }
    
    
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Reset so a fresh instance can send its own response.
        callbackSent = false;
        
        // "FLAG_SECURE" is set to prevent being displayed in the recent application list
        // or in screenshots.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        
        final Bundle savedWebViewState;
        final String requestUriString;
        final String redirectUriString;
        final int resultCode;
        
        // A recreated activity reads its URIs from saved state and keeps the WebView bundle for
        // startLoading to restore, rather than reading the intent again.
        if (null != savedInstanceState)
        {
            savedWebViewState = savedInstanceState.getBundle(WEBVIEW_STATE_KEY);
            
            requestUriString = savedInstanceState.getString(REQUEST_URI_KEY);
            redirectUriString = savedInstanceState.getString(REDIRECT_URI_KEY);
            
            resultCode = 0;
        }
        else
        {
            savedWebViewState = null;
            
            final Intent activityIntent = getIntent();
            final Bundle extras = activityIntent.getExtras();
            
            if (null == extras)
            {
                NpLog.e(LOG_TAG, "Extras bundle is null.");
                
                requestUriString = null;
                redirectUriString = null;
                
                resultCode = RESULT_CODE_INVALID_ARGUMENT;
            }
            else
            {
                // The hook gets a copy holding the two URI strings, but only the first is written
                // back. A subclass can replace the request URI while the redirect URI always comes
                // from the original extras.
                final Bundle extrasCopy = new Bundle();
                
                extrasCopy.putString("GnH", extras.getString("GnH"));
                extrasCopy.putString("jYf", extras.getString("jYf"));
                
                prepareExtras(extrasCopy);
                
                extras.putString("GnH", extrasCopy.getString("GnH"));
                
                requestUriString = extras.getString("GnH");
                redirectUriString = extras.getString("jYf");
                
                resultCode = 0;
            }
        }
        
        int rc = resultCode;
        
        // Single-pass loop used so each failed check can break out to the shared error handling
        // below.
        do
        {
            if (0 != rc)
            {
                break;
            }
            
            if (TextUtils.isEmpty(requestUriString))
            {
                NpLog.e(LOG_TAG, "requestUriString is null.");
                
                rc = RESULT_CODE_INVALID_ARGUMENT;
                break;
            }
            
            requestUri = Uri.parse(requestUriString);
            
            if (null == requestUri)
            {
                NpLog.e(LOG_TAG, "Failed to parse. requestUriString=%s", requestUriString);
                
                rc = RESULT_CODE_INVALID_ARGUMENT;
                break;
            }
            
            if (TextUtils.isEmpty(redirectUriString))
            {
                NpLog.e(LOG_TAG, "redirectUriString is null.");
                
                rc = RESULT_CODE_INVALID_ARGUMENT;
                break;
            }
            
            redirectUri = Uri.parse(redirectUriString);
            
            if (null == redirectUri)
            {
                NpLog.e(LOG_TAG,
                        "Failed to parse. redirectUriString=%s",
                        redirectUriString);
                
                rc = RESULT_CODE_INVALID_ARGUMENT;
                break;
            }
            
            // Outer-class qualifier is needed because a local of the same name shadows the field.
            WebViewActivity.this.savedWebViewState = savedWebViewState;
            
            versaWebAppHandler = new VersaWebAppHandler(requestUri, redirectUri);
        } while (false);
        
        // The error response is sent before finish(), so the cancel reason that finish() sends is
        // dropped and the caller sees the invalid-argument reason.
        if (0 != rc)
        {
            sendErrorResponse(rc, null);
            finish();
        }
    }
    
    
    @Override
    protected void onDestroy()
    {
        // Covers closing without any result, such as the user backing out; if a response was
        // already sent this call does nothing.
        if (this.isFinishing())
        {
            sendErrorResponse(RESULT_CODE_CANCELED, null);
        }
        
        super.onDestroy();
    }
    
    
    @Override
    public void finish()
    {
        // Does nothing if a response was already sent. Cookies are flushed through the wrapped
        // manager before the activity closes.
        sendErrorResponse(RESULT_CODE_CANCELED, null);
        
        if (null != cookieManager)
        {
            cookieManager.cookieManager.flush();
        }
        
        super.finish();
    }
    
    
    @Override
    protected void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);
        
        // Keys are written only when set, so onCreate reads null for missing URIs and fails
        // validation.
        if (null != requestUri)
        {
            outState.putString(REQUEST_URI_KEY, requestUri.toString());
        }
        
        if (null != redirectUri)
        {
            outState.putString(REDIRECT_URI_KEY, redirectUri.toString());
        }
        
        if (null != webView)
        {
            final Bundle webViewState = new Bundle();
            webView.saveState(webViewState);
            
            outState.putBundle(WEBVIEW_STATE_KEY, webViewState);
        }
    }
    
    
    /**
     * Requires that onCreate has parsed both URIs and that setupWebView has bound the WebView;
     * otherwise it only logs and returns.
     */
    public final void startLoading()
    {
        boolean initialized = true;
        
        if (callbackSent)
        {
            initialized = false;
            NpLog.e(LOG_TAG, "mCallbackSent is true.");
        }
        else if (null == requestUri)
        {
            initialized = false;
            NpLog.e(LOG_TAG, "mRequestUri is null.");
        }
        else if (null == redirectUri)
        {
            initialized = false;
            NpLog.e(LOG_TAG, "mRedirectUri is null.");
        }
        else if (null == webView)
        {
            initialized = false;
            NpLog.e(LOG_TAG, "mWebView is null.");
        }
        
        if (!initialized)
        {
            return;
        }
        
        // Created on each call that passes the checks, so finish() has a manager to flush.
        cookieManager = new WebViewCookieManager();
        
        // Restored state is used once and cleared. The page comes back as it was instead of being
        // reloaded, and the allow check below is skipped.
        if (null != savedWebViewState)
        {
            webView.restoreState(savedWebViewState);
            savedWebViewState = null;
            return;
        }
        
        final String url = requestUri.toString();
        
        final boolean loadInWebView;
        
        if (TextUtils.isEmpty(url))
        {
            NpLog.e(AbstractVersaWebAppHandler.TAG,
                    "url is null or empty.");
            loadInWebView = false;
        }
        else
        {
            // Only URIs the handler allows are loaded here; any other URI ends the activity with
            // an invalid-argument error.
            loadInWebView = versaWebAppHandler.isAllowedUri(Uri.parse(url));
        }
        
        if (loadInWebView)
        {
            // A login prompt starts without any previous session cookies.
            if (url.contains("prompt=login"))
            {
                cookieManager.cookieManager.removeAllCookie();
            }
            
            webView.loadUrl(url);
            
            return;
        }
        
        NpLog.e(LOG_TAG,
                "Already handled outbound URI was not loading in WebView. uri=%s",
                url);
        
        sendErrorResponse(RESULT_CODE_INVALID_ARGUMENT, null);
        finish();
    }
    
    
    /**
     * Either client may be null, in which case a default instance is used. The caller's layout
     * must contain a WebView with this id, otherwise IllegalArgumentException is thrown.
     */
    public final void setupWebView(final SignInWebViewClient webViewClient,
                                   final SignInWebChromeClient webChromeClient)
    {
        int rc = 0;
        
        do
        {
            final View webViewView = findViewById(R.id.webview_webview);
            
            if (!(webViewView instanceof WebView))
            {
                NpLog.e(LOG_TAG, "WebView is not found.");
                
                rc = RESULT_CODE_INVALID_ARGUMENT;
                break;
            }
            
            webView = (WebView) webViewView;
            
            
            final SignInWebViewClient wvc;
            
            if (null == webViewClient)
            {
                wvc = new SignInWebViewClient();
            }
            else
            {
                wvc = webViewClient;
            }
            
            // Without this back-reference the client never consults the handler.
            wvc.activity = this;
            
            webView.setWebViewClient(wvc);
            
            
            final WebChromeClient wcc;
            
            if (null == webChromeClient)
            {
                wcc = new SignInWebChromeClient();
            }
            else
            {
                wcc = webChromeClient;
            }
            
            webView.setWebChromeClient(wcc);
            
            
            final WebSettings webSettings = webView.getSettings();
            // File and content scheme access are turned off, while JavaScript stays on for the
            // sign-in page.
            webSettings.setAllowFileAccess(false);
            webSettings.setAllowContentAccess(false);
            
            webSettings.setJavaScriptEnabled(true);
            
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
        } while (false);
        
        if (0 != rc)
        {
            throw new IllegalArgumentException("Setup failed.");
        }
    }
    
    /**
     * The first response wins. For example, after onCreate sends an invalid-argument error, the
     * cancel sent by finish() is ignored. When a URI is given, only its query string is added to
     * the result.
     */
    private void sendErrorResponse(final int reasonCode, final Uri redirectUri)
    {
        if (callbackSent)
        {
            return;
        }
        
        callbackSent = true;
        
        final Bundle result = new Bundle();
        result.putInt("pD3", reasonCode);
        
        NpLog.d(LOG_TAG,
                "newErrorResponse, reasonCode=0x%08x)",
                reasonCode);
        
        if (null != redirectUri)
        {
            result.putString("mzX", redirectUri.getQuery());
        }
        
        deliverResult(result);
    }
    
    
    /**
     * Used by the handler when a page reports a result code, so the reason is sent before finish()
     * can send a cancel.
     */
    static void sendErrorAndFinish(final WebViewActivity activity,
                                   final int reasonCode,
                                   final Uri redirectUri)
    {
        activity.sendErrorResponse(reasonCode, redirectUri);
        activity.finish();
    }
    
    
    /**
     * An absent reason key reads as 0. An authorization result carries no reason, so it goes out
     * as RESULT_OK, while any non-zero reason, such as the cancel code, goes out as
     * RESULT_CANCELED.
     */
    private void deliverResult(final Bundle result)
    {
        final LibraryGlobal libraryGlobal = LibraryGlobal.getInstance();
        if (libraryGlobal.hasResultReceiver())
        {
            final int resultCode = result.getInt("pD3", 0); // Assume default value as success
            if (0 == resultCode)
            {
                // The receiver is read and cleared under the global's lock, so it gets at most one
                // result even if another instance races to deliver.
                synchronized (libraryGlobal)
                {
                    final ResultReceiver receiver = libraryGlobal.resultReceiver;
                    if (null != receiver)
                    {
                        receiver.send(RESULT_OK, result);
                        libraryGlobal.resultReceiver = null;
                    }
                }
            }
            else
            {
                synchronized (libraryGlobal)
                {
                    final ResultReceiver receiver = libraryGlobal.resultReceiver;
                    if (null != receiver)
                    {
                        receiver.send(RESULT_CANCELED, result);
                        libraryGlobal.resultReceiver = null;
                    }
                }
            }
            
            callbackSent = true;
        }
        else
        {
            NpLog.e(LOG_TAG,
                    "LibraryGlobal is null)");
        }
    }
    
    
    private static final String LOG_TAG = "WebView";
    
    private static final int RESULT_CODE_CANCELED = -2146500607;
    private static final int RESULT_CODE_INVALID_ARGUMENT = -1895825153;
    
    /**
     * Keys are prefixed with the canonical class name so they do not clash with other entries in
     * the saved-state bundle.
     */
    private static final String WEBVIEW_STATE_KEY = WebViewActivity.class.getCanonicalName().concat(".xkm");
    private static final String REQUEST_URI_KEY = WebViewActivity.class.getCanonicalName().concat(".y8K");
    private static final String REDIRECT_URI_KEY = WebViewActivity.class.getCanonicalName().concat(".iN3");
    
    private Uri requestUri = null;
    private Uri redirectUri = null;
    
    private WebView webView = null;
    private Bundle savedWebViewState = null;
    
    private VersaWebAppHandler versaWebAppHandler = null;
    
    /**
     * Set once a response is sent, and checked by every sending path to keep one outcome per
     * instance.
     */
    private boolean callbackSent = false;
    
    private WebViewCookieManager cookieManager = null;
    
    
    /**
     * Turns handler decisions into activity actions; only the redirect URI is passed to the base
     * class.
     */
    class VersaWebAppHandler extends AbstractVersaWebAppHandler
    {
        public VersaWebAppHandler(final Uri requestUri, final Uri redirectUri)
        {
            super(redirectUri);
            activity = WebViewActivity.this;
        }
        
        
        @Override
        public final void onOpenExternalUrl(final Uri uri)
        {
            // If no app can open the link, it is only logged and the sign-in page stays open.
            try
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                
                activity.startActivity(intent);
            }
            catch (final ActivityNotFoundException e)
            {
                NpLog.e(LOG_TAG,
                        "%s: %s",
                        e.getClass().getSimpleName(),
                        e.getMessage());
            }
        }
        
        
        @Override
        public final void onBaseUriReached(final Uri uri)
        {
            // Reaching the redirect base sends the full URI string, including its query, as the
            // successful result.
            WebViewActivity.sendAuthorizationResponse(activity, uri.toString());
        }
        
        
        @Override
        public final void onResultCode(final Uri uri, final int resultCode)
        {
            WebViewActivity.sendErrorAndFinish(activity, resultCode, uri);
        }
        
        
        private WebViewActivity activity;
    }
    
    
    /**
     * The URI is delivered only if nothing was sent before. The activity finishes in either case,
     * and because callbackSent is set first, the cancel that finish() would send is suppressed.
     */
    static void sendAuthorizationResponse(final WebViewActivity activity, final String redirectUri)
    {
        Bundle result = new Bundle();
        result.putString("MPc", redirectUri);
        
        NpLog.d(LOG_TAG,
                "newAuthorizationResponse, redirectUri=%s",
                redirectUri);
        
        if (!activity.callbackSent)
        {
            activity.callbackSent = true;
            activity.deliverResult(result);
        }
        
        activity.finish();
    }
}
