/*
 * On any button press, opens the URL held in a string resource through FeedbackHelper and then
 * dismisses the dialog. The stored context, not the dialog, supplies the resource lookup.
 */
package com.iflytek.inputmethod.pad;

import android.content.Context;
import android.content.DialogInterface;

import com.iflytek.inputmethod.setting.FeedbackHelper;

final class ShowMessageClickListener implements DialogInterface.OnClickListener {
    final EntryActivity entryActivity;
    final Context context;

    ShowMessageClickListener(EntryActivity entryactivity, Context context1)
    {
        entryActivity = entryactivity;
        context = context1;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        FeedbackHelper.openUrl(context, context.getString(2131363094));
        dialoginterface.dismiss();
    }
}
