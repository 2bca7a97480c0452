/*
 * Shows a SuggestionPanel as the whole screen, seeds its description hint from the launching
 * intent, and hands later intents to the panel.
 */
package com.iflytek.inputmethod.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.inputmethod.ResourceIds;

/**
 * A Suggestion Activity, Easy For User Report Problem
 */
public class SuggestionActivity extends Activity {

    // the suggestion feedback panel
    private SuggestionPanel feedbackView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        feedbackView = new SuggestionPanel(this);
        setContentView(feedbackView.getView());
        setTitle(ResourceIds.setting_suggestion_feedback);
        
        // get hint
        String hint = getIntent().getStringExtra(
                "intent_tag_suggestion_hint");
        // A missing or empty hint extra leaves the panel's own hint in place.
        if (!TextUtils.isEmpty(hint)) {
            feedbackView.setDescHint(hint);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent reaches only an instance that already exists, so feedbackView is set by
        // then.
        feedbackView.applyIntent(intent);
    }
}
