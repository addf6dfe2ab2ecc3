/*
 * Decides whether a fixed expiration instant has passed, judged by server time rather than by the
 * device clock alone. The constructor parses the expiration text. The first isNotExpired call
 * sends a HEAD request, takes the response's Date header as server time and records the local
 * clock at that moment. Later calls add the local time elapsed since then, so once one fetch
 * succeeds no further requests are made.
 */
package com.draratro.snei.np.android.sso.share.util;

import android.content.Context;

import com.draratro.snei.np.android.sso.share.net.http.NpClientProtocolException;
import com.draratro.snei.np.android.sso.share.net.http.NpHttpClient;
import com.draratro.snei.np.android.sso.share.net.http.NpHttpHeader;
import com.draratro.snei.np.android.sso.share.net.http.NpHttpMessage;
import com.draratro.snei.np.android.sso.share.net.http.methods.NpHttpHead;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Checks a fixed expiration date against the server's current time.
 */
public class ExpirationTimeValidator {
    private static final String TAG = "ExpirationTimeValidator";

    private final String userAgent;

    /**
     * Address requested with HEAD to read the server's Date header.
     */
    private final String url;
    private final Date expirationDate;
    /**
     * Stays null until a fetch succeeds; if fetchServerTime throws, it remains null and the next
     * isNotExpired call tries again.
     */
    private Long serverTime = null;
    /**
     * Local wall-clock milliseconds captured right after the server time arrived, used as the base
     * for measuring elapsed time.
     */
    private long localTimeAtSync = 0;

    public ExpirationTimeValidator(Context context, String expirationDate, String serverUri) {
        super();
        try {
            userAgent = context.getPackageName() + "." + "USER_AGENT";
            url = serverUri;

            // Expects text shaped as year/month/day-hour:minute:second followed by a zone name. A
            // mismatch throws ParseException, which is logged and rethrown unchecked, so no
            // validator is ever built without an expiration date.
            DateFormat df = new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss z", Locale.US);
            df.setTimeZone(TimeZone.getTimeZone("GMT"));
            this.expirationDate = df.parse(expirationDate);
        } catch (ParseException e) {
            NpLog.w(TAG, "Invalid expirationDate format: " + expirationDate);
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends a HEAD request with 30-second connect and read timeouts and returns the Date header's
     * value in epoch milliseconds. A missing Date header, or one not parsed as a date, makes the
     * response handler throw NpClientProtocolException.
     */
    private long fetchServerTime() {
        NpHttpHead request = new NpHttpHead(url);
        NpHttpClient httpClient = NpHttpClient.create(userAgent);
        httpClient.connectTimeout = 30 * 1000;
        httpClient.readTimeout = 30 * 1000;

        return (Long) httpClient.execute(request, r -> {
            NpLog.d(TAG, "responseCode=%d", r.statusCode);
            NpHttpHeader dateHeader = r.getHeader("Date");
            long serverTime = (dateHeader instanceof NpHttpMessage.DateHeader)
                    ? ((NpHttpMessage.DateHeader) dateHeader).date
                    : -1;

            if (serverTime < 0) {
                throw new NpClientProtocolException("No Date header found.");
            } else
                return serverTime;
        });
    }

    /**
     * Returns {@code true} while the current server time, estimated from the Date header
     * fetched once and the local time elapsed since then, is before the expiration date.
     */
    public final boolean isNotExpired() {
        if (serverTime == null) {
            serverTime = fetchServerTime();
            localTimeAtSync = System.currentTimeMillis();

            NpLog.d(TAG, "Server date=%s", new Date(serverTime));
            NpLog.d(TAG, "Local date=%s", new Date(localTimeAtSync));
        }

        // Adds local elapsed time to the server snapshot: with serverTime 1,000,000,
        // localTimeAtSync 400,000 and the local clock now at 460,000, the estimate is 1,060,000.
        // Changing the device clock after the sync shifts this estimate.
        long currentTime = serverTime + System.currentTimeMillis() - localTimeAtSync;
        Date currentDate = new Date(currentTime);
        // An estimate equal to the expiration instant already counts as expired, because before is
        // strict.
        if (!currentDate.before(expirationDate)) {
            NpLog.w(TAG, String.format("Expired: exp=\"%s\" cur=\"%s\"", expirationDate, currentDate));
            return false;
        }
        return true;
    }
}
