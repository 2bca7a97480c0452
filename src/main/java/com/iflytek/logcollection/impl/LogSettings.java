package com.iflytek.logcollection.impl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the log upload remembers (preferences file "log_settings"): when the last upload
 * succeeded and until when the server forbade uploads ("yyyy-MM-dd HH:mm:ss", or empty).
 */
public final class LogSettings {
	private static final String PREFS = "log_settings";
	private static SharedPreferences prefs;

	private LogSettings() {
	}

	public static synchronized void init(Context context) {
		if (prefs == null && context != null) {
			prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		}
	}

	public static synchronized void saveLogUploadSuccTime(long time) {
		if (prefs != null) {
			prefs.edit().putLong("upload_succ_time", time).commit();
		}
	}

	public static synchronized long getLogUploadSuccTime() {
		return prefs == null ? 0L : prefs.getLong("upload_succ_time", 0L);
	}

	public static synchronized void setLogForbidTimeStr(String time) {
		if (prefs != null) {
			prefs.edit().putString("forbid_time", time == null ? "" : time).commit();
		}
	}

	public static synchronized String getLogForbidTimeStr() {
		return prefs == null ? "" : prefs.getString("forbid_time", "");
	}
}
