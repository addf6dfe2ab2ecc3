/*
 * Registers a callback for changes to the system's default network, but only when the app holds
 * ACCESS_NETWORK_STATE. Its onAvailable and onLost handlers only pass each event on to the base
 * class. The callback is held only in a local variable, and the method returns right after
 * registering it.
 */
package com.draratro.snei.np.android.sso.share.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.support.v4.content.ContextCompat;

public class ConnectivityUtils {
    @SuppressLint("MissingPermission")
    public static void observeConnectivity(Context context) {
        // Registers nothing unless ACCESS_NETWORK_STATE is granted, since
        // registerDefaultNetworkCallback requires that permission.
        boolean hasPermission = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED;
        if (!hasPermission) {
            return;
        }
        final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public final void onAvailable(Network network) {
                super.onAvailable(network);
            }

            @Override
            public final void onLost(Network network) {
                super.onLost(network);
            }
        };

        ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // registerDefaultNetworkCallback is available only from API level 24, so callers must run
        // on such a device.
        connMgr.registerDefaultNetworkCallback(networkCallback);
    }

}
