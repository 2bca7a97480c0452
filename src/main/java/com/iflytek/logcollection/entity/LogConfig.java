package com.iflytek.logcollection.entity;

import com.iflytek.logcollection.interfaces.SettingsCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * What may be uploaded and how much at once. Error and crash logs (types 2, 4 and 5) are
 * uploaded always; the use and statistics logs only when the user joined the user experience
 * programme (SettingsCallback.getUserExper() is 1). One upload carries at most
 * getAllLogUploadNumber() logs, shared out by priority (lower number first).
 */
public final class LogConfig {
	private static final int ALL_LOG_UPLOAD_NUMBER = 100;
	private static final Map<Integer, Integer> priority = new HashMap<Integer, Integer>();
	private static SettingsCallback settings;

	static {
		priority.put(5, 0);
		priority.put(2, 1);
		priority.put(4, 2);
		priority.put(3, 3);
		priority.put(0, 4);
		priority.put(8, 5);
		priority.put(11, 6);
	}

	private LogConfig() {
	}

	public static void setSettingsCallback(SettingsCallback callback) {
		settings = callback;
	}

	public static boolean isErrorType(int logType) {
		return logType == 2 || logType == 4 || logType == 5;
	}

	public static boolean isUpload(int logType) {
		if (!priority.containsKey(logType)) {
			return false;
		}
		return isErrorType(logType) || (settings != null && settings.getUserExper() == 1);
	}

	public static int getAllLogUploadNumber() {
		return ALL_LOG_UPLOAD_NUMBER;
	}

	public static Map<Integer, Integer> getMapPriority() {
		return priority;
	}
}
