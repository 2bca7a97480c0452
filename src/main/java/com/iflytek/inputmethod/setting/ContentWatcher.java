/*
 * Keeps the panel's submit button in step with the feedback text. The before- and on-change
 * callbacks store the current text on the panel, and afterTextChanged enables submit only when the
 * trimmed text is non-empty, showing a tip once it reaches 300 characters.
 */
package com.iflytek.inputmethod.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.iflytek.inputmethod.ResourceIds;

final class ContentWatcher implements TextWatcher {
    private final SuggestionPanel panel;
    
    ContentWatcher(SuggestionPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace counts as empty: "  ab " trims to length 2 and enables submit, while "   "
        // trims to 0 and disables it.
        int count = panel.suggestionText == null ? 0: panel.suggestionText.toString().trim().length();
        if (count == 0) {
            panel.submitButton.setEnabled(false);
        }
        else {
            panel.submitButton.setEnabled(true);
            if(count >= 300){
                String s0 = panel.context.getString(ResourceIds.tip_suggestion_content_cnt);
                String str = String.format(s0, 300);
                Toast.makeText(panel.context, str, Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        panel.suggestionText = s;
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        panel.suggestionText = s;
    }
}
