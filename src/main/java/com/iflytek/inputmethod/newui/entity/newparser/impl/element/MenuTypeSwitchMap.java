/*
 * Maps each MenuData.MenuType ordinal to a small case number: GRID 1, LAYOUT 2, KEYBOARD 3, and
 * every other ordinal 0.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import com.iflytek.inputmethod.newui.entity.data.MenuData;

final class MenuTypeSwitchMap {

    static final int[] $SwitchMap$com$iflytek$inputmethod$newui$entity$data$MenuData$MenuType = new int[MenuData.MenuType.values().length];

    // 枚举值在运行时不存在时跳过
    static {
        // Each slot is set in its own try, so a constant missing at runtime leaves only its own
        // slot at 0.
        try {
            $SwitchMap$com$iflytek$inputmethod$newui$entity$data$MenuData$MenuType[MenuData.MenuType.GRID
                .ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$iflytek$inputmethod$newui$entity$data$MenuData$MenuType[MenuData.MenuType.LAYOUT
                .ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$iflytek$inputmethod$newui$entity$data$MenuData$MenuType[MenuData.MenuType.KEYBOARD
                .ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
    }
}
