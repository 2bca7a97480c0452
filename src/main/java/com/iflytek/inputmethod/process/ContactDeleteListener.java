package com.iflytek.inputmethod.process;

import android.content.DialogInterface;

import com.iflytek.inputmethod.process.impl.DecodeHelperImpl;

final class ContactDeleteListener implements DialogInterface.OnClickListener {
    final ContactWordManager owner;
    final int position;
    final String word;

    ContactDeleteListener(ContactWordManager contactWordManager, int i, String str) {
        this.owner = contactWordManager;
        this.position = i;
        this.word = str;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // -1 is DialogInterface.BUTTON_POSITIVE. The negative and neutral buttons leave the word
        // in place.
        if (-1 == i) {
            this.owner.actionHandler.showLongPressCandidate(this.position, this.word, DecodeHelperImpl.CandidateLongPressHandleStatus.Delete);
        }
    }
}
