/*
 * Click handler for the dialog link: closes the consent dialog, which fires its onDismiss, then
 * opens AboutActivity with "web" set to 1, so the user-improvement page is shown.
 */
package com.iflytek.inputmethod.setting.about;

import android.content.Intent;
import android.view.View;

/**
 * 打开网页的点击监听器
 * 
 */
final class OpenWebPageListener implements View.OnClickListener {

    final AboutSettingsActivity activity;

    OpenWebPageListener(AboutSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AboutSettingsActivity.dismissDialog(activity);
        Intent intent = new Intent();
        intent.putExtra("web", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(activity, AboutActivity.class);
        activity.startActivity(intent);
    }
}
