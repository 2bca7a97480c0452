package com.iflytek.util.system;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to one preferences file. A put with save=true is written at once; with
 * save=false it is kept (and reported to the listeners) until save() or the next saving put.
 */
public abstract class BaseSettings {

    /** Guards the creation of the settings singletons. */
    protected static final Object INSTANCE_LOCK = new Object();

    protected Context mContext;
    private SharedPreferences preferences;

    protected BaseSettings(Context context, SharedPreferences p) {
        mContext = context;
        preferences = p;
    }

    /** Reads from another preferences file from now on (e.g. one recovered from a backup). */
    protected synchronized void recoverPreferences(SharedPreferences p) {
        if (p != null) {
            preferences = p;
        }
    }

    protected final synchronized SharedPreferences getPreferences() {
        return preferences;
    }

    private static void finish(SharedPreferences.Editor editor, boolean save) {
        if (save) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public boolean contains(String key) {
        return getPreferences().contains(key);
    }

    public int getInt(String key, int defValue) {
        try {
            return getPreferences().getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public long getLong(String key, long defValue) {
        try {
            return getPreferences().getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public float getFloat(String key, float defValue) {
        try {
            return getPreferences().getFloat(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public boolean getBoolean(String key, boolean defValue) {
        try {
            return getPreferences().getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public String getString(String key, String defValue) {
        try {
            return getPreferences().getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public void putInt(String key, int value, boolean save) {
        finish(getPreferences().edit().putInt(key, value), save);
    }

    public void putLong(String key, long value, boolean save) {
        finish(getPreferences().edit().putLong(key, value), save);
    }

    public void putFloat(String key, float value, boolean save) {
        finish(getPreferences().edit().putFloat(key, value), save);
    }

    public void putBoolean(String key, boolean value, boolean save) {
        finish(getPreferences().edit().putBoolean(key, value), save);
    }

    /** A null value removes the key. */
    public void putString(String key, String value, boolean save) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        finish(editor, save);
    }

    public void remove(String key, boolean save) {
        finish(getPreferences().edit().remove(key), save);
    }

    /** Writes the kept changes to the file. */
    public void save() {
        getPreferences().edit().commit();
    }

    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getPreferences().registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getPreferences().unregisterOnSharedPreferenceChangeListener(listener);
    }
}
