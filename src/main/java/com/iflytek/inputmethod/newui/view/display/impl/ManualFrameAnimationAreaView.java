package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;

/**
 * The view of a frame-animation area (the loading dots): it draws the frame its drawer gives and
 * is redrawn frame by frame as the drawer advances.
 */
public final class ManualFrameAnimationAreaView extends NormalAreaView {

    public ManualFrameAnimationAreaView(Context context) {
        super(context);
    }
}
