/*
 * Saves the chosen handwriting key mapping and closes the dialog. When the new value is 3 and the
 * setting-key dialog flag is not yet set, it marks that notice as shown before building an alert
 * from string resources and showing it through the host as a cancelable dialog. Any other value,
 * or a set flag, shows nothing more.
 */
package com.iflytek.inputmethod.process.impl;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.util.DialogBuilder;

final class ValueChoiceAlertListener implements DialogInterface.OnClickListener {
    final String[] choices;

    final SettingMenuClickListener owner;

    ValueChoiceAlertListener(SettingMenuClickListener owner, final String[] choices) {
        this.owner = owner;
        this.choices = choices;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, final int which) {
        Settings2.setHandwriteSettingKeyMapToInt(Integer.parseInt(choices[which]));
        dialogInterface.dismiss();
        // 选择后更新并弹出提示框
        if(!Settings2.isSettingKeyDialogFlag() && Settings2.getHandwriteSettingKeyMapToInt() == 3) {
            // The mark is recorded before the alert is built, so it is stored even if showing the
            // dialog then fails.
            Settings2.markHandwriteSettingKeyDialogShown();

            AlertDialog dialog = (AlertDialog)DialogBuilder.createAlertDialog(
                    owner.owner.context,
                    owner.owner.context.getString(ResourceIds.setting_ref_title),
                    owner.owner.context.getString(ResourceIds.handwrite_area_setting_title_toast),
                    null,
                    owner.owner.context.getString(ResourceIds.button_text_iknown));

            owner.owner.imeHost.showCancelableDialog(dialog, false);
        }
    }
}
