/*
 * Requests theme classes, theme lists and recommended themes through an OperationManager, starts
 * theme downloads, and reports outcomes. Each load method clears the cancelled flag, lazily
 * creates the BlcController and then the OperationManager with this object as result listener, and
 * returns the request id it gets back. Results arrive in onResult, which unpacks them by operation
 * type and forwards a list, a total and a statistics URL to the SkinListCallback. Finished
 * installs are announced by a broadcast from onInstallComplete.
 */
package com.iflytek.inputmethod.setting.skin;

import android.content.Context;
import android.content.Intent;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.NetworkClassSkin;
import com.iflytek.business.operation.entity.NetworkSkin;
import com.iflytek.business.operation.entity.StatInfo;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.download.DownloadManager;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.download.DownloadProcessor;
import com.iflytek.inputmethod.download.InstallCompleteCallback;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.process.interfaces.ActivityLauncher;
import com.iflytek.inputmethod.setting.skin.manager.data.NetSkinData;
import com.iflytek.util.DebugLog;

import java.util.ArrayList;

/**
 * <p>
 * Skin data load
 * </p>
 */
public class ThemeNetworkLoader
implements
OnOperationResultListener, InstallCompleteCallback{
	private DownloadProcessor downloadProcessor;

	private Context context;

	private OperationManager operationManager;

	private BlcController blcController;

	/**
	 * One flag covers all requests; it is volatile so a cancel is visible to the thread delivering
	 * onResult. While it is set, every result is dropped, not only the cancelled request's, until
	 * the next load call clears it.
	 */
	private volatile boolean cancelled;

	private SkinListCallback callback;

	private static final String TAG = ThemeNetworkLoader.class.getSimpleName();

	/**
	 * Without a callback, results are discarded until setCallback is called.
	 */
	public ThemeNetworkLoader(Context context) {
		this.context = context;

	}

	public ThemeNetworkLoader(Context context, SkinListCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	/**
	 * 加载皮肤列表
	 * 
	 * @param classId
	 * @param offest
	 */
	public final long loadThemeList(long classId, long offest) {
		cancelled = false;
		// The controller and manager are created on first use and then shared by all three load
		// methods. The manager is obtained with this object as listener, so responses come back to
		// onResult.
		if (null == blcController) {
			ImeEnvironment env = ImeEnvironment.getInstance();
			blcController = BlcController.newInstance(context, env, env.getAppConfig());
		}
		if (null == operationManager)
			operationManager = blcController.obtain(this,true);
		return operationManager.getThemeListData(String.valueOf(classId),
				String.valueOf(offest));
	}


	/**
	 * 开始下载
	 * 
	 * @param launcher
	 * @param skin
	 * @return
	 */
	public final String startDownload(ActivityLauncher launcher, NetSkinData skin) {
		String url = skin.getDownUrl();
		if (DebugLog.isDebugLogging()) {
			DebugLog.i(TAG, "url: " + url);
		}
		// Only 900 and 801801 produce a localized reason. Any other value proceeds to the
		// download, and the method then returns null, including when the URL is null or the
		// download throws.
		int ret = DownloadManager.getInstance().checkSdAndNet(context);
		String reason = null;
		switch (ret) {
		case 900:
			reason = context.getString(R.string.download_error_sdcard_full);
			break;
		case 801801:
			reason = context.getString(R.string.tip_no_net);
			break;
		default:
			try {
				if (url != null) {
					downloadProcessor = new DownloadProcessor(context, launcher);
					downloadProcessor.setInstallCompleteCallback(this);
					// This break leaves the switch, skipping the download while a dialog is
					// already showing. A new DownloadProcessor is still created and stored on each
					// call.
					if (downloadProcessor.isDialogShowing()) {
						// 提示dialog已经在显示, 不处理
						break;
					}
					// The type code depends only on whether the skin is installed; the name falls
					// back to a localized default.
					int downloadType = skin.isInstalled() ? 7 : 9;
					String name = skin.getSkinName();
					if (null == name) {
						name = context.getString(R.string.download_theme_name);
					}
					downloadProcessor.startDownload(downloadType, name, null, url, false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return reason;
	}

	/**
	 * 取消下载
	 */
	public final void cancelDownload() {
		// Acts only on the processor from the most recent startDownload, and does nothing if no
		// download was started.
		if (null != downloadProcessor)
			downloadProcessor.showPendingTip();
	}

	/**
	 * 取消请求
	 * 
	 * @param requestId
	 */
	public final void cancelRequest(long requestId) {
		cancelled = true;
		if (null != operationManager) {
			operationManager.cancel(requestId);
		}
	}

	@Override
	public void onInstallComplete(long time, int type, int result, String url, String path) {
		// Every install result, success or not, is rebroadcast with its result, type, URL and
		// path; foreground is always true here.
		Intent intent = new Intent("com.iflytek.inputmethod.action.enable_skin_start");
		intent.putExtra("install_result", result);
		intent.putExtra("install_type", type);
		intent.putExtra("url", url);
		// 主题列表停留前台
		intent.putExtra("foreground", true);
		intent.putExtra("file_path", path);
		context.sendBroadcast(intent);
	}

	/**
	 * 设置皮肤加载完成的回调方法
	 * 
	 * @param callback
	 */
	public final void setCallback(SkinListCallback callback) {
		this.callback = callback;
	}

	/**
	 * <p>加载分类</p>
	 * @param offest 
	 */
	public final long loadThemeClasses(long offest) {
		cancelled = false;
		if (null == blcController) {
			ImeEnvironment env = ImeEnvironment.getInstance();
			blcController = BlcController.newInstance(context, env, env.getAppConfig());
		}
		if (null == operationManager) {
			operationManager = blcController.obtain(this,true);
		}
		return operationManager.getThemeClassData(offest + "");
	}

	/**
	 * 加载推荐皮肤列表
	 * 
	 * @param classId
	 */
	public final long loadRecommendThemes(long classId) {
		cancelled = false;
		if (null == blcController) {
			ImeEnvironment env = ImeEnvironment.getInstance();
			blcController = BlcController.newInstance(context, env, env.getAppConfig());
		}
		if (null == operationManager) {
			operationManager = blcController.obtain(this,true);
		}
		// The class id and the fixed value 400 are sent as strings, as the other load methods do
		// with their arguments.
		return operationManager.getRecommendThemeData(String.valueOf(classId),
				String.valueOf(400));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.iflytek.business.operation.listener.OnOperationResultListener#onResult
	 * (int, com.iflytek.business.operation.interfaces.OperationInfo, long, int)
	 */
	@Override
	public void onResult(int code, OperationInfo info, long requestID,
			int operationType) {
		if (cancelled) // 取消的请求不再处理
			return;
		if (DebugLog.isDebugLogging()) {
			DebugLog.d(TAG, "onResule result = " + info);
		}
		switch (operationType) {
		case 30: {
			// Types 30 and 32 carry NetworkSkin data and are handled identically. A null info
			// yields a null list, a total of 0 and an empty statistics string.
			NetworkSkin data = (NetworkSkin) info;
			ArrayList list = null;
			int total = 0;
			if (null != data) {
				list = data.getThemeItems();
				total = data.getTotal();
			}
			if (callback != null) {
				if(info == null)
				{
					callback.onSkinListResult(code,requestID,operationType,list,total,"");
				}
				else
				{
					NetworkSkin netSkin = (NetworkSkin)info;
					callback.onSkinListResult(code,requestID,operationType,list,total,netSkin.getStatUrl());
				}
			}
			break;
		}
		case 32: {
			NetworkSkin data = (NetworkSkin) info;
			ArrayList list = null;
			int total = 0;
			if (null != data) {
				list = data.getThemeItems();
				total = data.getTotal();
			}
			if (callback != null) {
				if(info == null)
				{
					callback.onSkinListResult(code,requestID,operationType,list,total,"");
				}
				else
				{
					NetworkSkin netSkin = (NetworkSkin)info;
					callback.onSkinListResult(code,requestID,operationType,list,total,netSkin.getStatUrl());
				}
			}
			break;
		}
		case 29: {

			// Type 29 carries NetworkClassSkin and is unpacked the same way, using its class
			// items.
			NetworkClassSkin classes = (NetworkClassSkin) info;
			ArrayList list = null;
			int total = 0;
			if (null != classes) {
				list = classes.getClassThemeItems();
				total = classes.getTotal();
			}
			if (callback != null) {
				if(info == null)
				{
					callback.onSkinListResult(code,requestID,operationType,list,total,"");
				}
				else
				{
					NetworkClassSkin netClassSkin = (NetworkClassSkin)info;
					callback.onSkinListResult(code,requestID,operationType,list,total,netClassSkin.getStatUrl());
				}
			}
			break;
		}
		case 34:
		{
			// Type 34 is passed through as a one-element list holding info itself, possibly null,
			// with a total of 1. Any other type is ignored.
			ArrayList resultList = new ArrayList();
			resultList.add(info);
			if (null != callback) {
				if(info == null)
				{
					callback.onSkinListResult(code,requestID,operationType,resultList,1,"");
				}
				else
				{
					StatInfo statInfo = (StatInfo)info;
					callback.onSkinListResult(code,requestID,operationType,resultList,1,statInfo.getStatUrl());
				}
			}
			break;
		}
		default:
			break;
		}
	}

}
