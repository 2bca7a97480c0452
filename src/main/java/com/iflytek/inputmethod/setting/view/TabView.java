/*
 * Contract for a tab page: root view, header setup, a type matched against TabInfo types, and
 * visibility.
 */
package com.iflytek.inputmethod.setting.view;

import android.content.Context;
import android.view.View;

public abstract interface TabView {
    public abstract View getView();

    public abstract void initHeader(Context paramContext);

    public abstract int getTabType();

    public abstract void setVisibility(int paramInt);
}
