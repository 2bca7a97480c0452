package com.iflytek.business.operation.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver of CommonAlarmManager: a fired alarm is passed on to the listener by its action; a
 * change of the system clock cancels every alarm and tells the listener to set them again.
 */
final class AlarmReceiver extends BroadcastReceiver {
	private final CommonAlarmManager manager;

	AlarmReceiver(CommonAlarmManager manager, byte unused) {
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent == null ? null : intent.getAction();
		if (action == null || manager.listener == null) {
			return;
		}
		if ("android.intent.action.TIME_SET".equals(action)) {
			manager.cancelAlarm();
			manager.listener.onCancelAlarm();
			return;
		}
		synchronized (manager.lock) {
			manager.pendingIntents.remove(action);
		}
		manager.listener.onAlarmAction(action);
	}
}
