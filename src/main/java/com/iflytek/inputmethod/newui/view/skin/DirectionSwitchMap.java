/*
 * Maps each OnKeyActionListener.Direction ordinal to a fixed case index: DOWN 1, UP 2, LEFT 3,
 * RIGHT 4, and any other constant, such as CENTER, stays 0. Each assignment is guarded, so a
 * constant that is absent at run time is skipped and its entry stays 0.
 */
package com.iflytek.inputmethod.newui.view.skin;

import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;

final class DirectionSwitchMap {

    // case index of each direction, by ordinal
    static final int[] DIRECTION_CASES = new int[OnKeyActionListener.Direction.values().length];

    static {
        try {
            DIRECTION_CASES[OnKeyActionListener.Direction.DOWN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            DIRECTION_CASES[OnKeyActionListener.Direction.UP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            DIRECTION_CASES[OnKeyActionListener.Direction.LEFT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            DIRECTION_CASES[OnKeyActionListener.Direction.RIGHT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
