package com.iflytek.logcollection.factory;

import android.content.Context;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.logcollection.impl.upload.DownloadAppLogUploader;
import com.iflytek.logcollection.impl.upload.LogUploader;
import com.iflytek.logcollection.impl.upload.OpLogUploader;
import com.iflytek.logcollection.impl.upload.StaticsLogUploader;
import com.iflytek.logcollection.impl.upload.UseLogUploader;
import com.iflytek.util.system.BaseEnvironment;

/**
 * The uploader of a log type: 3 statistics (completed days only), 8 user operations, 11 notice
 * events (marked like downloaded-app records), the others as use logs.
 */
public final class LogUploadFactory {
	private LogUploadFactory() {
	}

	public static LogUploader getLogUpload(Context context, BaseEnvironment environment, AppConfig appConfig,
			int logType) {
		switch (logType) {
		case 3:
			return new StaticsLogUploader(context, environment, appConfig, logType);
		case 8:
			return new OpLogUploader(context, environment, appConfig, logType);
		case 11:
			return new DownloadAppLogUploader(context, environment, appConfig, logType);
		default:
			return new UseLogUploader(context, environment, appConfig, logType);
		}
	}
}
