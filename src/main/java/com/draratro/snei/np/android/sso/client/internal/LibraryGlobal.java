package com.draratro.snei.np.android.sso.client.internal;

import android.os.ResultReceiver;

/**
 * The library global: holds the receiver that a caller registers before launching the sign-in
 * screen. WebViewActivity sends its one result there and clears it.
 */
public class LibraryGlobal {
    private static final LibraryGlobal INSTANCE = new LibraryGlobal();

    /**
     * Registered by the caller; read and cleared under this object's lock.
     */
    public ResultReceiver resultReceiver = null;

    public static LibraryGlobal getInstance() {
        return INSTANCE;
    }

    /**
     * True while a receiver is registered.
     */
    public synchronized boolean hasResultReceiver() {
        return null != resultReceiver;
    }
}
