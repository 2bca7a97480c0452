package com.iflytek.inputmethod.process;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.Window;
import android.view.WindowManager;

import com.iflytek.inputmethod.process.interfaces.ActivityLauncher;

/**
 * For adapt activities to non-activity's context,necessary in following
 * scenarios. 1)Dialogs in InputMethodService or other non-activity component
 * 2)Starting activities in InputMethodService or other non-activity component
 * 
 */
public final class DialogLauncher implements ActivityLauncher {
    private IBinder windowToken;
    private Dialog shownDialog;

    public final void dismissDialog() {
        if (shownDialog != null && shownDialog.isShowing()) {
            shownDialog.dismiss();
        }
    }

    @Override
    public final void showDialog(Context context, Dialog dialog) {
        if (windowToken != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.token = windowToken;
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
            window.setAttributes(layoutParams);
        }

        dialog.show();
        shownDialog = dialog;
    }

    @Override
    public final void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    @Override
    public final void launchActivity(Context context, Class cls) {
        Intent intent = new Intent(context, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public final void setWindowToken(IBinder windowToken) {
        this.windowToken = windowToken;
    }
}
