/*
 * View click handler that passes each click to its CustomWizardPreference's handleClick.
 */
package com.iflytek.inputmethod.setting.custompreference;

import android.view.View;

final class WizardClickListener implements View.OnClickListener {
    final CustomWizardPreference preference;

    WizardClickListener(CustomWizardPreference custompreference) {
        preference = custompreference;
    }

    @Override
    public final void onClick(View view)
    {
        preference.handleClick();
    }
}
