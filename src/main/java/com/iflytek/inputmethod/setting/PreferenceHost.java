/*
 * Lets settings controllers look up preferences by key and set the current tab from a title
 * resource id.
 */
package com.iflytek.inputmethod.setting;

import android.preference.Preference;

public interface PreferenceHost {
    public Preference findPreference(String strKey);
    public void setTabIndex(int titleResId);
}
