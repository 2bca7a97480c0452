/*
 * Records the current time as the hot-word update time when a download-finished broadcast arrives
 * whose "type" extra is 6; every other broadcast is ignored.
 */
package com.iflytek.inputmethod.setting.hotword;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.inputmethod.setting.Settings2;

final class DownloadFinishedReceiver extends BroadcastReceiver {
	private final HotWordView hotWordView;

	DownloadFinishedReceiver(HotWordView hotWordView) {
		this.hotWordView = hotWordView;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String message = intent.getAction();
		// A broadcast without the "type" extra reads as 0, so it never updates the time.
		int gid = intent.getIntExtra("type", 0);
		if (gid == 6) {
			if (message != null && "com.iflytek.download.finished".equals(message)) {
				Settings2.setHotWordsUpdateTime(System.currentTimeMillis());
			}
		}
	}
}
