/*
 * Gathers one batch of logs and sends it in a single request. The constructor picks log types by
 * upload kind (0 or 1) and by config. For each type it flushes the collector to the database and
 * counts the stored rows, then lets LogUtils.assignTypeSize share out the overall quota and
 * collects the formatted strings. upload() sends them through an OperationManager, together with
 * any zip. onResult, for operation 33 with a successful result, cancels the alarm, records the
 * time, lets each uploader delete its rows and removes the zip and its source. Context,
 * environment and config are static, so every new task replaces them for all instances.
 */
package com.iflytek.logcollection.impl.upload;

import android.content.Context;
import android.util.SparseArray;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.BasicInfo;
import com.iflytek.business.operation.entity.UpLogInfo;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.logcollection.LogConstants;
import com.iflytek.logcollection.LogUtils;
import com.iflytek.logcollection.entity.LogConfig;
import com.iflytek.logcollection.factory.LogCollectionFactory;
import com.iflytek.logcollection.factory.LogUploadFactory;
import com.iflytek.logcollection.impl.LogAlarmManager;
import com.iflytek.logcollection.impl.LogSettings;
import com.iflytek.util.FileUtils;
import com.iflytek.util.ZipUtils;
import com.iflytek.util.log.Logging;
import com.iflytek.util.system.BaseEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传任务，处理一批上传的log
 */
public class LogUploadTask implements OnOperationResultListener {
	private static final String TAG = LogUploadTask.class.getSimpleName();
	private OperationManager operationManager;
	/**
	 * These three are static and are overwritten by every constructor call; all instances share
	 * them.
	 */
	private static Context context;
	private static BaseEnvironment environment;
	private static AppConfig appConfig;
	/**
	 * Stays -1 until upload() stores the request id.
	 */
	private long uploadId;
	private ArrayList<String> logFiles;
	/**
	 * Keyed by log type; only types that had at least one row are put in.
	 */
	private SparseArray<LogUploader> uploaders;
	private int uploadType;
	/**
	 * Set only when zipping succeeded; otherwise null, so no zip is sent.
	 */
	private String zippedLogPath;
	private String logFilePath;
	
	private LogUploadTask(Context context, BaseEnvironment environment, AppConfig appConfig) {
		LogUploadTask.environment = environment;
		LogUploadTask.context = context;
		LogUploadTask.appConfig = appConfig;
		this.uploadId = -1;
		this.logFiles = new ArrayList<String>();
		this.uploaders = new SparseArray<LogUploader>();
	}
	
	public LogUploadTask(Context context, BaseEnvironment environment, AppConfig appConfig, int uploadType,
	        String paramPath) {
		this(context, environment, appConfig);
		this.uploadType = uploadType;
		
		Integer[] assignTypeList = null;
		List<Integer> logTypes = new ArrayList<Integer>();
		switch (uploadType) {
		// Kind 0 checks types 5, 0, 3, 8 and 11 in that order; that order is the index order of
		// the arrays handed to assignTypeSize.
		case 0:
			if (LogConfig.isUpload(5)) {
				logTypes.add(5);
			}
			
			if (LogConfig.isUpload(0)) {
				logTypes.add(0);
			}
			
			if (LogConfig.isUpload(3)) {
				logTypes.add(3);
			}
			
			if (LogConfig.isUpload(8)) {
				logTypes.add(8);
			}
			
			if (LogConfig.isUpload(11)) {
				logTypes.add(11);
			}
			
			if (!logTypes.isEmpty()) {
				assignTypeList = logTypes.toArray(new Integer[logTypes.size()]);
			}
			break;
		// For kind 1, zipping is tried only if type 4 is enabled and a path was given.
		case 1:
			if (LogConfig.isUpload(4)) {
				logTypes.add(4);
				if (paramPath != null) {
					logFilePath = paramPath;
					boolean success = ZipUtils.zip(paramPath, LogConstants.SMART_LOG_TMP_PATH);
					Logging.d(TAG, "logFilePath = " + logFilePath + ", ret = " + success);
					if (success) {
						// logFilePath is kept even when zipping fails, but the zip path is set
						// only on success.
						zippedLogPath = LogConstants.SMART_LOG_TMP_PATH;
					}
				}
			}
			
			if (LogConfig.isUpload(5)) {
				logTypes.add(5);
			}
			
			if (LogConfig.isUpload(2)) {
				logTypes.add(2);
			}
			
			if (!logTypes.isEmpty()) {
				assignTypeList = logTypes.toArray(new Integer[logTypes.size()]);
			}
			break;
		// Any other kind collects nothing, so upload() returns -1 unless a zip exists, and none
		// does.
		default:
			break;
		}
		
		// Null when no type is enabled; then nothing is collected.
		if (assignTypeList != null) {
			collectLogs(LogUtils.toPrimitive(assignTypeList));
		}
	}
	
