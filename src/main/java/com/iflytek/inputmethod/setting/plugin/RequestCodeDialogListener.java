/*
 * Confirm-dialog listener that passes its stored request code to PluginSpeechActivity.access$2400
 * when the positive button is pressed; other buttons do nothing.
 */
package com.iflytek.inputmethod.setting.plugin;

import android.content.DialogInterface;

final class RequestCodeDialogListener implements DialogInterface.OnClickListener
{
    final PluginSpeechActivity activity;
    final int requestCode;

    RequestCodeDialogListener(PluginSpeechActivity pluginSpeechActivity, int requestCode1)
    {
        activity = pluginSpeechActivity;
        requestCode = requestCode1;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        if (DialogInterface.BUTTON_POSITIVE == which)
        {
            PluginSpeechActivity.access$2400(activity, requestCode);
        }
    }
}
