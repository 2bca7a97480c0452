/*
 * Uses the same read, reverse and delete flow as the download-app uploader; only the type tag
 * differs.
 */
package com.iflytek.logcollection.impl.upload;

import android.content.Context;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.util.system.BaseEnvironment;

/**
 * 运营日志
 */
public final class OpLogUploader extends DownloadAppLogUploader {
	
	public OpLogUploader(Context context, BaseEnvironment environment, AppConfig appConfig, int logType) {
		super(context, environment, appConfig, logType);
	}
	
	@Override
	protected final String formatLog(String log) {
		// For example, "a=1" becomes "type:oplog;a=1".
		return "type:oplog;" + log;
	}
	
}
