/*
 * Click handler for the exit-guide confirmation built by GuideMessageHandler. Clicking it finishes
 * GuideActivity, which ends the guide.
 */
package com.iflytek.inputmethod.setting.about;

import android.content.DialogInterface;

final class ExitDialogListener implements android.content.DialogInterface.OnClickListener {
    final GuideMessageHandler messageHandler;
    final GuideActivity activity;

    ExitDialogListener(GuideMessageHandler messageHandler, GuideActivity activity) {
        this.messageHandler = messageHandler;
        this.activity = activity;
    }

    /**
     * Finishes the activity whichever button index is reported.
     */
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
