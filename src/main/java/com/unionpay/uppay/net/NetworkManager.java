/*
 * refresh reads the active network through the system's ConnectivityManager and overwrites both
 * static fields together, so they always describe the same reading.
 */
package com.unionpay.uppay.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network state as last read; PayActivity refreshes it on each resume.
 */
public final class NetworkManager {
    private static boolean connected;
    private static int networkType = -1;

    private NetworkManager() {
    }

    public static void refresh(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No manager and no active network both count as disconnected with type -1, the value
        // networkType holds before the first refresh.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        connected = info != null && info.isConnected();
        networkType = info == null ? -1 : info.getType();
    }
}
