/*
 * Builds a fresh NoticeLog for each keyed text call and each map call. Timed calls and database
 * restores give null. Entries passed whole are cloned, and the clone is stored in place of the
 * caller's object.
 */
package com.iflytek.logcollection.impl.collector;

import com.iflytek.business.operation.entity.log.BaseLog;
import com.iflytek.business.operation.entity.log.NoticeLog;
import com.iflytek.logcollection.entity.LogDatabaseContent;

import java.util.ArrayList;
import java.util.Map;

/**
 * 通知日志记录器
 */
public final class NoticeLogCollector extends KeyedLogRecorder {
	
	@Override
	protected final BaseLog createTimedLog(String key, long value, int logType) {
		// Timed calls produce nothing for this log kind.
		return null;
	}
	
	@Override
	protected final BaseLog createTextLog(String recogMode, String param1) {
		NoticeLog log = new NoticeLog();
		log.updataByKey(recogMode, param1);
		return log;
	}
	
	@Override
	protected final BaseLog createMapLog(Map<String, String> recMap) {
		NoticeLog log = new NoticeLog();
		log.updateByMap(recMap);
		// The caller's map is emptied after updateByMap has read it, so callers must not expect
		// its contents afterwards.
		recMap.clear();
		return log;
	}
	
	@Override
	protected final void mergeDuplicates(int logType) {
	}
	
	@Override
	protected final BaseLog cloneLog(BaseLog log, int logType) {
		// The clone is what gets stored, not the object the caller passed in.
		return log.clone();
	}
	
	@Override
	protected final ArrayList<BaseLog> fromDatabase(ArrayList<LogDatabaseContent> dataBaseLogData) {
		return null;
	}
	
}
