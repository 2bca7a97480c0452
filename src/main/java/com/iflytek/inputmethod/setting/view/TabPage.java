/*
 * Extends TabView with page selection carrying an Intent, a shown callback and a starting index.
 */
package com.iflytek.inputmethod.setting.view;

import android.content.Intent;

public abstract interface TabPage extends TabView {
    public abstract void onPageSelected(int paramInt, Intent paramIntent);

    public abstract void onShown();

    public abstract void setIndex(int paramInt);
}
