package com.iflytek.util.system;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The access point of the mobile data connection. The preferred APN is read from the telephony
 * provider where the system allows it; the connection's own APN name (NetworkInfo extra info)
 * serves otherwise.
 */
public class ApnManager {

    private static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

    private final Context context;
    private final SimInfoManager simInfoManager;
    private APNEntity defaultApn;
    private boolean defaultApnRead;

    public ApnManager(Context context) {
        this(context, new SimInfoManager(context));
    }

    public ApnManager(Context context, SimInfoManager simInfoManager) {
        this.context = context;
        this.simInfoManager = simInfoManager;
    }

    /** Forgets what was read, so the next call reads the system again. */
    public void reset() {
        defaultApn = null;
        defaultApnRead = false;
    }

    /** The preferred APN, or null when there is none or it can't be read. */
    public APNEntity getDefaultAPN() {
        if (!defaultApnRead) {
            defaultApnRead = true;
            defaultApn = queryPreferredApn();
        }
        return defaultApn;
    }

    private APNEntity queryPreferredApn() {
        if (context == null) {
            return null;
        }
        Cursor c = null;
        try {
            c = context.getContentResolver().query(PREFERRED_APN_URI,
                    new String[] { "apn", "proxy", "port" }, null, null, null);
            if (c != null && c.moveToFirst()) {
                return new APNEntity(c.getString(0), c.getString(1), c.getString(2));
            }
        } catch (RuntimeException e) {
            // the provider is closed to apps on this system
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    private String currentApnName() {
        APNEntity apn = getDefaultAPN();
        if (apn != null && !TextUtils.isEmpty(apn.getApn())) {
            return apn.getApn().toLowerCase(Locale.US);
        }
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
                if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE
                        && info.getExtraInfo() != null) {
                    return info.getExtraInfo().toLowerCase(Locale.US);
                }
            } catch (SecurityException e) {
                return null;
            }
        }
        return null;
    }

    private static ApnAccessorType typeOfName(String name) {
        if (name == null) {
            return ApnAccessorType.unknown;
        }
        if (name.startsWith("cmwap")) {
            return ApnAccessorType.cmwap;
        }
        if (name.startsWith("cmnet")) {
            return ApnAccessorType.cmnet;
        }
        if (name.startsWith("uniwap") || name.startsWith("3gwap")) {
            return ApnAccessorType.uniwap;
        }
        if (name.startsWith("uninet") || name.startsWith("3gnet")) {
            return ApnAccessorType.uninet;
        }
        if (name.startsWith("ctwap")) {
            return ApnAccessorType.ctwap;
        }
        if (name.startsWith("ctnet")) {
            return ApnAccessorType.ctnet;
        }
        return name.contains("wap") ? ApnAccessorType.wap : ApnAccessorType.net;
    }

    /** The kind of the current access point; unknown when no mobile APN is known. */
    public ApnAccessorType getAPNType() {
        return typeOfName(currentApnName());
    }

    /** As getAPNType, reading the system afresh. */
    public ApnAccessorType getAllAPNType() {
        reset();
        return getAPNType();
    }

    /** True when the access point goes through a WAP proxy. */
    public boolean isWapApn(APNEntity apn) {
        if (apn == null) {
            return false;
        }
        if (!TextUtils.isEmpty(apn.getProxy())) {
            return true;
        }
        String name = apn.getApn();
        return name != null && name.toLowerCase(Locale.US).contains("wap");
    }

    /**
     * True when the access point belongs to the SIM's operator and, if a type is given, is of
     * that kind.
     */
    public boolean checkAPNisTrue(APNEntity apn, APNType type) {
        if (apn == null || TextUtils.isEmpty(apn.getApn())) {
            return false;
        }
        ApnAccessorType t = typeOfName(apn.getApn().toLowerCase(Locale.US));
        boolean operatorOk;
        switch (simInfoManager.getSimType()) {
            case CHINA_MOBILE:
                operatorOk = t == ApnAccessorType.cmnet || t == ApnAccessorType.cmwap;
                break;
            case CHINA_UNICOM:
                operatorOk = t == ApnAccessorType.uninet || t == ApnAccessorType.uniwap;
                break;
            case CHINA_TELECOM:
                operatorOk = t == ApnAccessorType.ctnet || t == ApnAccessorType.ctwap;
                break;
            default:
                operatorOk = true;
                break;
        }
        if (!operatorOk) {
            return false;
        }
        if (type == APNType.Wap) {
            return isWapApn(apn);
        }
        if (type == APNType.Net) {
            return !isWapApn(apn);
        }
        return true;
    }
}
