/*
 * Callback for a click on a sub-item's close area; it receives that sub-item.
 */
package com.iflytek.inputmethod.newui.view.draw.impl;

import com.iflytek.inputmethod.newui.entity.data.ListMenuData;

/**
 * SubItem菜单接口
 */
public interface SubItemListener {
    public void onSubItemClick(ListMenuData.SubItem subItem);
}
