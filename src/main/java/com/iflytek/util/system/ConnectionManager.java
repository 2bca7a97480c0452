package com.iflytek.util.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * The device's current data connection, read from ConnectivityManager. The active network is
 * read on construction and again after reset().
 */
public class ConnectionManager {

    private final Context context;
    private final ConnectivityManager connectivity;
    private NetworkInfo activeInfo;

    public ConnectionManager(Context context) {
        this.context = context;
        this.connectivity = context != null
                ? (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE) : null;
        reset();
    }

    /** Reads the active network again. */
    public void reset() {
        activeInfo = null;
        if (connectivity != null) {
            try {
                activeInfo = connectivity.getActiveNetworkInfo();
            } catch (SecurityException e) {
                activeInfo = null;
            }
        }
    }

    public boolean isNetworkConnected() {
        reset();
        return activeInfo != null && activeInfo.isConnected();
    }

    /** ConnectivityManager.TYPE_* of the connected network (1: Wi-Fi), -1 when none. */
    public int getCurrentNetworkType() {
        reset();
        if (activeInfo == null || !activeInfo.isConnected()) {
            return -1;
        }
        return activeInfo.getType();
    }

    /** The mobile subtype (TelephonyManager.NETWORK_TYPE_*), 0 for none or Wi-Fi. */
    public int getNetSubType() {
        return activeInfo != null ? activeInfo.getSubtype() : 0;
    }

    /** Name of the connection: "wifi", the mobile subtype's name, or "none". */
    public String getNetSubName() {
        if (activeInfo == null) {
            return "none";
        }
        if (activeInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        String name = activeInfo.getSubtypeName();
        return name != null && name.length() > 0 ? name.toLowerCase(java.util.Locale.US) : activeInfo.getTypeName();
    }

    public boolean isAirPlaneModeOn() {
        if (context == null) {
            return false;
        }
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * Brings up the data connection if the system has one that is available but not connected.
     * Apps may not switch networks on; this asks the system to reconnect the mobile network and
     * returns whether a connection is up afterwards.
     */
    public boolean Connect() {
        if (isNetworkConnected()) {
            return true;
        }
        if (connectivity != null) {
            try {
                connectivity.reportNetworkConnectivity(null, false);
            } catch (RuntimeException e) {
                // no permission or no network to re-evaluate
            }
        }
        return isNetworkConnected();
    }
}