	private void collectLogs(int[] assignTypeList) {
		int[] logSize = new int[assignTypeList.length];
		
		for (int i = 0; i < assignTypeList.length; i++) {
			// The flush comes before the count, so logs still in memory are included in the count
			// and in the batch.
			LogCollectionFactory.obtain(assignTypeList[i]).flushToDatabase(assignTypeList[i]);
			LogUploader logUpload = LogUploadFactory.getLogUpload(context, environment, appConfig, assignTypeList[i]);
			logSize[i] = logUpload.countLogs();
			if (Logging.isDebugLogging()) {
				Logging.d(TAG, "init values[i] = " + logSize[i]);
			}
			// Types with no rows are left out of uploaders, so they get no share below and no
			// onResult later.
			if (logSize[i] != 0) {
				uploaders.put(assignTypeList[i], logUpload);
			}
		}
		
		// 找出需要上传的日志
		int[] assignTypeSize = LogUtils.assignTypeSize(uploadType, assignTypeList, logSize,
		        LogConfig.getAllLogUploadNumber(), LogConfig.getMapPriority());
		// A null plan means nothing is sent, and logFiles stays empty.
		if (assignTypeSize == null) {
			return;
		}
		
		for (int i = 0; i < assignTypeList.length; i++) {
			LogUploader logUpload = uploaders.get(assignTypeList[i]);
			if (logUpload != null && assignTypeSize[i] > 0) {
				if (Logging.isDebugLogging()) {
					Logging.d(TAG, "upload values[i] = " + assignTypeSize[i]);
				}
				// getLogsToUpload also records which rows it read; those are the rows the uploader
				// deletes after a success.
				ArrayList<String> uploads = logUpload.getLogsToUpload(assignTypeSize[i]);
				if (uploads != null && !uploads.isEmpty()) {
					logFiles.addAll(uploads);
				}
			}
		}
	}
	
	public final long upload() {
		// logFiles is set in the constructor and never null. -1 is returned only when there are no
		// strings and no zip; a zip on its own is sent.
		if (logFiles == null || logFiles.isEmpty()) {
			if (zippedLogPath == null) {
				return -1;
			}
		}
		
		if (operationManager == null) {
			// Created once per task with this task as the listener, then reused.
			operationManager = BlcController.newInstance(context, environment, appConfig).obtain(this, false);
		}
		if (Logging.isDebugLogging()) {
			Logging.i(TAG, "upload log:  " + logFiles);
		}
		// The field gets the request id; the onResult parameter of the same name hides it there.
		uploadId = operationManager.uploadLog(logFiles, zippedLogPath);
		return uploadId;
	}
	
	@Override
	public void onResult(int error, OperationInfo info, long uploadId, int operationId) {
		if (Logging.isDebugLogging()) {
			Logging.i(TAG, "requestType = " + operationId + ", errorCode = " + error);
		}
		// Results with a non-zero error or null info are ignored, so no rows are deleted.
		if (error == 0 && info != null) {
			switch (operationId) {
			case 33:
				UpLogInfo upLogInfo = (UpLogInfo) info;
				// The forbid time is saved whether or not the upload succeeded.
				LogSettings.setLogForbidTimeStr(upLogInfo.getForbidTime());
				if (((BasicInfo) info).isSuccessful()) {
					if (Logging.isDebugLogging()) {
						Logging.i(TAG, "cancle alarm");
					}
					// 成功则取消定时器任务
					LogAlarmManager.getInstance().cancleAlarm(this.uploadType);
					// 保存上传log成功的时间
					LogSettings.saveLogUploadSuccTime(System.currentTimeMillis());
					// 上传日志的后续处理
					SparseArray<LogUploader> logUploads = uploaders;
					// Each uploader that had rows gets the result and deletes the rows it read.
					for (int i = 0; i < logUploads.size(); i++) {
						LogUploader logUpload = logUploads.valueAt(i);
						logUpload.onResult(error, info, uploadId, operationId);
					}
				}
				// 删除zip日志文件
				if (zippedLogPath != null && ((BasicInfo) info).isSuccessful()) {
					// The zip and its source are removed only after a successful result.
					FileUtils.deleteFile(zippedLogPath);
					// logFilePath may be null if no path was given.
					FileUtils.deleteFile(logFilePath);
				}
				break;
			default:
				break;
			}
		}
	}
	
}
