package com.iflytek.logcollection;

import android.os.Environment;

import java.io.File;

/**
 * Fixed values of the log system.
 */
public final class LogConstants {
	/** Where the smart (decoder) log is zipped before it is uploaded. */
	public static final String SMART_LOG_TMP_PATH = Environment.getExternalStorageDirectory() + File.separator
			+ "iflytek" + File.separator + "smartlog.zip";

	/** Upload groups of LogUploadTask. */
	public static final int UPLOAD_GROUP_DAILY = 0;
	public static final int UPLOAD_GROUP_ASR = 1;

	private LogConstants() {
	}
}
