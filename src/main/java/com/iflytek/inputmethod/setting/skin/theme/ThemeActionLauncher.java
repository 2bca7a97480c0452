/*
 * Turns a ThemeActionItem into navigation. Action 1 opens param as a URL through FeedbackHelper,
 * action 2 opens a theme screen chosen by type, and action 3 passes param to
 * SettingIntentFinder.startMmpDownload. A null item, an empty param or any other action code does
 * nothing.
 */
package com.iflytek.inputmethod.setting.skin.theme;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.inputmethod.process.impl.SettingIntentFinder;
import com.iflytek.inputmethod.setting.FeedbackHelper;

public final class ThemeActionLauncher {

	public static void launch(Context cxt, ThemeActionItem actionItem) {

		if (actionItem == null) {
			return;
		}

		if (TextUtils.isEmpty(actionItem.param)) {
			return;
		}

		switch (actionItem.action) {

			case 1:
				FeedbackHelper.openUrl(cxt, actionItem.param);
				break;

			case 2:
				if (actionItem != null) {
					switch (actionItem.type) {
					// Type 0 opens a category list and needs an all-digit param so that parseLong
					// gets a number: "42" gives id 42, while "4a" returns early.
					case 0:
						if (TextUtils.isEmpty(actionItem.param)
								|| !TextUtils.isDigitsOnly(actionItem.param)) {
							return;
						}
						
						final long id = Long.parseLong(actionItem.param);
						final Intent intent = new Intent(cxt, ThemeClassifySubActivity.class);
						
						intent.putExtra("ClassiflyThemeName", actionItem.name);
						intent.putExtra("ClassiflyThemeId", id);
						// SINGLE_TOP with CLEAR_TOP reuses an existing ThemeClassifySubActivity in
						// the task, which then receives this intent in onNewIntent.
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						
						cxt.startActivity(intent);
						break;
					// Type 1 passes param unchanged as the ThemeId string, without the digit check
					// that type 0 needs.
					case 1:
						Intent intentDetails = new Intent(cxt, ThemeClassifyDetailActivity.class);
						intentDetails.putExtra("ThemeId", actionItem.param);
						intentDetails.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						cxt.startActivity(intentDetails);
						break;
					default:
						break;
					}
				}
				
				break;

			case 3:
				SettingIntentFinder.startMmpDownload(cxt, actionItem.param);
				break;

			default:
				break;
		}

	}
}
