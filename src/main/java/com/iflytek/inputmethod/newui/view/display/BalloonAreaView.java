/*
 * NormalAreaView that calls its Updatable listener's onViewFixed after each layout pass, once the
 * superclass layout has run, so the listener acts on final positions.
 */
package com.iflytek.inputmethod.newui.view.display;

import android.content.Context;

import com.iflytek.inputmethod.newui.view.display.impl.NormalAreaView;

public class BalloonAreaView extends NormalAreaView {
    private Updatable listener;

    public BalloonAreaView(Context context, Updatable l) {
        super(context);
        listener = l;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (listener != null) {
            listener.onViewFixed();
        }
    }
}
