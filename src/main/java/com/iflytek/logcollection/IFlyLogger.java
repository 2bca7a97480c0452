package com.iflytek.logcollection;

import android.content.Context;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.log.BaseLog;
import com.iflytek.business.operation.entity.log.ExceptionLog;
import com.iflytek.logcollection.entity.LogConfig;
import com.iflytek.logcollection.factory.LogCollectionFactory;
import com.iflytek.logcollection.impl.LogAlarmManager;
import com.iflytek.logcollection.impl.LogPool;
import com.iflytek.logcollection.impl.LogSettings;
import com.iflytek.logcollection.impl.upload.LogUploadTask;
import com.iflytek.util.system.BaseEnvironment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

/**
 * The app's log system. collect() hands a log to the collector of its type (LogCollectionFactory)
 * which keeps it in the log pool; saveAllLog() stores what memory holds; the upload methods send
 * the stored logs of an upload group (0 daily: use, statistics, operation and notice logs and
 * errors; 1 speech: errors and the zipped smart log) through LogUploadTask to the log server.
 * Log types: 0 speech use, 2 resource errors, 3 day statistics (counted keys), 4 smart log file,
 * 5 speech errors and crashes, 8 user operations, 11 notice events. Use and statistics logs are
 * only collected when LogConfig allows their upload.
 */
public final class IFlyLogger {
	static final long ONE_DAY_MS = 24L * 60L * 60L * 1000L;

	private static Context context;
	private static BaseEnvironment environment;
	private static AppConfig appConfig;

	private IFlyLogger() {
	}

	public static synchronized void initLogSystem(Context ctx, BaseEnvironment env, AppConfig config,
			com.iflytek.logcollection.interfaces.SettingsCallback callback) {
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		environment = env;
		appConfig = config;
		LogPool.getInstance().init(context);
		LogSettings.init(context);
		LogConfig.setSettingsCallback(callback);
		LogAlarmManager.getInstance().init(context);
	}

	public static AppConfig getAppConfig() {
		return appConfig;
	}

	/** Counts value for key in the day statistics (type 3) or another counted type. */
	public static void collect(int logType, String key, long value) {
		if (isCollected(logType) && key != null) {
			LogCollectionFactory.obtain(logType).logTimed(logType, key, value);
		}
	}

	public static void collect(int logType, String key, String value) {
		if (isCollected(logType) && key != null) {
			LogCollectionFactory.obtain(logType).logText(logType, key, value);
		}
	}

	public static void collect(int logType, Map<String, String> values) {
		if (isCollected(logType) && values != null && !values.isEmpty()) {
			LogCollectionFactory.obtain(logType).logMap(logType, values);
		}
	}

	public static void collect(int logType, BaseLog log) {
		if (isCollected(logType) && log != null) {
			LogCollectionFactory.obtain(logType).logEntry(logType, log);
		}
	}

	/**
	 * From now on an uncaught exception is stored as a crash log (type 5) before the previous
	 * handler ends the app.
	 */
	public static void collectCrashLog() {
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		if (previous instanceof CrashHandler) {
			return;
		}
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(previous));
	}

	/** Stores the logs still in memory. */
	public static void saveAllLog() {
		for (Integer type : LogCollectionFactory.obtainedTypes()) {
			LogCollectionFactory.obtain(type.intValue()).flushToDatabase(type.intValue());
		}
	}

	/** The daily upload: at most once a day after a success, never while the server forbids it. */
	public static void uploadLogByAlarm() {
		if (System.currentTimeMillis() - LogSettings.getLogUploadSuccTime() < ONE_DAY_MS) {
			return;
		}
		uploadLog(LogConstants.UPLOAD_GROUP_DAILY, null);
	}

	/** Uploads the speech errors after a speech session went wrong. */
	public static void uploadLogByAsr() {
		uploadLog(LogConstants.UPLOAD_GROUP_ASR, null);
	}

	/** Uploads a group, with the smart log file at path (group 1) when there is one. */
	public static void uploadLogByGroup(int group, String path) {
		uploadLog(group, path);
	}

	/**
	 * Starts the upload of a group unless the server forbade uploads until a later time; sets the
	 * retry alarm, which a successful upload cancels. -1 when nothing was sent.
	 */
	public static long uploadLog(int group, String path) {
		if (context == null || isForbidden()) {
			return -1;
		}
		saveAllLog();
		long id = new LogUploadTask(context, environment, appConfig, group, path).upload();
		if (id != -1) {
			LogAlarmManager.getInstance().setAlarm(group);
		}
		return id;
	}

	static boolean isForbidden() {
		String forbid = LogSettings.getLogForbidTimeStr();
		if (forbid == null || forbid.length() == 0) {
			return false;
		}
		try {
			long until = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(forbid).getTime();
			return until > System.currentTimeMillis();
		} catch (ParseException e) {
			return false;
		}
	}

	private static boolean isCollected(int logType) {
		return LogConfig.isUpload(logType);
	}

	private static final class CrashHandler implements Thread.UncaughtExceptionHandler {
		private final Thread.UncaughtExceptionHandler previous;

		CrashHandler(Thread.UncaughtExceptionHandler previous) {
			this.previous = previous;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable throwable) {
			try {
				ExceptionLog log = new ExceptionLog();
				log.setException(thread, throwable);
				// the exception collector builds its log from the temp map, stored under the type
				LogPool.getInstance().getTempLog(5).put(String.valueOf(5), log);
				LogCollectionFactory.obtain(5).logText(5, "log_end", null);
				saveAllLog();
			} catch (RuntimeException e) {
				// the crash is what matters now
			}
			if (previous != null) {
				previous.uncaughtException(thread, throwable);
			}
		}
	}
}
