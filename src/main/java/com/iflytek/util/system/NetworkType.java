package com.iflytek.util.system;

import android.telephony.TelephonyManager;

/**
 * Network kinds (Wi-Fi) and the speed class of a mobile network subtype.
 */
public enum NetworkType {
    Wifi;

    /** True for 3G and faster mobile subtypes (TelephonyManager.NETWORK_TYPE_*). */
    public static boolean isFastNetwork(int netSubType) {
        switch (netSubType) {
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return true;
            default:
                return false;
        }
    }
}
