package com.iflytek.inputmethod.newui.view.control.interfaces;

/**
 * Listener of key actions on the keyboard views. Keys, slips and flings carry a Direction:
 * NONE for a plain action, CENTER for a press without move, else the way the finger went.
 */
public interface OnKeyActionListener {

    enum Direction {
        NONE, CENTER, LEFT, RIGHT, UP, DOWN
    }
}
