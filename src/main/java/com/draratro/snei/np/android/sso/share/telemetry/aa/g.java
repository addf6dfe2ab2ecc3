package com.draratro.snei.np.android.sso.share.telemetry.aa;

/**
 * Builds telemetry source names.
 */
class g {
    /**
     * Gives "platform:component", e.g. "android:ssolib".
     */
    static String INotificationSideChannel(String platform, String component) {
        return platform + ":" + component;
    }
}
