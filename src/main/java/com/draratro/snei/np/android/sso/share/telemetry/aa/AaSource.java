package com.draratro.snei.np.android.sso.share.telemetry.aa;

/**
 * Builds telemetry source names.
 */
class AaSource {
    /**
     * Gives "platform:component", e.g. "android:ssolib".
     */
    static String of(String platform, String component) {
        return platform + ":" + component;
    }
}
