/*
 * Adapts a View.OnClickListener to a ClickableSpan, so tapping the span's range of text invokes
 * that listener with the clicked view.
 */
package com.iflytek.inputmethod.process;

import android.text.style.ClickableSpan;
import android.view.View;

public final class LinkClickableSpan extends ClickableSpan {
    final AppUpdateManager owner;
    private final View.OnClickListener clickListener;

    public LinkClickableSpan(AppUpdateManager appUpdateManager, View.OnClickListener onClickListener) {
        this.owner = appUpdateManager;
        this.clickListener = onClickListener;
    }

    @Override
    public final void onClick(View view) {
        this.clickListener.onClick(view);
    }
}
