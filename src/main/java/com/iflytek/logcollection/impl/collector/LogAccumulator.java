/*
 * Builds logs from one key at a time, using a temp map per log type that lives in LogPool. Each
 * ordinary key is put into that map, and the key "log_end" hands the collected map to the
 * subclass's buildFromTempMap. The result of that call, which may be null, goes to
 * saveLogToMemory. logEntry skips the temp map and stores whatever cloneLog returns. Because the
 * temp map belongs to LogPool, successive calls for one type build on each other in call order.
 */
package com.iflytek.logcollection.impl.collector;

import com.iflytek.business.operation.entity.log.BaseLog;
import com.iflytek.logcollection.impl.LogPool;

import java.util.Iterator;
import java.util.Map;

/**
 * 普通日志积记录器
 */
public abstract class LogAccumulator extends BaseLogRecorder {
	
	@Override
	public final void logMap(int logType, Map<String, String> data) {
		// Only the first map entry is used and any others are ignored. An empty map passes null to
		// saveLogToMemory.
		BaseLog logEntity = null;
		Map<String, Object> tempLog = LogPool.getInstance().getTempLog(logType);
		Map.Entry<String, String> entry = null;
		Iterator<Map.Entry<String, String>> iterator = data.entrySet().iterator();
		if (iterator.hasNext()) {
			entry = iterator.next();
			logEntity = this.addToTemp(entry.getKey(), tempLog, entry.getValue(), logType);
		}
		
		this.saveLogToMemory(logType, logEntity);
	}
	
	@Override
	public final void logText(int logType, String key, String value) {
		Map<String, Object> tempLog = LogPool.getInstance().getTempLog(logType);
		BaseLog log = this.addToTemp(key, tempLog, value, logType);
		this.saveLogToMemory(logType, log);
	}
	
	@Override
	public final void logTimed(int logType, String key, long value) {
		Map<String, Object> tempLog = LogPool.getInstance().getTempLog(logType);
		BaseLog logEntity = null;
		// The long is boxed into the temp map as a Long, while logText stores a String.
		logEntity = this.addToTemp(key, tempLog, value, logType);
		this.saveLogToMemory(logType, logEntity);
	}
	
	@Override
	public final void logEntry(int logType, BaseLog entity) {
		// cloneLog decides what is kept; a null result goes to saveLogToMemory like any other.
		BaseLog logClone = cloneLog(entity, logType);
		this.saveLogToMemory(logType, logClone);
	}
	
	/**
	 * Returns a built log only for "log_end"; any other key returns null. A key the map already
	 * holds clears the map first, so a repeat starts a new log: after "a", "b", "a" the map holds
	 * only "a". The key must not be null, because equals is called on it.
	 */
	private BaseLog addToTemp(String key, Map<String, Object> temp, Object value, int logType) {
		BaseLog log = null;
		boolean isFinish = false;
		if (key.equals("log_end")) {
			isFinish = true;
		} else if (temp.get(key) != null) {
			temp.clear();
		}
		
		if (!isFinish) {
			temp.put(key, value);
		} else {
			// The "log_end" key itself is never stored; the map goes to the subclass as it stands.
			log = buildFromTempMap(temp, logType);
		}
		return log;
	}
	
	protected abstract BaseLog buildFromTempMap(Map<String, Object> tempLog, int logType);
	
}
