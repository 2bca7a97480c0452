/*
 * Handles a button click on a menu dialog: the positive button opens the stored string as a URL
 * through FeedbackHelper, using the menu's context. Any other button dismisses the dialog.
 */
package com.iflytek.inputmethod.newui.view.menu;

import android.content.DialogInterface;

import com.iflytek.inputmethod.setting.FeedbackHelper;

final class ConfirmClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final MenuManager menu;
    final String value;

    ConfirmClickListener(MenuManager menumanager, String s)
    {
        menu = menumanager;
        value = s;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        if (DialogInterface.BUTTON_POSITIVE == i)
        {
            FeedbackHelper.openUrl(menu.context, value);
            return;
        } else
        {
            dialoginterface.dismiss();
            return;
        }
    }
}
