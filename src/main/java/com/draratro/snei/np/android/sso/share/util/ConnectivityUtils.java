package com.draratro.snei.np.android.sso.share.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import o.setConstraintSet;

public class ConnectivityUtils {
    @SuppressLint("MissingPermission")
    public static void observeConnectivity(Context context) {
        // Registers nothing unless the ACCESS_NETWORK_STATE check returns 0, since
        // registerDefaultNetworkCallback requires that permission.
        boolean hasPermission = setConstraintSet.INotificationSideChannel(context, "android.permission.ACCESS_NETWORK_STATE") == 0;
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
        connMgr.registerDefaultNetworkCallback(networkCallback);
    }

}
