/*
 * Receives the text chosen in the contact dialog and commits it at the cursor, optionally
 * prefixing the word the dialog was opened for, and avoids doubling that word when it is already
 * typed before the cursor.
 */
package com.iflytek.inputmethod.process;

import android.text.TextUtils;
import android.view.inputmethod.InputConnection;

import com.iflytek.util.DialogBuilder$OnContactChooseListener;

final class ContactChooseListener implements DialogBuilder$OnContactChooseListener {
    final ContactWordManager owner;
    final boolean prependWord;
    final String word;

    ContactChooseListener(ContactWordManager contactWordManager, boolean z, String str) {
        this.owner = contactWordManager;
        this.prependWord = z;
        this.word = str;
    }

    @Override
    public final void onChoose(String str) {
        // Decode state is reset even when the choice is empty.
        this.owner.inputHost.resetDecodeState();
        if (!TextUtils.isEmpty(str)) {
            if (this.prependWord) {
                str = this.word + " " + str;
            }
            // Reads back exactly as many characters as the word has.
            int length = this.word.length();
            InputConnection inputConnection = this.owner.inputHost.getInputConnection();
            CharSequence textBeforeCursor = inputConnection.getTextBeforeCursor(length, 0);
            // The word is already typed: either skip it in the result or remove it from the editor
            if (!TextUtils.isEmpty(textBeforeCursor) && this.word.endsWith(textBeforeCursor.toString())) {
                // Example: with "AB" before the cursor, a result "AB Mobile:1" commits only "
                // Mobile:1" after it; a result without that prefix deletes the typed word and
                // replaces it.
                if (str.startsWith(this.word)) {
                    str = str.substring(length);
                } else {
                    inputConnection.deleteSurroundingText(length, 0);
                }
            }
            this.owner.inputHost.commitText(str);
        }
    }
}
