/*
 * Uploads use-log rows in the order the pool returns them, without the reversal the download-app
 * uploader applies. Each row is prefixed with a use-log tag, and after a result the rows that were
 * read are deleted.
 */
package com.iflytek.logcollection.impl.upload;

import android.content.Context;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.util.log.Logging;
import com.iflytek.util.system.BaseEnvironment;

import java.util.ArrayList;

/**
 * 使用日志
 */
public final class UseLogUploader extends LogUploader {
	
	public UseLogUploader(Context context, BaseEnvironment environment, AppConfig appConfig, int logType) {
		super(context, environment, appConfig, logType);
	}

	@Override
	public final ArrayList<String> getLogsToUpload(int amount) {
		// Kept so that onResult deletes no more than this many of the rows read.
		uploadCount = amount;
		ArrayList<String> DatabaseEntities = this.getLatestLogs(amount);
		return this.formatLogs(DatabaseEntities);
	}
	
	@Override
	protected final String formatLog(String log) {
		// For example, "a=1" becomes "type:uselog;a=1".
		return "type:uselog;" + log;
	}
	
	@Override
	public final void onResult(int error, OperationInfo info, long uploadId, int operationId) {
		if (Logging.isDebugLogging()) {
			Logging.i(TAG, "upload use log succ");
		}
		if (Logging.isDebugLogging()) {
			Logging.i(TAG, "upload use Log End");
		}
		// The error code is not checked here. This deletes the rows that the last getLogsToUpload
		// read.
		deleteLatestLogs(uploadCount);
		
	}

	@Override
	public final int countLogs() {
		// The count covers every row of this type in the pool, not only the newest batch.
		return this.countDatabaseLogs();
	}

}
