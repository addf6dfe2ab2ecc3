/*
 * Stand-in for a support library's permission check (the one that ConnectivityUtils calls),
 * which no registry here serves: it gives the context's own check for this process.
 */
package o;

import android.content.Context;
import android.os.Process;

public class setConstraintSet {
    /**
     * 0 (PackageManager.PERMISSION_GRANTED) when this process holds the permission.
     */
    public static int INotificationSideChannel(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
