package com.draratro.snei.np.android.sso.client.internal.c;

import android.os.ResultReceiver;

/**
 * The library global: holds the receiver that a caller registers before launching the sign-in
 * screen. WebViewActivity sends its one result there and clears it.
 */
public class a {
    private static final a INSTANCE = new a();

    /**
     * Registered by the caller; read and cleared under this object's lock.
     */
    public ResultReceiver RemoteActionCompatParcelizer = null;

    public static a INotificationSideChannel$Stub() {
        return INSTANCE;
    }

    /**
     * True while a receiver is registered.
     */
    public synchronized boolean RemoteActionCompatParcelizer() {
        return null != RemoteActionCompatParcelizer;
    }
}
