package com.iflytek.inputmethod.process;

import android.content.DialogInterface;

final class DialogDismissClickListener implements DialogInterface.OnClickListener {
    final InputMethodController owner;
    
    DialogDismissClickListener(
            InputMethodController owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.hideCandidateView();
    }
}
