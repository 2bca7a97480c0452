/*
 * Callback for a list menu, told which ListMenuDataType was chosen and when the menu closes.
 */
package com.iflytek.inputmethod.newui.view.menu;

import com.iflytek.inputmethod.newui.entity.data.ListMenuData.ListMenuDataType;

public interface ListMenuCallback
{
    public abstract void onDataTypeSelected(final ListMenuDataType dataType);
    
    public abstract void onClose();
}
