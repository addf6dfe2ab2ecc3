/*
 * Declares an empty utility class that has no fields or methods.
 */
package com.draratro.snei.np.android.sso.share.util;

public class SharedCookieUtils {
}
