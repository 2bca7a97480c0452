package com.iflytek.logcollection.impl.upload;

import android.content.Context;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.logcollection.entity.LogDatabaseContent;
import com.iflytek.util.log.Logging;
import com.iflytek.util.system.BaseEnvironment;
import com.iflytek.util.system.DateHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计使用量log日志
 */
public final class StaticsLogUploader extends LogUploader {
	/**
	 * Stays null until countLogs runs, so getLogsToUpload must be called after countLogs.
	 */
	private List<LogDatabaseContent> uploadLogs;
	private ArrayList<Long> uploadLogIds;
	
	public StaticsLogUploader(Context context, BaseEnvironment environment, AppConfig appConfig, int logType) {
		super(context, environment, appConfig, logType);
	}
	
	@Override
	public final void onResult(int error, OperationInfo info, long uploadId, int operationId) {
		if (Logging.isDebugLogging()) {
			Logging.i(TAG, "upload statics log succ");
		}
		if (Logging.isDebugLogging()) {
			Logging.i(TAG, "upload statics Log End");
		}
		// Deletes exactly the rows that were sent, by id, rather than the latest N. The list is
		// then cleared so a later result does not delete them again.
		if (uploadLogIds != null && !uploadLogIds.isEmpty()) {
			for (long id : uploadLogIds) {
				deleteLogById(id);
			}
			uploadLogIds.clear();
		}
	}
	
	@Override
	public final ArrayList<String> getLogsToUpload(int count) {
		uploadCount = count;
		ArrayList<String> uploadLogs = new ArrayList<String>();
		long nowTime = System.currentTimeMillis();
		for (LogDatabaseContent log : this.uploadLogs) {
			// Rows from the current day are skipped because mergeDuplicates may still rewrite that
			// day's row. Only completed days are sent.
			if (!DateHelper.isOneDay(nowTime, log.getCreateTime())) {
				uploadLogs.add(log.getLogValue());
				
				if (uploadLogIds == null) {
					uploadLogIds = new ArrayList<Long>();
				}
				if (Logging.isDebugLogging()) {
					Logging.i(TAG, "statics log upload id: " + log.getId());
				}
				uploadLogIds.add(log.getId());
				
				// Stops once count values are collected. Because the check follows an add, a count
				// below 1 takes every eligible row.
				if (uploadLogs.size() == uploadCount) {
					break;
				}
			}
		}
		return formatLogs(uploadLogs);
	}
	
	@Override
	protected final String formatLog(String log) {
		return "type:statlog;" + log;
	}
	
	@Override
	public final int countLogs() {
		// Also caches the rows for getLogsToUpload. The count leaves out rows created today.
		uploadLogs = this.getDatabaseLogs();
		int count = 0;
		if (uploadLogs != null && !uploadLogs.isEmpty()) {
			long nowTime = System.currentTimeMillis();
			for (LogDatabaseContent log : uploadLogs) {
				if (!DateHelper.isOneDay(nowTime, log.getCreateTime())) {
					++count;
				}
			}
		}
		return count;
	}
}
