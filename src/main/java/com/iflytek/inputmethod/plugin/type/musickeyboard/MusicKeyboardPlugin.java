/*
 * Fetches the share text, share URL and share image URL for a music keyboard plugin and passes
 * them to a listener; it also starts image sharing. loadImeData stores the listener and starts a
 * download request for one fixed plugin identifier, with this object as the callback. It keeps the
 * request id so that release can cancel the request. The reply arrives in onPluginListLoaded or
 * onRequestFailed, and each of these reports all three values to the listener, using null where no
 * value is available. getBundle reads the same three values from the summary given to the
 * constructor instead. release cancels the request, drops the listener and frees the share helper.
 */
package com.iflytek.inputmethod.plugin.type.musickeyboard;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.business.operation.entity.BasePluginSummary;
import com.iflytek.business.operation.entity.NetPluginSummary;
import com.iflytek.inputmethod.plugin.interfaces.NetPluginDownloader;
import com.iflytek.inputmethod.plugin.listener.OnBasePluginListener;
import com.iflytek.inputmethod.plugin.listener.PluginListLoadListener;
import com.iflytek.inputmethod.plugin.service.PluginBinder;
import com.iflytek.inputmethod.setting.ShareHelper;

import java.util.ArrayList;
import java.util.List;

public final class MusicKeyboardPlugin implements PluginListLoadListener,
		PluginShareCallBack {

	/**
	 * Supplies the operation handler used to start and cancel downloads. It stays null after the
	 * no-argument constructor, so the two-argument constructor is needed before loadImeData is
	 * called.
	 */
	private PluginBinder pluginService;
	private ShareHelper shareHelper;

	private BasePluginSummary pluginSummary;
	private OnMusicKeyboardPluginListener listener;
	private long requestId;

	public MusicKeyboardPlugin(PluginBinder pluginService,
			BasePluginSummary summary) {
		this.pluginService = pluginService;
		this.pluginSummary = summary;
	}

	public MusicKeyboardPlugin() {

	}

	@Override
	public final void lauchShareModule(Context context, String from,
			String subject, String text, String imagePath, String imageName) {
		// The helper is created on the first share and reused until release sets it back to null.
		if (shareHelper == null) {
			shareHelper = new ShareHelper(context);
		}
		shareHelper.shareImage(context, from, subject, text, imagePath,
				imageName);
	}

	/*
	 * 插件列表加载成功
	 */
	@Override
	public final void onPluginListLoaded(ArrayList objList) {
		// 获取插件网络摘要列表
		if (listener != null && objList != null && objList.get(0) != null) {
			// Only the first entry of the list is read, and it is cast to NetPluginSummary.
			NetPluginSummary summary = (NetPluginSummary) objList.get(0);
			// 获取分享文案
			String shareText = summary.getShareText();
			if (shareText != null) {
				listener.onLoadShareText(shareText);
			} else {
				listener.onLoadShareText(null);
			}
			// 获取分享链接
			String shareUrl = summary.getShareUrl();
			if (shareUrl != null) {
				listener.onLoadShareUrl(shareUrl);
			} else {
				listener.onLoadShareUrl(null);
			}
			// 获取分享图片链接
			String shareImageUrl = summary.getShareImageUrl();
			if (shareImageUrl != null) {
				listener.onLoadShareImageUrl(shareImageUrl);
			} else {
				listener.onLoadShareImageUrl(null);
			}
		} else if (listener != null) {
			listener.onLoadShareText(null);
			listener.onLoadShareUrl(null);
			listener.onLoadShareImageUrl(null);
		}
	}

	@Override
	public final Bundle getBundle() {
		Bundle bundle = new Bundle();
		// Without a summary the bundle comes back empty, not null.
		if (pluginSummary != null) {
			bundle.putString("key_share_text",
					pluginSummary.getShareText());
			bundle.putString("key_share_url",
					pluginSummary.getShareUrl());
			bundle.putString("key_share_image_url",
					pluginSummary.getShareImageUrl());
		}
		return bundle;
	}

	@Override
	public final void loadImeData(OnBasePluginListener listener) {
		if (listener != null) {
			// The listener must be an OnMusicKeyboardPluginListener, or this cast throws
			// ClassCastException.
			this.listener = (OnMusicKeyboardPluginListener) listener;

			NetPluginDownloader operation = pluginService
					.getOperationHandler();
			List<String> iflyIdList = new ArrayList<String>();
			// MusicKeyboard的插件唯一标识符
			iflyIdList.add("EFACDBD6-64A1-EF28-47C1-E3AD81B71811");
			// The id returned by the handler is kept so release can cancel this request. With a
			// null listener no request starts and requestId keeps its previous value, which starts
			// at 0.
			requestId = operation.downloadPlugins(iflyIdList, this);
		}
	}

	@Override
	public final void onRequestFailed() {
		if (listener != null) {
			listener.onLoadShareText(null);
			listener.onLoadShareUrl(null);
			listener.onLoadShareImageUrl(null);
		}
	}

	@Override
	public final void release() {
		if (pluginService != null) {
			// Cancelling uses the last stored requestId, so only the most recent loadImeData
			// request is cancelled.
			pluginService.getOperationHandler().cancelDownload(requestId);
		}
		// After the listener is cleared, a later onPluginListLoaded or onRequestFailed call does
		// nothing.
		listener = null;
		if (shareHelper != null) {
			shareHelper.release();
			shareHelper = null;
		}
	}

}
