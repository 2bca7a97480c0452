package com.iflytek.logcollection.impl.collector;

import com.iflytek.business.operation.entity.log.BaseLog;

import java.util.HashMap;
import java.util.Map;

/**
 * A collector that builds one log per call: from a counted key, from a key/value pair, from a
 * map, or as a copy of a finished log. What the subclass builds goes to memory.
 */
public abstract class KeyedLogRecorder extends BaseLogRecorder {

	protected abstract BaseLog createTimedLog(String key, long value, int logType);

	protected abstract BaseLog createTextLog(String key, String value);

	protected abstract BaseLog createMapLog(Map<String, String> data);

	@Override
	public final void logMap(int logType, Map<String, String> data) {
		// the subclass may empty the map it gets, so it gets a copy
		saveLogToMemory(logType, createMapLog(new HashMap<String, String>(data)));
	}

	@Override
	public final void logText(int logType, String key, String value) {
		saveLogToMemory(logType, createTextLog(key, value));
	}

	@Override
	public final void logTimed(int logType, String key, long value) {
		saveLogToMemory(logType, createTimedLog(key, value, logType));
	}

	@Override
	public final void logEntry(int logType, BaseLog entity) {
		saveLogToMemory(logType, cloneLog(entity, logType));
	}
}
