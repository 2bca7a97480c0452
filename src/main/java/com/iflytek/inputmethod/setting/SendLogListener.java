/*
 * Mirrors the checkbox state into the panel's sendLog flag, which decides whether submitting also
 * uploads logs.
 */
package com.iflytek.inputmethod.setting;

import android.widget.CompoundButton;

final class SendLogListener implements CompoundButton.OnCheckedChangeListener{
    private final SuggestionPanel panel;
    
    SendLogListener(SuggestionPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        panel.sendLog = isChecked;
    }
}
