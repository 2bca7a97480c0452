package com.iflytek.business.operation.interfaces;

/**
 * Told by CommonAlarmManager when one of its alarms fires, and when the clock is changed
 * (the pending alarms are then cancelled and have to be set again).
 */
public interface OnAlarmActionListener {
	void onAlarmAction(String action);

	void onCancelAlarm();
}
