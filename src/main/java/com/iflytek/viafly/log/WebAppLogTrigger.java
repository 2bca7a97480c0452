package com.iflytek.viafly.log;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.iflytek.logcollection.IFlyLogger;

/**
 * Logs collected while the device was offline wait for a network: when a connection comes up,
 * the daily log upload runs if it is due.
 */
public final class WebAppLogTrigger {
	private WebAppLogTrigger() {
	}

	public static void onNetConnectionChanged(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			IFlyLogger.uploadLogByAlarm();
		}
	}
}
