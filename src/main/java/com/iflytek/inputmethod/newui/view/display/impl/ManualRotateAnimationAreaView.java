package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;

/**
 * The view of a rotating-image area (a loading or speech animation): it draws what its rotating
 * drawer gives and is redrawn frame by frame as the drawer advances the rotation.
 */
public final class ManualRotateAnimationAreaView extends NormalAreaView {

    public ManualRotateAnimationAreaView(Context context) {
        super(context);
    }
}
