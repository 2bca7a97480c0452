/*
 * Declares a single refresh callback for implementers to supply.
 */
package com.iflytek.inputmethod.setting;

public interface SettingsCallback2 {
    
    void refresh();
}
