/*
 * Reports whether the current user's restrictions forbid modifying accounts.
 */
package com.draratro.snei.np.android.sso.share.util;

import android.content.Context;
import android.os.Bundle;
import android.os.UserManager;

public class EnvironmentUtils {
    public static boolean isAccountModificationRestricted(Context context) {
        UserManager userManager = (UserManager)context.getSystemService(Context.USER_SERVICE);
        Bundle restrictions = userManager.getUserRestrictions();

        // Yields false when the restriction key is absent from the bundle.
        return restrictions.getBoolean(UserManager.DISALLOW_MODIFY_ACCOUNTS, false);
    }
}
