package com.iflytek.logcollection.impl.collector;

import com.iflytek.business.operation.entity.log.BaseLog;
import com.iflytek.logcollection.entity.LogDatabaseContent;
import com.iflytek.logcollection.impl.LogPool;

import java.util.ArrayList;
import java.util.Map;

/**
 * A collector of one kind of log. Collected logs go to the memory list of the pool (saveLogToMemory) or
 * straight to the database (writeLog); flushToDatabase stores what memory holds, after letting
 * the collector merge it with rows already stored.
 */
public abstract class BaseLogRecorder {
	/** Memory logs of a type are stored once this many have gathered. */
	static final int MEMORY_LIMIT = 20;

	public abstract void logMap(int logType, Map<String, String> data);

	public abstract void logText(int logType, String key, String value);

	public abstract void logTimed(int logType, String key, long value);

	public abstract void logEntry(int logType, BaseLog entity);

	protected abstract void mergeDuplicates(int logType);

	protected abstract BaseLog cloneLog(BaseLog log, int logType);

	protected abstract ArrayList<BaseLog> fromDatabase(ArrayList<LogDatabaseContent> dataBaseLogData);

	/** Keeps a finished log in memory; null is ignored. */
	protected final void saveLogToMemory(int logType, BaseLog log) {
		if (log == null) {
			return;
		}
		LogPool pool = LogPool.getInstance();
		pool.addMemoryLog(logType, log);
		ArrayList<BaseLog> memory = pool.getMemoryLog(logType);
		if (memory != null && memory.size() >= MEMORY_LIMIT) {
			flushToDatabase(logType);
		}
	}

	/** Stores a log at once; null is ignored. */
	protected final void writeLog(int logType, BaseLog log) {
		if (log != null) {
			LogPool.getInstance().saveLogToDataBase(logType, log);
		}
	}

	/** The stored logs of the type, as this collector reads them. */
	protected final ArrayList<BaseLog> loadLogs(int logType) {
		return fromDatabase(LogPool.getInstance().getDataBaseLog(logType));
	}

	/**
	 * Stores the memory logs of the type. A stored log is reset, so a log object that keeps
	 * counting (the day's statistics) goes on from zero.
	 */
	public final void flushToDatabase(int logType) {
		synchronized (LogPool.getInstance()) {
			mergeDuplicates(logType);
			ArrayList<BaseLog> memory = LogPool.getInstance().getMemoryLog(logType);
			if (memory == null || memory.isEmpty()) {
				return;
			}
			for (BaseLog log : new ArrayList<BaseLog>(memory)) {
				writeLog(logType, log);
				log.reset();
			}
			memory.clear();
		}
	}
}
