/*
 * Handles crash logging and the debug-logging switch. logUncaughtException installs a process-wide
 * handler that appends a timestamp, optional version, channel and user-agent lines, and the stack
 * trace to a fixed file, then ends the process. setDebugLogging keeps the inherited logging flag
 * and the webcore settings flag in step.
 */
package com.iflytek.util;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.mmp.core.webcore.Settings;
import com.iflytek.util.log.Logging;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.Thread.UncaughtExceptionHandler;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 提供类似android.util.Log的基本功能.
 */
public final class DebugLog extends Logging {


	/**
	 * 将未捕获异常的调试信息写入/sdcard/FlyIMEUncaughtException.log,
	 * 并杀死进程.
	 * @param config 程序配置对象，用于定位来自哪个渠道用户的异常，传null亦可.
	 */
	public static void logUncaughtException(final AppConfig config){
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler() {
			public final void uncaughtException(Thread thread, Throwable ex) {
				final String path = "/sdcard/FlyIMEUncaughtException.log";
				File file = new File(path);
				FileOutputStream fos;
				try {
					// Append mode keeps earlier crash records in the file, and the two trailing
					// newlines leave a blank line between records.
					fos = new FileOutputStream(file, true);
					// 写入未捕获异常发生时间
					Calendar c = Calendar.getInstance();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					fos.write(sdf.format(c.getTime()).getBytes());
					fos.write('\n');
					// 写入程序版本号，渠道ID等
					if (config != null) {
						fos.write(config.getVersion().getBytes());
						fos.write('\n');
						fos.write((config.getOSID() + "|" + config.getDownloadFromId()).getBytes());
						fos.write('\n');
						fos.write(config.getUserAgent().getBytes());
						fos.write('\n');
					}
					ex.printStackTrace(new PrintStream(fos));
					fos.write('\n');
					fos.write('\n');
					fos.close();
				} catch (FileNotFoundException e) {
				} catch (IOException e){
				}finally {
					// This finally block runs whether the write succeeded, failed or threw, so the
					// process is killed after every uncaught exception, even when the file cannot
					// be opened.
					int pid = android.os.Process.myPid();
					android.os.Process.killProcess(pid);
				}
			}
		});
	}
	
	/**
	 * 设置是否输出调试日志，会同步改写com.iflytek.mmp.core.webcore.Settings中的设置.
	 * @param debugLogging 设置是否输出调试日志.
	 */
	public static void setDebugLogging(boolean debugLogging){
		// Both flags get the same value, because calling only the inherited setter would leave the
		// webcore logging switch unchanged.
		Logging.setDebugLogging(debugLogging);
		Settings.setLogEnabled(debugLogging);
	}
}
