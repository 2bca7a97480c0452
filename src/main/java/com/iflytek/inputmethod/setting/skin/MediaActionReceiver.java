/*
 * Relays the media scanner's scan-file broadcast to SettingThemeActivity by posting message 3 to
 * its public handler; each received action is logged, and other actions are otherwise ignored.
 */
package com.iflytek.inputmethod.setting.skin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.Logger;

public class MediaActionReceiver extends BroadcastReceiver {
	final SettingThemeActivity activity;
	
	public MediaActionReceiver(SettingThemeActivity act) {
		activity = act;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.d(SettingThemeActivity.getTag(), "action = " + action);
		if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(action)) {
			activity.handler.sendEmptyMessage(3);
		}
	}
}
