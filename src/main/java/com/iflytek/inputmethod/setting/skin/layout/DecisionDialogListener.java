package com.iflytek.inputmethod.setting.skin.layout;

import android.content.DialogInterface;

import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.setting.skin.manager.data.BaseSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.SettingLayoutData;

/**
 * Handles the confirmation dialog shown when load state and enabled state disagree (the layout
 * change also changes the theme); it repeats the direct apply path of onBaseSkinApplied.
 */
final class DecisionDialogListener implements DialogInterface.OnClickListener {

    final SettingLayoutActivity activity;
    final BaseSkinData skinData;

    DecisionDialogListener(SettingLayoutActivity settingActivity, BaseSkinData baseData) {
        super();

        this.activity = settingActivity;
        this.skinData = baseData;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any button other than the positive one leaves the skin untouched.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // As in the direct path, the unreplaceable tip does not stop the layout change.
            if (!((SettingLayoutData) skinData).isReplaceable()) {
                String tip = activity.getString(R.string.toast_skin_unreplaceable);
                activity.showTip(tip);
            }

            String type = skinData.getResId();
            if (type == null) {
                type = skinData.getSkinName();
            }

            activity.skinManager.deleteSkin(type);
            if (activity.layoutView != null) {
                activity.layoutView.refresh();
            }
        }
    }
}
