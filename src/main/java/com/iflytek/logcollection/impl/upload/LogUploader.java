/*
 * Base for uploaders that each serve one log type. It reads the newest rows from LogPool,
 * remembers that row list and turns each row into a string with the subclass's formatLog. Later it
 * deletes exactly the remembered rows. getLatestLogs must run before deleteLatestLogs, and a
 * second read replaces the remembered rows. Counting and plain access go straight to the pool.
 */
package com.iflytek.logcollection.impl.upload;

import android.content.Context;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.logcollection.entity.LogDatabaseContent;
import com.iflytek.logcollection.impl.LogPool;
import com.iflytek.util.system.BaseEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传日志处理基类
 */
public abstract class LogUploader implements OnOperationResultListener {
	protected static final String TAG = LogUploader.class.getSimpleName();
	/**
	 * Built once in the constructor from the given context, environment and config.
	 */
	protected BlcController controller;
	protected int logType;
	/**
	 * Set by getLogsToUpload to the count requested. Some subclasses pass it to deleteLatestLogs
	 * in onResult.
	 */
	protected int uploadCount;
	/**
	 * The rows that the last getLatestLogs read, which deleteLatestLogs deletes.
	 */
	private List<LogDatabaseContent> latestLogs;
	
	/**
	 * 构造函数
	 */
	public LogUploader(Context context, BaseEnvironment environment, AppConfig appConfig, int logType) {
		this.logType = logType;
		controller = BlcController.newInstance(context, environment, appConfig);
	}
	
	public abstract ArrayList<String> getLogsToUpload(int count);
	
	public abstract int countLogs();
	
	/**
	 * Never returns null; the list is empty when the pool has no rows. The pool's result is
	 * remembered even when it is null or empty, and then a later deleteLatestLogs deletes nothing.
	 */
	public final ArrayList<String> getLatestLogs(int count) {
		ArrayList<String> uploadedLogs = null;
		List<LogDatabaseContent> databaseLogs = LogPool.getInstance().getDataBaseLogLatestByCnt(logType, count);
		latestLogs = databaseLogs;
		if (databaseLogs == null || databaseLogs.size() == 0) {
			uploadedLogs = new ArrayList<String>();
		} else {
			uploadedLogs = extractLogValues(databaseLogs);
		}
		
		return uploadedLogs;
	}
	
	private static ArrayList<String> extractLogValues(List<LogDatabaseContent> assemLogs) {
		// 提取日志内容
		int size = assemLogs.size();
		ArrayList<String> logValues = new ArrayList<String>();
		for (int i = 0; i < size; i++) {
			LogDatabaseContent log = assemLogs.get(i);
			logValues.add(log.getLogValue());
		}
		return logValues;
	}
	
	protected abstract String formatLog(String log);
	
	/**
	 * Null results of formatLog are dropped, so the output can be shorter than the input: three
	 * logs with one null give two. The input must not be null.
	 */
	protected final ArrayList<String> formatLogs(List<String> uploadLogs) {
		ArrayList<String> ret2 = new ArrayList<String>();
		for (String log : uploadLogs) {
			String ret = formatLog(log);
			if (ret != null) {
				ret2.add(ret);
			}
		}
		return ret2;
	}
	
	/**
	 * Deletes up to count of the rows that the last getLatestLogs read, and not rows stored since
	 * then, which were not sent.
	 */
	public final void deleteLatestLogs(int count) {
		for (int i = 0; latestLogs != null && i < latestLogs.size() && i < count; i++) {
			deleteLogById(latestLogs.get(i).getId());
		}
	}
	
	/**
	 * The delete is scoped to this uploader's log type and matches the row by its SQL id.
	 */
	public final void deleteLogById(long sqlId) {
		LogPool.getInstance().deleteDataBaseLogById(logType, sqlId);
	}
	
	public final List<LogDatabaseContent> getDatabaseLogs() {
		return LogPool.getInstance().getDataBaseLog(logType);
	}
	
	/**
	 * Counts by fetching the type's full row list, and a null list counts as 0.
	 */
	public final int countDatabaseLogs() {
		List<LogDatabaseContent> databaseLogs = LogPool.getInstance().getDataBaseLog(logType);
		return databaseLogs == null ? 0 : databaseLogs.size();
	}
}
