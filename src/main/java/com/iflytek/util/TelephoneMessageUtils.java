package com.iflytek.util;

import android.os.Build;

import java.util.Locale;

/**
 * Facts about the device from android.os.Build, and the checks for the models the app treats
 * specially.
 */
public final class TelephoneMessageUtils {

    private TelephoneMessageUtils() {
    }

    public static int getTelephoneSDKVersionInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getTelephoneModel() {
        return Build.MODEL;
    }

    private static String model() {
        return Build.MODEL != null ? Build.MODEL.toLowerCase(Locale.US) : "";
    }

    private static String maker() {
        return Build.MANUFACTURER != null ? Build.MANUFACTURER.toLowerCase(Locale.US) : "";
    }

    /** The device's maker, model, product, release and SDK level, joined by "," (adapter DEVICES). */
    public static String getLocalTeleMsgString() {
        StringBuilder sb = new StringBuilder();
        for (String s : getLocalTeleMsgArray()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(s);
        }
        return sb.toString();
    }

    public static String[] getLocalTeleMsgArray() {
        return new String[] { Build.MANUFACTURER, Build.MODEL, Build.PRODUCT, Build.VERSION.RELEASE,
                String.valueOf(Build.VERSION.SDK_INT) };
    }

    /** Meizu M9. */
    public static boolean isM9() {
        return model().equals("m9") || model().startsWith("meizu m9");
    }

    public static boolean isMoto() {
        return maker().contains("motorola");
    }

    public static boolean isMotoXT316() {
        return isMoto() && model().contains("xt316");
    }

    public static boolean isMotoA953() {
        return isMoto() && model().contains("a953");
    }

    /** A Huawei device on Android 4.1.2. */
    public static boolean isHuawei4_1_2() {
        return maker().contains("huawei") && "4.1.2".equals(Build.VERSION.RELEASE);
    }

    public static boolean isA3288() {
        return model().contains("a3288");
    }

    public static boolean isHTCG14Z710e() {
        return maker().contains("htc") && (model().contains("z710e") || model().contains("g14"));
    }

    public static boolean isHTCG3() {
        return maker().contains("htc") && (model().contains("hero") || model().contains("g3"));
    }
}
