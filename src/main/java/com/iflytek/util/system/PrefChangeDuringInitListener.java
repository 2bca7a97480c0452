package com.iflytek.util.system;

import android.content.SharedPreferences;

/**
 * Notes whether any preference changed while it was registered (e.g. while defaults are loaded
 * and old settings migrated), so the file is saved only when something changed.
 */
public class PrefChangeDuringInitListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    private volatile boolean changed;

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        changed = true;
    }

    public boolean isChanged() {
        return changed;
    }
}
