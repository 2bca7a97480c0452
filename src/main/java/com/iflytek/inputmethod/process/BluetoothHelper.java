/*
 * Reports whether the device's default Bluetooth adapter exists and is enabled, reaching
 * android.bluetooth.BluetoothAdapter only through reflection instead of a direct reference.
 */
package com.iflytek.inputmethod.process;

import com.iflytek.util.TelephoneMessageUtils;

import java.lang.reflect.InvocationTargetException;

public final class BluetoothHelper {
    public static boolean isBluetoothEnabled() {
        boolean booleanValue;
        // Below SDK level 5 no lookup is attempted and the answer is false.
        if (TelephoneMessageUtils.getTelephoneSDKVersionInt() >= 5) {
            try {
                Class cls = Class.forName("android.bluetooth.BluetoothAdapter");
                // Passing the Class as receiver works because getDefaultAdapter is static, and
                // Method.invoke ignores the receiver for static methods.
                Object adapter = cls.getMethod("getDefaultAdapter").invoke(cls);
                // getDefaultAdapter() yields null on devices without Bluetooth
                booleanValue = adapter != null && (Boolean) cls.getMethod("isEnabled").invoke(adapter);
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
                booleanValue = false;
            }
        } else {
            booleanValue = false;
        }
        return booleanValue;
    }
}
