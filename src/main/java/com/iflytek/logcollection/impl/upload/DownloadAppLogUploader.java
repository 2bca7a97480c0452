/*
 * Uploads download-app rows. It reads the newest rows of its log type, reverses their order and
 * prefixes each with a type tag. After a result it deletes the rows it read. The requested count
 * is held in uploadCount between those two steps.
 */
package com.iflytek.logcollection.impl.upload;

import android.content.Context;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.util.log.Logging;
import com.iflytek.util.system.BaseEnvironment;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 下载应用日志
 */
public class DownloadAppLogUploader extends LogUploader {
	
	public DownloadAppLogUploader(Context context, BaseEnvironment environment, AppConfig appConfig, int logType) {
		super(context, environment, appConfig, logType);
	}
	
	@Override
	public void onResult(int error, OperationInfo info, long uploadId, int operationId) {
		if (Logging.isDebugLogging()) {
			Logging.i(TAG, "upload download app log succ");
		}
		if (Logging.isDebugLogging()) {
			Logging.i(TAG, "upload download app Log End");
		}
		// The error code is not checked here; LogUploadTask calls this only after a successful
		// upload result.
		deleteLatestLogs(uploadCount);
	}

	@Override
	public final int countLogs() {
		return this.countDatabaseLogs();
	}
	
	@Override
	public final ArrayList<String> getLogsToUpload(int amount) {
		uploadCount = amount;
		ArrayList<String> databaseLogs = this.getLatestLogs(amount);
		// getLatestLogs returns an empty list rather than null, so there is always a list here.
		// The pool's order is flipped before the rows are sent.
		Collections.reverse(databaseLogs);
		if (Logging.isDebugLogging()) {
			Logging.i(TAG, "uploadLog:" + databaseLogs);
		}
		return this.formatLogs(databaseLogs);
	}
	
	@Override
	protected String formatLog(String log) {
		// For example, "a=1" becomes "type:downloadapplog;a=1".
		return "type:downloadapplog;" + log;
	}
	
}
