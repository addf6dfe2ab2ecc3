package com.draratro.snei.np.android.sso.share.util;

public class FindBugsUtils {
    // Waits once on the object's monitor; the caller must hold its lock.
    public static void waitUntilNotified(Object obj) throws InterruptedException {
        boolean notified = false;
        // The loop body runs exactly once, returning after the first wakeup.
        while (!notified) {
            obj.wait();
            notified = true;
        }
    }

}
