/*
 * Dialog click listener that dismisses the dialog whichever button was pressed, since the button
 * index is never checked.
 */
package com.iflytek.inputmethod.pad;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final EntryActivity entryActivity;

    DismissClickListener(EntryActivity entryactivity)
    {
        entryActivity = entryactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
