package com.iflytek.inputmethod.process;

import android.content.DialogInterface;

final class DialogDismissCancelListener implements DialogInterface.OnCancelListener {
    final InputMethodController owner;
    
    DialogDismissCancelListener(
            InputMethodController owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onCancel(DialogInterface dialog) {
        owner.hideCandidateView();
    }
}
