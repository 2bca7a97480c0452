/*
 * Base for skin data loaders. start() runs the subclass's doLoad on the calling thread, which
 * fills items and extraItems and reports through the SkinDataCallback listener. cancel() only sets
 * the cancelled flag for subclasses to check, and reset() clears it together with loading.
 */
package com.iflytek.inputmethod.setting.skin;

import android.content.Context;

import com.iflytek.inputmethod.setting.skin.manager.callback.SkinDataCallback;
import com.iflytek.inputmethod.setting.skin.manager.data.SettingThemeData;
import com.iflytek.thread.WorkTask;

import java.util.ArrayList;

/**
 * <p>
 * 皮肤数据加载的基类
 * </p>
 */
public abstract class ThemeDataLoader {

	protected ArrayList items;
	protected ArrayList extraItems;
	public SettingThemeData themeData;
	public Context context;

	/**
	 * Volatile, so a cancel from another thread is seen by a running load.
	 */
	public volatile boolean cancelled;
	public boolean loading;
	public SkinDataCallback listener;
	protected WorkTask task;

	public ThemeDataLoader(Context context, SkinDataCallback callback) {
		this.context = context;
		listener = callback;
	}

	protected final void reset() {
		loading = false;
		cancelled = false;
	}

	public final ArrayList getItems() {
		return items;
	}

	protected abstract void doLoad();

	public final void start() {
		doLoad();
	}

	public void notifyProgress(int max) {
		if (listener != null) {
			listener.onSkinRemoved(max);
		}
	}

	/**
	 * 设置主题类别对象数据
	 * 
	 * @param obj
	 */
	public final void setThemeData(SettingThemeData obj) {
		themeData = obj;
	}

	public final ArrayList getExtraItems() {
		return extraItems;
	}


	public final void cancel() {
		cancelled = true;
	}
}
