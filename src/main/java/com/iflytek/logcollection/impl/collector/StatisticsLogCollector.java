/*
 * Keeps one running log of per-key counts for the current day. Each timed call adds its value
 * under its key. If the calendar day has changed since the log's create time, the collector
 * flushes first, then clears the log and re-dates it to now. The running log is handed to memory
 * only while the memory list for the type is empty. mergeDuplicates folds the last memory log into
 * the database row of the same day, then clears both the running log and the memory list. Text,
 * map and whole entries are all dropped.
 */
package com.iflytek.logcollection.impl.collector;

import com.iflytek.business.operation.entity.log.BaseLog;
import com.iflytek.business.operation.entity.log.ImeStatisticsLog;
import com.iflytek.logcollection.entity.LogDatabaseContent;
import com.iflytek.logcollection.impl.LogPool;
import com.iflytek.util.system.DateHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * 统计全天使用量日志记录器
 */
public final class StatisticsLogCollector extends KeyedLogRecorder {
	/**
	 * The one running log for every timed call on this collector. It is created lazily on the
	 * first call and then reused across days, never replaced.
	 */
	private ImeStatisticsLog mImeStatisticsLog;
	
	@Override
	protected final BaseLog createTimedLog(String key, long value, int logType) {
		if (mImeStatisticsLog == null) {
			mImeStatisticsLog = new ImeStatisticsLog();
		}
		long date = mImeStatisticsLog.getCreateTimeLong();
		long date2 = System.currentTimeMillis();
		
		if (!DateHelper.isOneDay(date, date2)) {// 不同天
			// The flush happens while the running log still carries the earlier day's counts and
			// time; only then is it cleared and re-dated to now.
			flushToDatabase(logType);
			mImeStatisticsLog.clear();
			mImeStatisticsLog.setCreateTime(date2);
		}
		// The value is narrowed to int, so a long beyond the int range wraps.
		mImeStatisticsLog.updateKeyMap(key, (int) value);
		
		// 如果没有日记录，则数据存入临时队列一份，以记录今日key线索，防止跨天时数据丢失
		ArrayList<BaseLog> memoryLogs = LogPool.getInstance().getMemoryLog(logType);
		// Once the memory list holds entries, null is returned, and the new count lives only in
		// mImeStatisticsLog until a merge.
		if (memoryLogs == null || memoryLogs.isEmpty()) {
			return mImeStatisticsLog;
		}
		return null;
	}
	
	@Override
	protected final BaseLog createTextLog(String recogMode, String param1) {
		return null;
	}
	
	@Override
	protected final BaseLog createMapLog(Map<String, String> recMap) {
		return null;
	}
	
	/**
	 * 将内存中最后一条统计数据合并到数据库中同一天的记录
	 */
	@Override
	protected final void mergeDuplicates(int logType) {
		ArrayList<BaseLog> memoryLogs = LogPool.getInstance().getMemoryLog(logType);
		if (memoryLogs != null && !memoryLogs.isEmpty()) {
			// Only the newest memory entry is merged; earlier ones are left out.
			BaseLog log = memoryLogs.get(memoryLogs.size() - 1);// 取出最后存入的数据
			ArrayList<BaseLog> databaseLogs = loadLogs(logType);// 读取log数据库中数据
			
			if (databaseLogs != null && !databaseLogs.isEmpty()) {
				Iterator<BaseLog> databaseIterator = databaseLogs.iterator();
				while (databaseIterator.hasNext()) {
					BaseLog dbLog = databaseIterator.next();// 取出一条数据库数据
					long date = dbLog.getCreateTimeLong();// 获取数据库数据存入时的时间
					long date2 = log.getCreateTimeLong();
					// At most one database row is updated, because the loop stops at the first row
					// from the same day. If no row matches, memory and the running log stay as
					// they are.
					if (DateHelper.isOneDay(date, date2)) {// 相同天
						// 数据库该对应天的数据需要更新
						ImeStatisticsLog imeStatisticsLog1 = (ImeStatisticsLog) log;
						ImeStatisticsLog imeStatisticsLog2 = (ImeStatisticsLog) dbLog;
						// The row takes the memory log's key map through updateKeyMap and is
						// written back under its own SQL id.
						imeStatisticsLog2.updateKeyMap(imeStatisticsLog1.getKeyMap());
						long sqlId = dbLog.getSQLId();
						LogPool.getInstance().upDateLogToDataBase(logType, imeStatisticsLog2, sqlId);
						
						// Both are cleared after the write, so the same counts are not merged into
						// the row a second time.
						mImeStatisticsLog.clear();
						memoryLogs.clear();
						break;
					}
				}
			}
		}
	}
	
	@Override
	protected final BaseLog cloneLog(BaseLog log, int logType) {
		// Entries passed whole are not kept for statistics.
		return null;
	}
	
	@Override
	protected final ArrayList<BaseLog> fromDatabase(ArrayList<LogDatabaseContent> dataBaseLogData) {
		ArrayList<BaseLog> logs = null;
		if (dataBaseLogData != null) {
			logs = new ArrayList<BaseLog>();
			int size = dataBaseLogData.size();
			for (int i = 0; i < size; i++) {
				LogDatabaseContent dataBase = dataBaseLogData.get(i);
				ImeStatisticsLog log = new ImeStatisticsLog();
				// The fresh log is cleared before it is filled from the stored string.
				log.clear();
				log.reverseString(dataBase.getLogValue());
				// The create time and SQL id come from the row; mergeDuplicates needs them for its
				// same-day test and its update.
				log.setCreateTime(dataBase.getCreateTime());
				log.setSQLId(dataBase.getId());
				logs.add(log);
			}
		}
		return logs;
	}
	
}
