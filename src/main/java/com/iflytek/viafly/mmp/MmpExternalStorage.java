/*
 * Collects key-value pairs written through the preferences component in one static map, shared by
 * all instances and read and cleared by other code. Reads always return null. A write with an
 * empty key is ignored, and the map is created on the first write.
 */
package com.iflytek.viafly.mmp;

import android.text.TextUtils;

import com.iflytek.mmp.components.database.SharedPreferencesComponents.ExternalSharedPreferences;

import java.util.HashMap;

public class MmpExternalStorage implements ExternalSharedPreferences {

    private static HashMap result;

    public static void clearResult() {
        if (result != null) {
            result.clear();
            result = null;
        }
    }

    public static HashMap getResult() {
        return result;
    }

    @Override
    public String getString(String key, String defValue) {
        return null;
    }

    @Override
    public void putString(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            if (result == null) {
                result = new HashMap();
            }
            result.put(key, value);
        }
    }
}
