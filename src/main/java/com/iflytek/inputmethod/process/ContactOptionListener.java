/*
 * Routes a pick from the manage-word list dialog: the delete entry removes the candidate through
 * the controller, the attach entry starts the contact lookup for the same word and position.
 */
package com.iflytek.inputmethod.process;

import android.content.DialogInterface;

import com.iflytek.inputmethod.process.impl.DecodeHelperImpl;

final class ContactOptionListener implements DialogInterface.OnClickListener {
    final ContactWordManager owner;
    final int position;
    final String word;

    ContactOptionListener(ContactWordManager contactWordManager, int i, String str) {
        this.owner = contactWordManager;
        this.position = i;
        this.word = str;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Indices follow the order of the option strings built in
        // ContactWordManager.showManageDialog; any other index does nothing.
        if (ContactWordManager.deleteOption == i) {
            this.owner.actionHandler.showLongPressCandidate(this.position, this.word, DecodeHelperImpl.CandidateLongPressHandleStatus.Delete);
        } else if (ContactWordManager.attachOption == i) {
            this.owner.showContactOptions(this.position, this.word);
        }
    }
}
