/*
 * Handles a click in the feedback chooser dialog shown by MoreSettingView. It first dismisses that
 * view's dialog and clears the field. Position 1 tries an external launch with the package name,
 * and every other position opens SuggestionActivity.
 */
package com.iflytek.inputmethod.setting.more;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.inputmethod.setting.ActivityLaunchHelper;
import com.iflytek.inputmethod.setting.SuggestionActivity;
import com.iflytek.util.DisplayUtils;

/**
 * 反馈方式列表点击事件
 */
final class SharePopupItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Despite its name, this holds the package name MoreSettingView read from a string resource.
	 * It is passed as the second argument to launchActivity.
	 */
	final String hintText;
	final MoreSettingView settingsView;
    SharePopupItemClickListener(final MoreSettingView settingsView, final String hintText) {
    	this.settingsView=settingsView;
    	this.hintText = hintText;
    }

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// The dialog is dismissed and the field nulled before any launch, so a later feedback
		// click creates a fresh dialog.
		if (settingsView.dialog != null) {
			settingsView.dialog.dismiss();
			settingsView.dialog = null;
		}

		switch (position) {
		case 0:
			// 进入输入法内置反馈界面
			final Intent i = new Intent(settingsView.context, SuggestionActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			settingsView.context.startActivity(i);
			break;
		case 1:
            // If launchActivity returns false, a toast is shown through showToastTip. The returned
            // toast is stored back in the shared toast field.
            if (!ActivityLaunchHelper.launchActivity(settingsView.context, hintText, "com.tencent.mm.ui.qrcode.GetQRCodeInfoUI", Intent.ACTION_VIEW,
                    new String[]{Intent.CATEGORY_BROWSABLE}, "http://weixin.qq.com/r/ACCOUNT_ID_PLACEHOLDER")) {
                settingsView.toast = DisplayUtils.showToastTip(settingsView.context, settingsView.toast, 2131362580);
            }
			break;
		// Any position other than 0 or 1 opens the same built-in feedback screen as position 0.
		default:
			// 进入输入法内置反馈界面
			Intent s = new Intent(settingsView.context, SuggestionActivity.class);
		   	s.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		   	settingsView.context.startActivity(s);
			break;
		}
	}
}
