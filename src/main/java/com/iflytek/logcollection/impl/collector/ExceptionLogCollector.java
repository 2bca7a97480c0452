/*
 * Exception entries are never kept in memory. When a log ends, or when a whole entry is passed in,
 * the log is written at once with writeLog and null goes back to the caller. Database rows are
 * rebuilt into ExceptionLog objects.
 */
package com.iflytek.logcollection.impl.collector;

import com.iflytek.business.operation.entity.log.BaseLog;
import com.iflytek.business.operation.entity.log.ExceptionLog;
import com.iflytek.logcollection.entity.LogDatabaseContent;

import java.util.ArrayList;
import java.util.Map;

/**
 * 异常日志记录器
 */
public final class ExceptionLogCollector extends LogAccumulator {
	
	@Override
	protected final BaseLog buildFromTempMap(Map<String, Object> exceptionTmpLog, int logType) {
		// The finished log must sit in the temp map under the decimal string of logType; for type
		// 3 that key is "3". The map is cleared right after, so the next entry starts from empty.
		ExceptionLog mExceptionLog = (ExceptionLog) exceptionTmpLog.get(String.valueOf(logType));
		exceptionTmpLog.clear();
		// The entry is written here and null is returned, so the caller's saveLogToMemory gets null for
		// exception logs.
		writeLog(logType, mExceptionLog);
		return null;
	}
	
	@Override
	protected final void mergeDuplicates(int logType) {
	}
	
	@Override
	protected final BaseLog cloneLog(BaseLog log, int logType) {
		// Entries passed whole take the same path: the given object is written as is, with no
		// copy, and null is returned.
		writeLog(logType, log);
		return null;
	}
	
	@Override
	protected final ArrayList<BaseLog> fromDatabase(ArrayList<LogDatabaseContent> dataBaseLogData) {
		ArrayList<BaseLog> logs = null;
		// A null input gives null, not an empty list.
		if (dataBaseLogData != null) {
			logs = new ArrayList<BaseLog>();
			int size = dataBaseLogData.size();
			for (int i = 0; i < size; i++) {
				LogDatabaseContent dataBase = dataBaseLogData.get(i);
				ExceptionLog log = new ExceptionLog();
				log.setCreateTime(dataBase.getCreateTime());
				log.reverseString(dataBase.getLogValue());
				// The row id is kept on the rebuilt log so that later calls can refer to the
				// stored row.
				log.setSQLId(dataBase.getId());
				logs.add(log);
			}
		}
		return logs;
	}
	
}
