/*
 * Item listener for the feedback dialog built by SettingMenuClickListener for command -13. It
 * first dismisses the outer dialog and clears that field, then acts on the tapped row. Row 1 tries
 * to open a QR-code screen in the package given at construction, and shows an install prompt if
 * that fails. Row 0 and any other row open the suggestion settings class.
 */
package com.iflytek.inputmethod.process.impl;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.process.interfaces.SettingClassFinder.SettingType;
import com.iflytek.inputmethod.setting.ActivityLaunchHelper;
import com.iflytek.inputmethod.setting.SettingClassFinderHolder;
import com.iflytek.util.DisplayUtils;

final class SuggestionItemClickListener implements AdapterView.OnItemClickListener
{
    final SettingMenuClickListener outer;
    final String packageName;

    SuggestionItemClickListener(SettingMenuClickListener settingMenuClickListener, String _appName)
    {
        outer = settingMenuClickListener;
        packageName = _appName;
    }

    @Override
    public final void onItemClick(AdapterView arg0, View arg1, int position, long arg3)
    {
        // The null check lets a tap that arrives after the field was cleared go straight to the
        // switch.
        if (outer.dialog != null)
        {
            outer.dialog.dismiss();
            outer.dialog = null;
        }

        switch (position)
        {
            case 0: // default setting activity
            {
                InputPanelController.launchClass(outer.owner, SettingClassFinderHolder.getFinder().getSettingClass(SettingType.SuggestionSettings));
                break;
            }
            case 1: // qrcode activity
            {
                String[] categories = new String[] { Intent.CATEGORY_BROWSABLE };
                // The launch gets the stored package, a fixed activity class, ACTION_VIEW, the
                // browsable category and a fixed address; it returns false when the activity could
                // not be started.
                boolean isLaunched = ActivityLaunchHelper.launchActivity(outer.owner.context, packageName,
                        "com.tencent.mm.ui.qrcode.GetQRCodeInfoUI", Intent.ACTION_VIEW, categories,
                        "http://weixin.qq.com/r/YOUR_ACCOUNT_ID");

                if (!isLaunched)
                {
                    // The returned toast is stored back on owner, the same way the menu's network
                    // tip keeps its toast.
                    outer.owner.toast = DisplayUtils.showToastTip(outer.owner.context, outer.owner.toast, ResourceIds.setting_suggestion_feedback_weixin_install_prompt);
                }

                break;
            }
            default:
            {
                InputPanelController.launchClass(outer.owner, SettingClassFinderHolder.getFinder().getSettingClass(SettingType.SuggestionSettings));
                break;
            }
        }
    }
}
