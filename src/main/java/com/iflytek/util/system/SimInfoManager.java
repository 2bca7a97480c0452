package com.iflytek.util.system;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Reads the SIM state, the subscriber id (IMSI) and the device id (IMEI). Ids the system does not
 * give (no permission, no SIM) read as "".
 */
public class SimInfoManager {

    private final TelephonyManager telephony;

    public SimInfoManager(Context context) {
        telephony = context != null
                ? (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE) : null;
    }

    public String getIMSINumber() {
        try {
            String imsi = telephony != null ? telephony.getSubscriberId() : null;
            return imsi != null ? imsi : "";
        } catch (SecurityException e) {
            return "";
        } catch (UnsupportedOperationException e) {
            return "";
        }
    }

    public String getIMEINumber() {
        try {
            String imei = telephony != null ? telephony.getDeviceId() : null;
            return imei != null ? imei : "";
        } catch (SecurityException e) {
            return "";
        } catch (UnsupportedOperationException e) {
            return "";
        }
    }

    /**
     * NULL without a ready SIM, else the operator from the IMSI's network code
     * (46000/02/07: China Mobile, 46001/06: China Unicom, 46003/05/11: China Telecom).
     */
    public SimType getSimType() {
        if (telephony == null || telephony.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return SimType.NULL;
        }
        String imsi = getIMSINumber();
        if (imsi.length() < 5) {
            String operator = telephony.getSimOperator();
            imsi = operator != null ? operator : "";
        }
        if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
            return SimType.CHINA_MOBILE;
        }
        if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
            return SimType.CHINA_UNICOM;
        }
        if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011")) {
            return SimType.CHINA_TELECOM;
        }
        return SimType.UNKNOWN;
    }
}
