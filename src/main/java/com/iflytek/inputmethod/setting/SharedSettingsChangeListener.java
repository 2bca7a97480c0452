/*
 * Records a new settings update time in Settings2 whenever any shared preference changes,
 * regardless of which key changed.
 */
package com.iflytek.inputmethod.setting;

import android.content.SharedPreferences;

final class SharedSettingsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    SharedSettingsChangeListener() {
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        Settings2.setSettingsUpdateTime();
    }
}
