package com.draratro.snei.np.android.sso.share.webview;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.draratro.snei.np.android.sso.share.util.NpLog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * <p>Base class to handle URLs loaded during the web login process.
 * </p><p>
 * Enforces whitelist of allowed hosts when loading URIs.
 * </p>
 */
public abstract class AbstractVersaWebAppHandler {

    public static final String TAG = "AbstractVersaWebAppHandler";

    /**
     * Invoked when the base URI is reached by the WebView.
     *
     * @param uri URI that the WebView is trying to go to.
     */
    protected abstract void onBaseUriReached(Uri uri);

    /**
     * Instructs an implementation to open an external URL. Since this is a potential source
     * of attacks, consumers that are going to notify users to open a URL must ensure that
     * the presented {@link Uri} is not malicious.
     *
     * @param uri {@link Uri} to open.
     */
    protected abstract void onOpenExternalUrl(Uri uri);

    /**
     * Instructs an implementation to handle a received result code.
     *
     * @param uri {@link Uri} received.
     * @param resultCode result code received.
     */
    protected abstract void onResultCode(Uri uri, int resultCode);

    /**
     * Base {@link Uri} to track, and detect when it is reached.
     */
    private final Uri baseUri;

    /**
     * Encapsulates the logic to check for matching {@link Uri}'s.
     */
    interface UriMatcher {
        /**
         * @param uri {@link Uri} to match.
         * @return {@code true} when there is a match.
         */
        boolean matches(Uri uri);
    }

    /**
     * <p>Allows schemes beginning with:
     * </p><p>
     * sneiprls://
     * </p>
     */
    private static final UriMatcher sneiprlsMatcher = AbstractVersaWebAppHandler::isSneiprlsUri;

    /**
     * Matches https URIs whose authority fully matches one of the allowed host patterns.
     */
    private static final UriMatcher allowedHostMatcher = new UriMatcher() {

        private final List<Pattern> allowedHosts = new ArrayList<>();

        {
            // Anchored patterns; the repeated group takes whole labels without dots, slashes, '?'
            // or '#', so "auth.api.ac.playstation.net" and "auth.api.x.ac.playstation.net" match
            // but "auth.api.ac.playstation.net.example.com" does not.
            allowedHosts.add(Pattern.compile("^auth\\.api\\.([^/?#.]+\\.)*ac\\.playstation\\.net$"));
            allowedHosts.add(Pattern.compile("^ca\\.([^/?#.]+\\.)*account\\.sony\\.com$"));
            allowedHosts.add(Pattern.compile("^my\\.([^/?#.]+\\.)*account\\.sony\\.com$"));
            allowedHosts.add(Pattern.compile("^link\\.([^/?#.]+\\.)*account\\.sony\\.com$"));

            allowedHosts.add(Pattern.compile("^auth\\.api\\.([^/?#.]+\\.)*sonyentertainmentnetwork\\.com$"));
            allowedHosts.add(Pattern.compile("^auth\\.api\\.([^/?#.]+\\.)*playstation\\.com$"));
            allowedHosts.add(Pattern.compile("^auth\\.api\\.([^/?#.]+\\.)*playstationnetwork\\.com$"));
            allowedHosts.add(Pattern.compile("^id\\.([^/?#.]+\\.)*sonyentertainmentnetwork\\.com$"));
            allowedHosts.add(Pattern.compile("^id\\.([^/?#.]+\\.)*playstation\\.com$"));
            allowedHosts.add(Pattern.compile("^id\\.([^/?#.]+\\.)*playstationnetwork\\.com$"));

            // Only this exact host, with no extra labels.
            allowedHosts.add(Pattern.compile("^cert\\.vno\\.co\\.kr$"));
            
        }

        @Override
        public final boolean matches(Uri uri) {
            if (uri == null) {
                return false;
            }

            // The comparison is case-sensitive, so a scheme written "HTTPS" is rejected.
            if (!"https".equals(uri.getScheme())) {
                return false;
            }

            // The authority includes any port or user info, so "host:443" or "user@host" fails
            // every pattern.
            String host = uri.getAuthority();

            if (TextUtils.isEmpty(host)) {
                return false;
            }

            for (Pattern allowedHost : allowedHosts) {
                if (allowedHost.matcher(host).matches()) {
                    return true;
                }
            }

            return false;
        }
    };

    /**
     * Creates a handler.
     *
     * @param baseUri The base URI to detect.
     */
    public AbstractVersaWebAppHandler(Uri baseUri) {
        // baseUri may be null; then no uri counts as the base uri.
        this.baseUri = baseUri;
    }

