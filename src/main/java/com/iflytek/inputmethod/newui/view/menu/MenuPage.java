/*
 * Tab view that can be told whether it is shown, along with its offset and height.
 */
package com.iflytek.inputmethod.newui.view.menu;

import com.iflytek.inputmethod.setting.view.TabView;

public interface MenuPage extends TabView {

    void setPageVisible(boolean visible, int pageOffset_, int pageHeight_);
}
