package com.iflytek.logcollection.impl;

import android.content.Context;

import com.iflytek.business.operation.impl.CommonAlarmManager;
import com.iflytek.business.operation.interfaces.OnAlarmActionListener;
import com.iflytek.logcollection.IFlyLogger;

/**
 * Retries of log uploads: when an upload group starts, an alarm is set an hour ahead; a
 * successful upload cancels it, otherwise it fires and the group is uploaded again.
 */
public final class LogAlarmManager implements OnAlarmActionListener {
	static final String ACTION_PREFIX = "LogAlarmManager.upload.";
	static final long RETRY_MS = 60L * 60L * 1000L;
	private static LogAlarmManager instance;
	private CommonAlarmManager alarmManager;

	private LogAlarmManager() {
	}

	public static synchronized LogAlarmManager getInstance() {
		if (instance == null) {
			instance = new LogAlarmManager();
		}
		return instance;
	}

	public synchronized void init(Context context) {
		if (alarmManager == null && context != null) {
			alarmManager = new CommonAlarmManager(context.getApplicationContext() != null
					? context.getApplicationContext() : context, this);
		}
	}

	/** Sets the retry of the upload group. */
	public synchronized void setAlarm(int uploadType) {
		if (alarmManager != null) {
			alarmManager.registerAlarm(ACTION_PREFIX + uploadType, System.currentTimeMillis() + RETRY_MS);
		}
	}

	public synchronized void cancleAlarm(int uploadType) {
		if (alarmManager != null) {
			alarmManager.cancelAlarm(ACTION_PREFIX + uploadType);
		}
	}

	@Override
	public void onAlarmAction(String action) {
		if (action != null && action.startsWith(ACTION_PREFIX)) {
			try {
				IFlyLogger.uploadLog(Integer.parseInt(action.substring(ACTION_PREFIX.length())), null);
			} catch (NumberFormatException e) {
				// not one of ours
			}
		}
	}

	@Override
	public void onCancelAlarm() {
		// the clock changed: the next daily upload check sets what is needed again
	}
}