    /**
     * Checks to see whether the given Uri is the base uri: the scheme must match ignoring case,
     * the authority must match exactly, the base uri must have no path and the given uri's
     * path must be empty or "/".
     *
     * @param uri {@link Uri} to compare with the base uri.
     * @return a boolean indicating whether the uri matches the baseUri
     */
    private boolean isBaseUri(Uri uri) {
        return baseUri != null &&
                uri.getScheme().equalsIgnoreCase(baseUri.getScheme()) &&
                uri.getAuthority().equals(baseUri.getAuthority()) &&
                TextUtils.isEmpty(baseUri.getPath()) &&
                uri.getPath().matches("/?");
    }

    /**
     * Any one match allows: base uri, then sneiprls scheme, then https on an allowed host.
     */
    public boolean isAllowedUri(Uri checkUri) {
        // always allow basePath, sneiprls
        if (isBaseUri(checkUri)) {
            return true;
        }
        if (sneiprlsMatcher.matches(checkUri)) {
            return true;
        }
        if (allowedHostMatcher.matches(checkUri)) {
            return true;
        }
        return false;
    }

    /**
     * When a URL is being loaded, this determines whether the app should handles it and react
     * accordingly.
     * <p>
     * URLs beginning with "sneiprls" will be handled through the abstract methods implemented
     * by subclasses. URLs that are not allowed are reported as handled so they are not loaded.
     *
     * @param view WebView that is sending the url.
     * @param outboundUri url being sent to the web view.
     *
     * @return true if the app handled it, otherwise false and the lower level framework will
     * handle it.
     */
    public final boolean shouldOverrideUrlLoading(WebView view, String outboundUri) {
        // A null view or empty URL returns false, leaving the load to the WebView.
        if (view == null) {
            NpLog.e(TAG, "WebView is null.");
            return false;
        }

        if (TextUtils.isEmpty(outboundUri)) {
            NpLog.e(TAG, "url is null or empty.");
            return false;
        }

        Uri uri = Uri.parse(outboundUri);
        boolean handled = false;

        // A disallowed URI is reported handled so the WebView never loads it.
        if (isAllowedUri(uri)) {
            // Checked before the sneiprls branch, so a base uri with that scheme only reaches
            // onBaseUriReached.
            if (isBaseUri(uri)) {
                handled = true; // base uri is always allowed
                onBaseUriReached(uri);
            } else if (sneiprlsMatcher.matches(uri)) {
                // Every sneiprls URI is reported handled and not loaded, even when its authority
                // is empty or unknown and no callback runs.
                handled = true;
                String authority = uri.getAuthority();
                if (!TextUtils.isEmpty(authority)) {
                    if (authority.equals("openexternalurl")) {
                        String externalUri = uri.getQueryParameter("url");
                        if (!TextUtils.isEmpty(externalUri)) {
                            // The url parameter is passed on without the allowed-host check.
                            onOpenExternalUrl(Uri.parse(externalUri));
                        }
                    } else if (authority.equals("error")) {
                        // The result is ignored; a missing or non-numeric code triggers no
                        // callback.
                        handleErrorCode(uri);
                    } else if (authority.equals("close")) {
                        int resultCode = -1895825153;
                        onResultCode(uri, resultCode);
                    }
                }
            }
        } else {
            // disallowed URIs are swallowed
            NpLog.d(TAG, "handled=%b, outboundUri=%s", true, uri);
            return true;
        }

        NpLog.d(TAG, "handled=%b, inboundUri=%s", handled, uri);

        return handled;
    }

    /**
     * Handle an error code from the uri.
     *
     * @param uri A uri potentially containing a code parameter.
     *
     * @return a boolean indicating whether the uri was handled.
     */
    private boolean handleErrorCode(Uri uri) {
        String code = uri.getQueryParameter("code");

        boolean isOk = !TextUtils.isEmpty(code);
        int codeval = 0;

        if (isOk) {
            try {
                codeval = Integer.parseInt(code);
                isOk = true;

            } catch (NumberFormatException e) {
                isOk = false;
            }
        }

        // The OR sets the bits of 0x80130000, e.g. code 5 gives 0x80130005; a negative code such
        // as -1 stays -1.
        if (isOk) {
            // Error codes from the server.
            codeval |= 0x80130000;

            onResultCode(uri, codeval);
        }

        return isOk;
    }

    /**
     * Checks to see if the passed with {@link Uri} has a scheme "sneiprls".
     *
     * @param uri {@link Uri} to test.
     * @return {@code true} when {@link Uri} has a scheme "sneiprls".
     */
    public static boolean isSneiprlsUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        // The scheme must be exactly lowercase "sneiprls".
        if (!"sneiprls".equals(uri.getScheme())) {
            return false;
        }
        return true;
    }
}
