/*
 * Clickable text span that forwards each click to the listener given at construction;
 * AboutSettingsActivity uses it to open the improvement page from the dialog text.
 */
package com.iflytek.inputmethod.setting.about;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A {@link ClickableSpan} with a user-specifiable click {@link View.OnClickListener}.
 * 
 */
public final class ListenerClickableSpan extends ClickableSpan {

    final AboutSettingsActivity activity;
    private final View.OnClickListener listener;

    public ListenerClickableSpan(AboutSettingsActivity activity, final View.OnClickListener listener) {
        super();
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        listener.onClick(view);
    }

}
