/*
 * Contract with one method, refresh, which takes no arguments and returns nothing.
 */
package com.iflytek.inputmethod.newui.view.display;

public interface Resettable {
    void refresh();
}
