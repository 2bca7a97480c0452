/*
 * Contract for objects that report a MenuData menu type and accept a title.
 */
package com.iflytek.inputmethod.newui.entity.data.api;

import com.iflytek.inputmethod.newui.entity.data.MenuData;

public interface MenuTypeSource {

    MenuData.MenuType getMenuType();

    void setTitle(String title);

}
