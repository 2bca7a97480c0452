/*
 * Holds the process-wide device target that isPhone and isPad compare against. resetTarget puts
 * this shared static back to PHONE, its starting value.
 */
package com.iflytek.inputmethod.pad;

public final class AppPlatform {
    public static enum AppTarget {
        PHONE,
        PAD,
        TV
    }
    private static AppTarget target = AppTarget.PHONE;
    public static void resetTarget() {
        target = AppTarget.PHONE;
    }

    public static boolean isPhone() {
        return target == AppTarget.PHONE;
    }

    public static boolean isPad() {
        return target == AppTarget.PAD;
    }
}
