package com.iflytek.util.system;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * The current network as one number: 0 none, 1 Wi-Fi, 2 a mobile network through a WAP proxy,
 * 3 any other mobile/direct network.
 */
public final class NetworkState {

    private NetworkState() {
    }

    public static int getNetworkState(Context context) {
        ConnectionManager cm = new ConnectionManager(context);
        int type = cm.getCurrentNetworkType();
        if (type == -1) {
            return 0;
        }
        if (type == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        ApnManager apn = new ApnManager(context);
        ApnAccessorType t = apn.getAPNType();
        if (t == ApnAccessorType.cmwap || t == ApnAccessorType.uniwap || t == ApnAccessorType.ctwap
                || t == ApnAccessorType.wap) {
            return 2;
        }
        return 3;
    }
}
