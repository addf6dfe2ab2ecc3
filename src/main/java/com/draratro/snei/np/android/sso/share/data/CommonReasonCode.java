/*
 * Reports whether an int reason code is one of three fixed values. Any other code, including zero,
 * returns false.
 */
package com.draratro.snei.np.android.sso.share.data;

public class CommonReasonCode {

    public static boolean isKnownReason(int code) {
        switch (code) {
            case -2147282870:
            case -2146500607:
            case -2146238358:
                return true;
        }
        return false;
    }
}
