/*
 * Lookup table mapping each MenuType ordinal to a switch case number: GRID to 1, LAYOUT to 2 and
 * every other constant to 0.
 */
package com.iflytek.inputmethod.newui.view.menu;

import com.iflytek.inputmethod.newui.entity.data.MenuData.MenuType;

final class MenuTypeSwitchMap
{

    static final int $SwitchMap$com$iflytek$inputmethod$newui$entity$data$MenuData$MenuType[];

    static 
    {
        $SwitchMap$com$iflytek$inputmethod$newui$entity$data$MenuData$MenuType = new int[MenuType.values().length];
        // Each store is guarded by NoSuchFieldError, so a constant absent at runtime leaves its
        // slot at 0 instead of failing class initialisation.
        try
        {
            $SwitchMap$com$iflytek$inputmethod$newui$entity$data$MenuData$MenuType[MenuType.GRID.ordinal()] = 1;
        }
        catch (NoSuchFieldError nosuchfielderror1) { }
        try
        {
            $SwitchMap$com$iflytek$inputmethod$newui$entity$data$MenuData$MenuType[MenuType.LAYOUT.ordinal()] = 2;
        }
        catch (NoSuchFieldError nosuchfielderror) { }
    }
}
