/*
 * Main-thread handler for WizardActivity's delayed work. Message 1 shows the toast text in obj,
 * and 2 builds once and shows the PiracyChecker dialog, whose cancel finishes the wizard. Message
 * 3 swaps the guide for the setting page, and 4 reports the screen size to ImeEnvironment.
 */
package com.iflytek.inputmethod.pad;

import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.process.PiracyChecker;
import com.iflytek.util.DebugLog;

final class WizardHandler extends Handler {
    final WizardActivity wizard;

    WizardHandler(WizardActivity wizardactivity)
    {
        wizard = wizardactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
// Skips every message once onDestroy has set the flag.
if(!wizard.destroyed)
{
    switch(message.what)
    {
    case 1: // '\001'
        Toast.makeText(wizard, message.obj.toString(), Toast.LENGTH_SHORT).show();
        break;
    case 2: // '\002'
        if(wizard.permissionHelper == null)
            wizard.permissionHelper = new PiracyChecker(wizard);
        if(wizard.permissionDialog == null)
            wizard.permissionDialog = wizard.permissionHelper.createDialog(new WizardCancelListener(this));
        // The dialog is reused, so repeated posts from onResume and focus changes show it at most
        // once at a time.
        if(!wizard.permissionDialog.isShowing())
            wizard.permissionDialog.show();
        break;
    case 3: // '\003'
        // delayedStepDone makes the switch to the setting page run once, even when both the timed
        // post and onDelayElapsed deliver message 3.
        if(!wizard.delayedStepDone)
        {
            wizard.showSettingPage();
            wizard.delayedStepDone = true;
        }
        break;
    case 4: // '\004'
        int i;
        int j;
        DisplayMetrics displaymetrics;
        displaymetrics = wizard.getResources().getDisplayMetrics();
        i = displaymetrics.widthPixels;
        j = displaymetrics.heightPixels;
        if(wizard.currentView != null)
        {
            if(DebugLog.isDebugLogging())
                DebugLog.d("WizardActivity", (new StringBuilder("mCurView.getMeasuredWidth() = ")).append(wizard.currentView.getMeasuredWidth()).append("screenWidth = ").append(i).toString());
            // Uses the larger of the view's measured size and the display size on each axis; for
            // example, a measured width of 0 before layout keeps the display width.
            i = Math.max(wizard.currentView.getMeasuredWidth(), i);
            j = Math.max(wizard.currentView.getMeasuredHeight(), j);
        }
        ImeEnvironment.getInstance().updateScreenSize(i, j);
        break;
    default:
        break;
    }
}
    }
}
