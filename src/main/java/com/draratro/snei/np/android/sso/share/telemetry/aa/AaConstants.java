/*
 * Holds fixed telemetry values: marker interfaces grouping value kinds, the default source string
 * built by AaSource.of, and enums whose constants carry the string sent for them.
 */
package com.draratro.snei.np.android.sso.share.telemetry.aa;

class AaConstants {
    public interface TelemetryValue {
    }

    public interface CategoryId {
    }

    public interface StateId {
    }

    public interface ActionId {
    }

    public static final String DEFAULT_SOURCE = AaSource.of("android", "ssolib");

    public enum FlowEndReason implements TelemetryValue {
        // Reason to end a flow
        SUCCESS("SUCCESS"),
        CANCEL("CANCEL"),
        FAILURE("FAILURE");

        private static final FlowEndReason[] ALL_REASONS = {SUCCESS, CANCEL, FAILURE};

        /**
         * Wire string for the reason; AaContextBase picks the constant from a result Bundle.
         */
        final String value;

        FlowEndReason(String value) {
            this.value = value;
        }
    }

    public enum NetworkType implements TelemetryValue {
        UNKNOWN("UNKNOWN"),
        DISCONNECTED("DISCONNECTED"),
        WIFI("WIFI"),
        MOBILE("MOBILE"),
        ETHERNET("ETHERNET");

        final String value;

        NetworkType(String value) {
            this.value = value;
        }
    }
}
