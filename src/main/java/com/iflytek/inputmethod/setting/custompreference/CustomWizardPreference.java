package com.iflytek.inputmethod.setting.custompreference;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

/**
 * A step of the setup wizard screen: the whole row is clickable and runs the step, first through
 * the click listener set on the preference, else by starting the preference's intent.
 */
public class CustomWizardPreference extends Preference {

    public CustomWizardPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWizardPreference(Context context) {
        super(context);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        view.setOnClickListener(new WizardClickListener(this));
    }

    void handleClick() {
        if (!isEnabled()) {
            return;
        }
        OnPreferenceClickListener listener = getOnPreferenceClickListener();
        if (listener != null && listener.onPreferenceClick(this)) {
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }
}
