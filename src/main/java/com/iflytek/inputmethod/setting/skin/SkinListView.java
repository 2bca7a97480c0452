/*
 * Presentation layer for a grid of local skins. The constructor builds a message handler, then
 * calls the subclass's initView, which must assign gridView, and then initGrid, which wires a
 * LocalSkinAdapter to the shared skinList. addSkin, setSkins, addOrUpdateSkin and removeSkin
 * change that list in place without notifying the adapter, so callers follow them with refresh().
 * Messages posted to handler reach the subclass through onMessage.
 */
package com.iflytek.inputmethod.setting.skin;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.newui.view.skin.SkinResultListener;
import com.iflytek.inputmethod.setting.skin.manager.callback.StatusProvider;
import com.iflytek.inputmethod.setting.skin.manager.data.BaseSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.SettingLayoutData;
import com.iflytek.inputmethod.setting.skin.userdefine.UserDefineSkinManager;
import com.iflytek.util.DisplayUtils;

import java.util.ArrayList;

/**
 * <p>
 * 本地皮肤列表的表现层
 * </p>
 */
public abstract class SkinListView implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, SkinResultListener {
	protected GridView gridView;

	protected ThemeListAdapter adapter;
	
	protected LocalSkinData selectedSkin;

	public Handler handler ;

	protected Activity activity;

	protected SkinManager skinManager;

	protected boolean[] loadFlags;

	protected ArrayList skinList;

	protected UserDefineSkinManager userDefineManager;

	protected Toast toast;
	
	protected StatusProvider dataSource;

	public SkinListView(Activity activity,View service,StatusProvider dataSource, SkinRefreshListener callback) {
		// Created before initView runs, so the handler already exists during subclass setup.
		handler=new SkinListHandler(this);
		this.activity = activity;
		skinManager = SkinManager.getInstance();
		loadFlags = new boolean[2];
		skinList = new ArrayList();
		userDefineManager = new UserDefineSkinManager(this.activity, callback);
		this.dataSource = dataSource;
		// Order matters: initGrid dereferences gridView, so initView must set it first. Skin
		// changes made during initView are dropped because adapter is still null at that point.
		initView(service);
		initGrid();
	}

	protected abstract void initView(View service);

	protected void initGrid() {
		adapter = new LocalSkinAdapter(activity,dataSource);
		// The adapter keeps this same list object, so later edits to skinList appear once
		// refresh() is called. The grid and the adapter are both set to four columns.
		adapter.setItems(skinList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);
		gridView.setNumColumns(4);
		adapter.setColumnCount(4);
	}

	protected abstract void onMessage(Message msg);

	protected final void showTip(int resId) {
		String text = activity.getString(resId);
		toast = DisplayUtils.showToastTip(activity, toast, text);
	}

	/**
	 * <p>添加一个皮肤对象，如果列表尚未初始化，则先忽略添加动作。</p>
	 * @param obj
	 */
	public final void addSkin(LocalSkinData obj) {
		if (adapter == null)
			return;
		skinList.add(obj);
	}

	/**
	 * <p>设置皮肤列表的数据</p>
	 * @param objs
	 */
	public final void setSkins(ArrayList objs) {
		if (adapter == null)
			return;
		skinList.clear();
		skinList.addAll(objs);
	}
	/**
	 * <p>释放资源，停止刷新，释放占用的图片资源</p>
	 */
	public final void release() {
		if (adapter != null)
			adapter.recycleImages();
		gridView.removeCallbacks(null);
		// Passing null drops every pending message and callback, so onMessage is not reached after
		// release.
		handler.removeCallbacksAndMessages(null);
	}
	/**
	 * <p>添加或更新皮肤：先看皮肤是否存在，存在则更新原有皮肤，否则添加</p>
	 * @param param
	 */
	public final void addOrUpdateSkin(LocalSkinData param) {
		if (adapter == null)
			return;
		boolean match = false;
		// On both sides, skins are matched by resId, or by skin name when resId is null. A match
		// on an installed entry changes nothing. A match on an uninstalled one copies only the
		// enabled state, which requires both objects to be SettingLayoutData. No match appends
		// param.
		if (skinList!=null&&!skinList.isEmpty()) {
			int count = skinList.size();
			for (int i = 0; i < count; i++) {
				String uri = param.getResId();
				if(uri==null)
				{
					uri = param.getSkinName();
				}
				LocalSkinData target = (LocalSkinData)skinList.get(i);
				String path = null; 
				if(target!=null)
				{
					path = target.getResId();
					if(path ==null)
					{
						path = target.getSkinName();
					}
				}
				if (uri!=null&&uri.equals(path)) {
					if(target!=null)
					{
						if(!target.isInstalled())
						{
							((SettingLayoutData) target).setEnabled(((SettingLayoutData) param).isEnabled());
						}
					}
					match = true;
					break;
				}
			}
		}
		// 没有在列表中修改成功，就添加
		if (!match&&skinList!=null) {
			skinList.add(param);
		}
	}
	/**
	 * <p>刷新皮肤列表。</p>
	 */
	public final void refresh() {
		if (adapter == null)
			return;
		adapter.notifyDataSetChanged();
	}

	/**
	 * <p>根据一个皮肤的信息，在列表中删除这个皮肤。</p>
	 * @param param
	 */
	public final void removeSkin(LocalSkinData param) {
		if (adapter == null||skinList==null||skinList.isEmpty())
			return;
		int count = skinList.size();
		for (int i = 0; i < count; i++) {
			LocalSkinData temp = (LocalSkinData)skinList.get(i);
			// Only the first skin that isSameSkin matches is removed. Breaking right after the
			// removal keeps the loop from reading past the shortened list.
			if (temp != null && temp.isSameSkin((BaseSkinData) param)) {
				skinList.remove(i);
				break;
			}
		}
	}
	public final  UserDefineSkinManager getUserDefineManager()
	{
		return userDefineManager;
	}

}
