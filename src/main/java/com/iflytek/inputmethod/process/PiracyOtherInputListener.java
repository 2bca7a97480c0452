package com.iflytek.inputmethod.process;

import android.content.DialogInterface;

final class PiracyOtherInputListener implements DialogInterface.OnClickListener {
    final PiracyChecker owner;

    PiracyOtherInputListener(PiracyChecker owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (owner.inputHost != null)
            owner.inputHost.showOtherImeDialog();
    }
}
