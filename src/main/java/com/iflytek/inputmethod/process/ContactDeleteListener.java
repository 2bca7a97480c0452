/*
 * Handles the confirmation shown when a word matches no contact: the positive button asks the
 * candidate controller to delete the word at its candidate position.
 */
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
        // The negative and neutral buttons leave the word in place.
        if (DialogInterface.BUTTON_POSITIVE == i) {
            this.owner.actionHandler.showLongPressCandidate(this.position, this.word, DecodeHelperImpl.CandidateLongPressHandleStatus.Delete);
        }
    }
}
