/*
 * Shows the plugin list screen. It binds to PluginService and asks it for the local plugin map,
 * and for the server plugin list when the network is available. It then merges both into
 * "installed" and "available" sections of a ListView. onPluginMapLoaded and onPluginListLoaded
 * store their results in installedMap and updateInfoMap and post handler messages. refreshPlugins
 * compares versions and fills installedSummaries and availableMap, and updateListItems flattens
 * those into listItems, the list the adapter displays. The flags dataReceived, pluginsLoaded and
 * pendingRefresh record which results have arrived and whether a late network result should be
 * dropped. A manage mode lists only installed plugins, and results from PluginDetailActivity
 * (request code 1) move a plugin into the installed section.
 */
package com.iflytek.inputmethod.setting.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.business.operation.entity.BasePluginSummary;
import com.iflytek.business.operation.entity.NetPluginSummary;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;
import com.iflytek.inputmethod.plugin.entity.data.PluginSummary;
import com.iflytek.inputmethod.plugin.interfaces.PluginManager;
import com.iflytek.inputmethod.plugin.listener.PluginListLoadListener;
import com.iflytek.inputmethod.plugin.listener.PluginMapListener;
import com.iflytek.inputmethod.plugin.listener.PluginOperationListener;
import com.iflytek.inputmethod.plugin.service.PluginBinder;
import com.iflytek.inputmethod.plugin.service.PluginService;
import com.iflytek.inputmethod.plugin.util.PluginUtils;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.process.interfaces.ActivityLauncher;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.DisplayUtils;
import com.iflytek.util.TelephoneMessageUtils;
import com.iflytek.util.system.SDCardHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class PluginActivity extends Activity
	implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener,
	PluginListLoadListener, PluginOperationListener, PluginMapListener,
	ActivityLauncher, OnPluginClickListener {
	/** The list shows plugins to open (NORMAL) or to remove (MANAGER). */
	enum ActivitState {
		NORMAL, MANAGER
	}

	
	private static final String TAG = PluginActivity.class.getSimpleName();
	/**
	 * Codes posted to handler; MSG_WAIT_PLUGIN_LIST is the delayed recheck that
	 * checkPluginListReceived reposts every 3 seconds, and onDestroy removes all of them.
	 */
	private static final int MSG_WAIT_PLUGIN_LIST = 0;
	private static final int MSG_PLUGIN_MAP_LOADED = 1;
	private static final int MSG_PLUGIN_LIST_LOADED = 2;
	private static final int MSG_REQUEST_FAILED = 3;
	private ListView listView;
	private LinearLayout bottomLayout;
	Dialog progressDialog;
	private Button manageButton;
	private LinearLayout emptyLayout;
	private TextView emptyText;
	private ImageView emptyImage;
	private ProgressBar emptyProgress;
	private View footerView;
	private ProgressBar footerProgress;
	private TextView footerText;
	PluginListAdapter adapter;
	private boolean pluginsLoaded;
	/**
	 * Plugin id to PluginInfo, replaced by onPluginMapLoaded; refreshPlugins and onActivityResult
	 * also add app-type entries, and confirmRemovePlugin reads it to choose how a plugin is
	 * removed.
	 */
	TreeMap installedMap;
	/**
	 * Set once the network list has arrived, failed, or was skipped for lack of network; it ends
	 * the 3-second wait in checkPluginListReceived.
	 */
	boolean dataReceived;
	/**
	 * True only after the footer "more" tap, so the network toasts in refreshPlugins and
	 * updateListItems appear only for a request the user started.
	 */
	private boolean showNetworkToast;
	/**
	 * Set by resumeLoad; while true, onPluginListLoaded throws its result away instead of posting
	 * MSG_PLUGIN_LIST_LOADED.
	 */
	private boolean pendingRefresh;
	PluginBinder pluginService;
	private boolean serviceBound;
	/**
	 * Plugin id to summary for plugins that are not installed, shown under the "available" header.
	 */
	private TreeMap availableMap;
	/**
	 * Plugin id to summary for installed plugins, shown under the "installed" header and the only
	 * rows in manage mode.
	 */
	private TreeMap installedSummaries;
	/**
	 * Flat row list handed to the adapter in onCreate, holding header rows (showType 1) and plugin
	 * rows; it is cleared and refilled in place so the adapter keeps seeing the same list.
	 */
	private ArrayList listItems;
	/**
	 * Id returned by downloadPluginList, kept so resumeLoad and onDestroy can cancel that request.
	 */
	private long requestId;
	/**
	 * Row last opened in the detail screen; onActivityResult reads its 0x2000 state bit to decide
	 * whether the returned plugin still needs an update.
	 */
	private BasePluginSummary selectedSummary;
	// 网络返回的插件更新信息
	private TreeMap updateInfoMap;
	/**
	 * Set by result operation 3 in onPluginDownloadResult; onPluginRemoved does nothing until it
	 * is true.
	 */
	private boolean operationFinished;
	Toast toast;
	private boolean receiverRegistered;
	private PluginServiceConnection serviceConnection;
	private ActivitState viewState =  
			ActivitState.NORMAL;
	Handler handler = new PluginActivityHandler(this);
	/**
	 * Registered for package add, remove and replace broadcasts in registerPackageReceiver, and
	 * set to null in onDestroy after unregistering.
	 */
	protected BroadcastReceiver packageReceiver = new BaseKeyProcessor(this);

	/**
	 * 网络插件列表未返回时每3秒重新检查，返回后刷新列表
	 */
	static void checkPluginListReceived(PluginActivity activity) {
		// Until a network result is recorded, the same message is posted again after 3000 ms, so
		// the wait repeats; after that the list is built from installedMap.
		if (!activity.dataReceived) {
			activity.handler.sendEmptyMessageDelayed(MSG_WAIT_PLUGIN_LIST, 3000L);
		} else {
			activity.refreshPlugins(activity.installedMap);
		}
	}

	/**
	 * 确认删除插件后执行删除
	 */
	static void confirmRemovePlugin(PluginActivity activity, BasePluginSummary summary) {
		// Removal needs the SD card; without it only a toast is shown.
		if (!SDCardHelper.checkSDCardStatus()) {
			activity.toast = DisplayUtils.showToastTip(activity, activity.toast, 2131362860);
		} else {
			if (activity.pluginService == null) {
				activity.toast = DisplayUtils.showToastTip(activity, activity.toast, 2131362469);
			}
			String id = summary.getId();
			// An app-type plugin (type 2) with no entry in installedMap is removed as an app
			// through PluginUtils.uninstallApp; a plugin known in installedMap goes through the
			// service uninstall below.
			if (summary.getType() == 2 && (activity.installedMap == null
					|| activity.installedMap.isEmpty() || activity.installedMap.get(id) == null)) {
				PluginUtils.uninstallApp(activity, id);
			} else if (activity.pluginService != null && activity.installedMap != null
					&& !activity.installedMap.isEmpty() && activity.installedMap.get(id) != null) {
				String name = summary.getName();
				String message = activity.getString(2131363052);
				// One progress dialog is reused; removePlugin or onPluginDownloadResult dismisses
				// it and sets the field to null.
				if (activity.progressDialog == null) {
					activity.progressDialog = DialogBuilder.createIndeterminateProgressDlg(activity,
							name, message, null);
				}
				if (!activity.progressDialog.isShowing()) {
					activity.progressDialog.show();
				}
				// Passing this as listener routes the outcome back to onPluginDownloadResult.
				activity.pluginService.getPluginCallback().uninstallPlugin(
						(PluginInfo) activity.installedMap.get(id), activity);
			} else {
				activity.toast = DisplayUtils.showToastTip(activity, activity.toast, 2131362469);
			}
		}
	}

	/**
	 * Drops the header row whose name matches the installed or available category string, then
	 * shows the no-plugin hint when nothing is left or only a single showType 2 row remains.
	 */
	private void removeCategory(boolean installed)
	{
		if ((listItems == null) || (listItems.isEmpty())) {
			return;
		}
		int list_size = listItems.size();
		int i;
		// Stops at the first row whose name matches; when none matches, i ends equal to list_size
		// and nothing is removed.
		for (i = 0; i < list_size; i++) {
			BasePluginSummary plugin = (BasePluginSummary) listItems.get(i);
			String name;
			if (installed)
				name = getString(R.string.plugin_category_installed);
			else {
				name = getString(R.string.plugin_category_available);
			}
			if (plugin.getName().equals(name)) {
				break;
			}
		}
		if (i < list_size){
			listItems.remove(i);
		}
		if ((listItems.isEmpty()) || 
			((listItems.size() == 1) && 
			(((BasePluginSummary) listItems.get(0))
					.getShowType() == 2))) {
			listView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			emptyProgress.setVisibility(View.GONE);
			emptyText.setText(R.string.plugin_no_plugin_hint);
			emptyImage.setVisibility(View.GONE);
			emptyLayout.setClickable(false);
		}
	}
	
	/**
	 * 获取从服务器得到的指定插件的更新信息，没有则返回null
	 */
	private BasePluginSummary getSummary(String id) {
		return updateInfoMap != null && !updateInfoMap.isEmpty()
				&& updateInfoMap.get(id) != null ? (BasePluginSummary) updateInfoMap
				.get(id) : null;
	}
	
	/**
	 * 处理从在插件系统的服务端获取的插件列表 
	 */
	private void refreshPlugins(TreeMap tempAvailableMap)
	{
		// The three collections are cleared because each call rebuilds them from tempAvailableMap
		// and updateInfoMap.
		listItems.clear();
		availableMap.clear();
		installedSummaries.clear();
		if ((updateInfoMap != null) && (!updateInfoMap.isEmpty())) {
			// The toast appears only for a user-started request in which the server list and the
			// local map have the same size.
			if ((this.showNetworkToast) && 
					(this.updateInfoMap.size() == tempAvailableMap.size())) {
				this.toast = DisplayUtils.showToastTip(this, this.toast, 2131362499);
			}
			// 本地插件汇总到installedSummaries和availableMap
			if ((tempAvailableMap != null) && (!tempAvailableMap.isEmpty())) {
				// Local plugins are sorted into installedSummaries or availableMap first; the
				// server entries below then adjust their state or add new entries.
				collectPlugins(tempAvailableMap);
			}
			
			Iterator ita = this.updateInfoMap.entrySet().iterator();
			while (ita.hasNext()) {
				Map.Entry entry = (Map.Entry) ita.next();
				String pluginId = (String) entry.getKey();
				BasePluginSummary netPluginSummary = 
						(BasePluginSummary) entry.getValue();
				// Server entry that also exists locally: its version is compared with the local
				// one.
				if ((tempAvailableMap != null)
						&& (!tempAvailableMap.isEmpty())
						&& (tempAvailableMap.get(pluginId) != null)) {
					PluginSummary installedPlugin = 
							((PluginInfo) tempAvailableMap.get(pluginId)).getPluginSummary();
					float netVersion = netPluginSummary.getVersion();
					float localVersion = installedPlugin.getVersion();
					// For an installed app, the local version is taken from the app's own plugin
					// info; for a missing app whose local plugin is invalid, the plugin is removed
					// from the service and listed as available with the server summary.
					if (netPluginSummary.getType() == 2) {
						if (PluginUtils.isAppInstalled(this, pluginId)) {
							PluginInfo appPluginInfo = PluginUtils.getAppPluginInfo(this, pluginId);
							localVersion = (appPluginInfo != null)
									&& (appPluginInfo.getPluginSummary() != null)
									? appPluginInfo.getPluginSummary().getVersion() : localVersion;
						} else if (!PluginUtils.isPluginValid(installedPlugin)) {
							pluginService.getPluginCallback().removePlugin(
									pluginId);
							installedSummaries.remove(pluginId);
							availableMap.put(pluginId, netPluginSummary);
							continue;
						}
					}
					
					// Example: server 1.2 and local 1.1 gives state 8193 (bit 1 plus bit 0x2000)
					// and the server description; equal or lower server versions give state 1.
					if (netVersion > localVersion) {
						installedPlugin.setDesc(netPluginSummary.getDesc());
						installedPlugin.setPluginState(8193);
					} else {
						installedPlugin.setPluginState(1);
					}
					installedPlugin.setShareImageUrl(netPluginSummary
							.getShareImageUrl());
					installedPlugin.setShareUrl(netPluginSummary.getShareUrl());
					installedPlugin.setShareText(netPluginSummary.getShareText());
				}
				else {
					// Server-only plugin that is not app-type: listed as available with state 0.
					if (netPluginSummary.getType() != 2) {
						netPluginSummary.setPluginState(0);
						availableMap.put(pluginId, netPluginSummary);
					}
					else {
						// Server-only app-type plugin: when PluginUtils returns info for the app,
						// it is treated as installed, with the same version rule, the server share
						// fields, a disablePlugin call and entries in installedSummaries and
						// installedMap.
						PluginInfo info = PluginUtils
								.getAppPluginInfo(this, pluginId);
						if (info != null) {
							PluginSummary pluginSummary = info.getPluginSummary();
							if (pluginSummary.getVersion() < netPluginSummary
									.getVersion()) {
								pluginSummary.setPluginState(8193);
								pluginSummary.setDesc(netPluginSummary.getDesc());
							}
							else if ((pluginSummary.getDesc() == null)
									|| (TextUtils.isEmpty(pluginSummary.getDesc()))) {
								pluginSummary.setDesc(netPluginSummary.getDesc());
							}
							pluginSummary.setShareText(netPluginSummary
									.getShareText());
							pluginSummary.setShareImageUrl(netPluginSummary
									.getShareImageUrl());
							pluginSummary.setShareUrl(netPluginSummary.getShareUrl());
							pluginService.getPluginCallback().disablePlugin(
									pluginId);
							installedSummaries.put(pluginId, pluginSummary);
							if (installedMap == null) {
								installedMap = new TreeMap();
							}
							installedMap.put(pluginId, info);
						}
						else {
							netPluginSummary.setPluginState(0);
							availableMap.put(pluginId, netPluginSummary);
						}
					}
				}
			}
			refreshView();
			showList();
		}
		else {
			// No server data: local plugins alone are listed; with none, the empty hint is shown,
			// with a network toast only when the network reports available.
			boolean network_ok = ImeEnvironment.getInstance().isNetworkAvailable(
					getApplicationContext());
			if ((tempAvailableMap != null) && (!tempAvailableMap.isEmpty())) {
				collectPlugins(tempAvailableMap);
				listItems.clear();
				refreshView();
				showList();
			}
			else {
				if (network_ok) {
					toast = DisplayUtils
							.showToastTip(this, toast, R.string.network_exception);
				}
				showEmptyHint();
			}
		}
	}
	
	/**
	 * 注册应用包变化的广播监听器
	 */
	private void registerPackageReceiver()
	{
		// onCreate and onNewIntent both call this, so the flag stops a second registration of the
		// same receiver.
		if (!receiverRegistered) {
			IntentFilter filter = new IntentFilter();
			// Package broadcasts carry a package: data URI, so the filter needs that scheme to
			// match them.
			filter.addDataScheme("package");
			filter.addAction("android.intent.action.PACKAGE_ADDED");
			filter.addAction("android.intent.action.PACKAGE_REMOVED");
			filter.addAction("android.intent.action.PACKAGE_REPLACED");
			registerReceiver(this.packageReceiver, filter);
			receiverRegistered = true;
		}
	}

	/**
	 * 从列表中移除指定Id的插件
	 */
	private void removePlugin(String removeId)
	{
		// Closes the dialog opened by confirmRemovePlugin.
		if ((progressDialog != null) && (progressDialog.isShowing())) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		int renove_position;
		int list_size = listItems.size();
		// Looks only at plugin rows (showType 0), so header rows are never removed here.
		for (renove_position = 0; renove_position < list_size; renove_position++){
			BasePluginSummary plugin = (BasePluginSummary) listItems.get(renove_position);
			String id = plugin.getId();
			if ((plugin.getShowType() == 0) && (id.equals(removeId))){
				break;
			}
		}
		// When no row matched, renove_position equals list_size and installedMap is left
		// unchanged.
		if (renove_position != list_size) {
			listItems.remove(renove_position);
			installedMap.remove(removeId);
		}

		if ((availableMap != null) && (!availableMap.isEmpty())
				&& (null != availableMap.get(removeId))) {
			availableMap.remove(removeId);
		}
		// Example: removing the last available plugin leaves availableMap empty, so its header row
		// is removed as well.
		if (availableMap.isEmpty()) {
			removeCategory(false);
		}
		if ((installedSummaries != null)
				&& (!installedSummaries.isEmpty())
				&& (null != installedSummaries
						.get(removeId))) {
			installedSummaries.remove(removeId);
		}
		if (this.installedSummaries.isEmpty()) {
			removeCategory(true);
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Splits local plugins by id: app-type ones are installed only when the app is present on the
	 * device, all others are installed, and entries with a null id are skipped.
	 */
	private void collectPlugins(TreeMap plugins)
	{
		Iterator ita = plugins.entrySet().iterator();
		while (ita.hasNext()) {
			Map.Entry entry = (Map.Entry) ita.next();
			PluginInfo pluginInfo = (PluginInfo) entry.getValue();
			PluginSummary summary = pluginInfo.getPluginSummary();
			int Type = summary.getType();
			String strId = summary.getId();
			if (strId == null) {
				continue;
			}
			// 类型为2的插件已安装则放入已安装插件列表，否则放入availableMap列表
			if (Type == 2) {
				if (PluginUtils.isAppInstalled(getApplicationContext(), strId)) {
					installedSummaries.put(summary.getId(), summary);
				}
				else {
					this.availableMap.put(summary.getId(), summary);
				}
			}
			else {
				installedSummaries.put(summary.getId(), summary);
			}
		}
	}

	/**
	 * Hides the list and shows the progress state in the empty area, which stays unclickable so it
	 * cannot start a second load.
	 */
	private void showLoading()
	{
		listView.setVisibility(View.GONE);
		emptyText.setText(R.string.plugin_gettting_plugins);
		emptyLayout.setClickable(false);
		emptyProgress.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.VISIBLE);
		emptyImage.setVisibility(View.GONE);
	}
	
	private void showList()
	{
		// Acts only while the empty area is visible, so repeated calls leave the list alone.
		if (emptyLayout.getVisibility() == View.VISIBLE) {
			emptyLayout.setVisibility(View.GONE);
			emptyLayout.setClickable(false);
			listView.setVisibility(View.VISIBLE);
		}
	}
	
	final void showEmptyHint()
	{
		// Acts only while the empty area is showing; making it clickable lets a tap restart
		// loading through onClick.
		if (emptyLayout.getVisibility() == View.VISIBLE) {
			emptyProgress.setVisibility(View.GONE);
			emptyText.setText(2131362983);
			emptyLayout.setClickable(true);
			emptyImage.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 创建服务连接
	 */
	private void bindPluginService() {
		// Binds when not yet bound or no binder has arrived; an existing connection is reused, and
		// a live binder goes straight to requestPluginUpdate.
		if ((!serviceBound) || (pluginService == null)) {
			if (serviceConnection == null) {
				serviceConnection = new PluginServiceConnection(this, (byte) 0);
			}
			serviceBound = bindService(new Intent(this, PluginService.class),
					serviceConnection, BIND_AUTO_CREATE);
		} else {
			requestPluginUpdate();
		}
	}
	
	/**
	 * 向插件服务发送插件列表更新请求
	 */
	final void requestPluginUpdate() {
		// Does nothing until the service binder is set.
		if (pluginService != null) {
			showNetworkToast = false;
			if (ImeEnvironment.getInstance()
					.isNetworkAvailable(getApplicationContext())) {
				// Offline, no network request is sent and dataReceived is set at once, so the list
				// is built from local plugins alone.
				requestId = pluginService.getOperationHandler().downloadPluginList(this);
			} else {
				dataReceived = true;
			}
			// The local map is always requested; it comes back through onPluginMapLoaded.
			pluginService.getPluginCallback().requestPluginMap(this);
		}
	}
	
	/**
	 * 根据listItems重新绘制列表
	 */
	private void refreshView() {
		// Rebuilds listItems; in normal mode the manage button is enabled only if some row has bit
		// 1 set in its plugin state, as installed rows get from refreshPlugins.
		updateListItems();
		if (viewState == ActivitState.NORMAL) {
			int list_size = listItems.size();
			int state;
			for (state = 0; state < list_size; state++) {
				BasePluginSummary plugin = (BasePluginSummary) listItems.get(state);
				if ((plugin.getPluginState() & 1) == 1) {
					break;
				}
			}
			if (state == list_size) {
				manageButton.setEnabled(false);
			} else {
				manageButton.setEnabled(true);
			}
			this.adapter.setInstalledOnly(false);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * listItems更新
	 */
	private void updateListItems() {
		// 已安装插件列表添加分隔符和插件
		if (!installedSummaries.isEmpty()) {
			BasePluginSummary installedSummary = new BasePluginSummary();
			installedSummary
					.setName(getString(R.string.plugin_category_installed));
			installedSummary.setShowType(1);
			listItems.add(installedSummary);
			Iterator it = installedSummaries.entrySet().iterator();
			while (it.hasNext()) {
				listItems.add(((Map.Entry) it.next()).getValue());
			}
		}
		// 可下载列表插件
		if (!availableMap.isEmpty()) {
			BasePluginSummary availableSummary = new BasePluginSummary();
			availableSummary
					.setName(getString(R.string.plugin_category_available));
			availableSummary.setShowType(1);
			listItems.add(availableSummary);
			Iterator it = availableMap.entrySet().iterator();
			while (it.hasNext()) {
				listItems.add(((Map.Entry) it.next()).getValue());
			}
		}
		// Rows exist but no server data is present: the footer is reset to its idle text and made
		// clickable so the user can ask for the list again.
		if ((!listItems.isEmpty())
				&& (updateInfoMap == null || updateInfoMap.isEmpty())) {
			// The flag is reset after one toast, so a later rebuild does not repeat it.
			if (showNetworkToast) {
				if (!ImeEnvironment.getInstance().isNetworkAvailable(
						getApplicationContext())) {
					toast = DisplayUtils.showToastTip(this, toast,
							R.string.network_exception_no_plugin_update);
				} else {
					toast = DisplayUtils.showToastTip(this, toast,
							R.string.network_exception);
				}
				showNetworkToast = false;
			}
			footerView.setVisibility(View.VISIBLE);
			footerProgress.setVisibility(View.GONE);
			footerText.setText(2131362907);
			footerView.setClickable(true);
			adapter.setShowSeparator(true);
		} else {
			// With server data, or with no rows at all, the footer is taken off the list.
			adapter.setShowSeparator(false);
			listView.removeFooterView(footerView);
		}
	}
	
	/**
	 * 取消网络请求，未收到网络列表时用本地插件刷新
	 */
	protected final void resumeLoad() {
		// Cancels the outstanding list request; pendingRefresh makes a late onPluginListLoaded
		// discard its data, and if nothing has arrived yet, local plugins are shown now.
		if (pluginService != null) {
			pluginService.getOperationHandler().cancelDownload(this.requestId);
		}
		pendingRefresh = true;
		if (!dataReceived) {
			refreshPlugins(installedMap);
		}
	}
	
	@Override  
	public final void onPluginOperationResult(int operation, PluginInfo pluginInfo, 
			int errorCode) { }
	
	@Override
	public final void onPluginDownloadResult(int operationId, String id, 
			String name, int errorCode)
	{
		// Operation 3 sets operationFinished and closes the progress dialog, 49 removes the row
		// for id, and 50 closes the dialog and shows a toast.
		switch (operationId) {
		case 3:
			operationFinished = true;
			if ((progressDialog != null) && (progressDialog.isShowing())) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			break;
		case 49:
			removePlugin(id);
			break;
		case 50:
			if ((progressDialog != null) && (progressDialog.isShowing())) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			toast = DisplayUtils.showToastTip(this, toast, 2131362469);
			break;
		default:
			break;
		}
	}
	
	@Override
	public final void showDialog(Context context, Dialog dialog) {
		// A dialog built on another context borrows this activity's window token so it can attach
		// to this window.
		if (context != this) {
			dialog.getWindow().getAttributes().token = 
					getWindow().getAttributes().token;
		}
		dialog.show();
	}
	
	@Override
	public final void startActivity(Context context, Intent intent) {
		startActivity(intent);
	}
	
	@Override
	public final void launchActivity(Context context, Class clazz) {
		Intent intent = new Intent();
		intent.setClass(context, clazz);
		startActivity(intent);
	}
	
	@Override
	public final void onPluginClicked(BasePluginSummary summary) {
		// Asks for confirmation before removal; the summary is handed to PluginConfirmListener.
		DialogBuilder.createDecisionDialog(this,
				getString(R.string.plugin_remove_dialog_title), getString(R.string.plugin_remove_dialog_msg),
				new PluginConfirmListener(this, summary), getString(R.string.alert_dialog_ok),
				new PluginDismissListener(this), getString(R.string.alert_dialog_cancel), new PluginCancelListener(this)).show();
	}
	
	protected final void onPluginRemoved(String pluginId) {
		// Waits until onPluginDownloadResult has reported operation 3, then removes the row and
		// asks the plugin manager to load the plugin again by id.
		if (operationFinished) {
			removePlugin(pluginId);
			if (pluginService != null) {
				PluginManager manager = pluginService.getPluginCallback();
				if (manager != null) {
					manager.loadPlugin(this, pluginId);
				}
			}
		}
	}
	
	@Override
	public final void onPluginListLoaded(ArrayList netPluginSummarys) {
		// Set even when the result is discarded, so the 3-second wait stops.
		dataReceived = true;
		if (!pendingRefresh) {
			// The result is here, so the pending recheck is cancelled.
			handler.removeMessages(MSG_WAIT_PLUGIN_LIST);
			if ((netPluginSummarys != null) && (!netPluginSummarys.isEmpty())) {
				if (updateInfoMap == null) {
					updateInfoMap = new TreeMap();
				}
				Iterator it = netPluginSummarys.iterator();
				while (it.hasNext()) {
					NetPluginSummary pluginSummary = (NetPluginSummary) it.next();
					// Entries with a null id cannot be keys and are skipped.
					if (pluginSummary.getId() != null) {
						updateInfoMap.put(pluginSummary.getId(), pluginSummary);
					}
				}
			}
			// Each check removes its id if present; an absent id does not skip the later SDK checks.
			if (updateInfoMap != null) {
				int update_size = updateInfoMap.size();
				// Drops specific ids when debug is off or when the SDK version from
				// TelephoneMessageUtils is 8 or lower, or 7 or lower.
				if (!PluginUtils.isDebugEnabled() && update_size > 0) {
					updateInfoMap.remove("d10ba3a0-03e2-11e3-8ffd-0800200c9a66");
				}
				if (TelephoneMessageUtils.getTelephoneSDKVersionInt() <= 8) {
					updateInfoMap.remove("EFACDBD6-64A1-EF28-47C1-E3AD81B71811");
				}
				if (TelephoneMessageUtils.getTelephoneSDKVersionInt() <= 7
						&& updateInfoMap.get("com.iflytek.inputmethod.codescan") != null) {
					updateInfoMap.remove("com.iflytek.inputmethod.codescan");
				}
			}
			handler.sendEmptyMessage(MSG_PLUGIN_LIST_LOADED);
		}
		else {
			// A result arriving after resumeLoad is dropped, so local plugins stay on screen.
			updateInfoMap = null;
		}
	}
	
	@Override
	public final void onPluginMapLoaded(TreeMap pluginMap) {
		// A null map keeps the previous installedMap, but loading is still marked done and the
		// message is still posted.
		if (pluginMap != null) {
			installedMap = new TreeMap();
			Iterator it = pluginMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				PluginInfo pluginInfo = new PluginInfo(
						(PluginInfo) entry.getValue());
				installedMap.put(entry.getKey(), pluginInfo);
			}
		}
		pluginsLoaded = true;
		handler.sendEmptyMessage(MSG_PLUGIN_MAP_LOADED);
	}
	
	protected final void onRefreshRequested() {
		// Only once the local map has arrived; otherwise there is nothing to build from.
		if (pluginsLoaded) {
			refreshPlugins(installedMap);
		}
	}
	
	@Override
	public final void onRequestFailed() {
		// Treated like a received result so the wait ends, then MSG_REQUEST_FAILED is posted.
		dataReceived = true;
		handler.sendEmptyMessage(MSG_REQUEST_FAILED);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request code 1 comes from onItemClick, and the result carries the plugin id under "ID".
		if ((resultCode == RESULT_OK) && (1 == requestCode)) {
			String id = data.getStringExtra("ID");
			if(pluginService == null){
				return;
			}
			PluginInfo info = pluginService.getPluginCallback().findPluginInfo(id);
			listItems.clear();
			// A plugin that was available and is now known to the service (not a fake asset) moves
			// to installed: state 8193 when the opened row had bit 0x2000 and the server version
			// is still higher, otherwise 1. Example: the row had 8193, the server has 2.0 and 2.0
			// is now installed, so the state becomes 1.
			BasePluginSummary plugin = (BasePluginSummary) availableMap.get(id);
			PluginSummary newPlugin;
			if ((plugin != null) && (plugin.getShowType() != 1) && 
					(pluginService != null) && (info != null) && 
					(!info.getPluginSummary().isFakeAssert())) {			
				newPlugin = info.getPluginSummary();
				if (installedMap == null) {
					installedMap = new TreeMap();
				}
				installedMap.put(id, info);
				BasePluginSummary hasUpateInfo = getSummary(id);
				if(((selectedSummary.getPluginState() & 0x2000) == 8192)
						&& (hasUpateInfo != null)
						&& (hasUpateInfo.getVersion() > newPlugin
								.getVersion())) {
					newPlugin.setPluginState(8193);
				} else {
					newPlugin.setPluginState(1);
				}
				if (plugin.getType() == 2) {
					if (PluginUtils.isAppInstalled(getApplicationContext(),
							id)) {
						installedSummaries.put(id,
								newPlugin);
						availableMap.remove(id);
					} 
				} else {
					installedSummaries.put(id, newPlugin);
					availableMap.remove(id);
				}
			}
			// Reads installedSummaries again, so a plugin moved just above, or one already
			// installed, gets its state and entry updated by the same version rule.
			plugin = (BasePluginSummary) installedSummaries.get(id);
			if ((plugin != null)
					&& (plugin.getShowType() != 1)
					&& (pluginService != null) && (info != null)
					&& (!info.getPluginSummary().isFakeAssert())) {
				newPlugin = info.getPluginSummary();
				if (installedMap == null) {
					installedMap = new TreeMap();
				}
				installedMap.put(id, info);
				BasePluginSummary hasUpdateInfo = getSummary(id);
				if (!newPlugin.isEnabled()) {
					if ((selectedSummary.getPluginState() & 0x2000) == 8192
							&& (hasUpdateInfo != null)
							&& (hasUpdateInfo.getVersion() > newPlugin
									.getVersion())) {
						newPlugin.setPluginState(8193);
					} else {
						newPlugin.setPluginState(1);
					}
				}
				else if((selectedSummary.getPluginState() & 0x2000) == 8192
							&& (hasUpdateInfo != null)
							&& (hasUpdateInfo.getVersion() > newPlugin
									.getVersion())) {
					newPlugin.setPluginState(8193);
				} else {
					newPlugin.setPluginState(1);
				}
				if(plugin.getType() == 2){
					if(PluginUtils.isAppInstalled(getApplicationContext(), id)){
						installedSummaries.put(id,
								newPlugin);
					}
				} else {
					installedSummaries.put(id, newPlugin);
				}
			}
			// listItems was cleared above, so this rebuilds every row.
			refreshView();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// A tap on the empty area resets the load flags and requests both lists again.
		if (id == R.id.downloadhint_layout) {
			showLoading();
			pluginsLoaded = false;
			pendingRefresh = false;
			dataReceived = false;
			requestPluginUpdate();
		}
		else if (id == R.id.manage_button)
		{
			listItems.clear();
			// Entering manage mode shows only the installed header and rows and drops the footer;
			// leaving it restores the footer and rebuilds the normal list.
			if (viewState == ActivitState.NORMAL) {
				BasePluginSummary rootSummary = new BasePluginSummary();
				rootSummary
						.setName(getString(R.string.plugin_category_installed));
				rootSummary.setShowType(1);
				listItems.add(rootSummary);
				Iterator itor = installedSummaries.entrySet().iterator();
				while (itor.hasNext()) {
					Map.Entry entry = (Map.Entry) itor.next();
					listItems.add(entry.getValue());
				}
				listView.removeFooterView(footerView);
				adapter.setInstalledOnly(true);
				viewState = ActivitState.MANAGER;
				manageButton.setText(getString(R.string.plugin_manager_done));
				adapter.notifyDataSetChanged();
			} else {
				listView.addFooterView(footerView);
				manageButton.setText(getString(R.string.plugin_management));
				updateListItems();
				viewState = ActivitState.NORMAL;
				adapter.setInstalledOnly(false);
				adapter.notifyDataSetChanged();
				if (!listItems.isEmpty()) {
					showList();
				} else {
					showEmptyHint();
				}
			}
		} else if (id == R.id.download_more) {
			// Footer tap: blocks repeat taps, shows progress, accepts the coming result
			// (pendingRefresh false) and allows the network toast.
			footerView.setClickable(false);
			footerProgress.setVisibility(View.VISIBLE);
			footerText.setText(2131362425);
			pendingRefresh = false;

			if (pluginService != null) {
				adapter.notifyDataSetChanged();
				showNetworkToast = true;
				requestId = pluginService.getOperationHandler().downloadPluginList(this);
			}

		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_list_view);
		// The collections exist before the adapter, so setSummaries receives the same listItems
		// that other methods refill.
		listItems = new ArrayList();
		availableMap = new TreeMap();
		installedSummaries = new TreeMap();
		adapter = new PluginListAdapter(this);
		adapter.setClickListener(this);
		adapter.setSummaries(listItems);
		listView = (ListView) findViewById(R.id.list_view);
		listView.setCacheColorHint(0);
		listView.setScrollingCacheEnabled(false);
		footerView = LayoutInflater.from(this).inflate(R.layout.plugin_list_footer_view, null);
		footerProgress = (ProgressBar) footerView.findViewById(2131493074);
		footerText = (TextView) footerView.findViewById(2131493075);
		// The footer is added before setAdapter, which older ListView versions require.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		footerView.setClickable(false);
		footerView.setOnClickListener(this);
		footerView.setVisibility(View.VISIBLE);
		footerProgress.setVisibility(View.GONE);
		footerText.setText(2131362907);
		
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		bottomLayout.setOnTouchListener(this);
		manageButton = (Button) findViewById(R.id.manage_button);
		manageButton.setOnClickListener(this);
		
		emptyLayout = (LinearLayout) findViewById(R.id.downloadhint_layout);
		emptyLayout.setOnClickListener(this);
		emptyProgress = (ProgressBar) findViewById(R.id.downloadhint_progressbar);
		emptyText = (TextView) findViewById(R.id.downloadhint);
		emptyImage = (ImageView) findViewById(R.id.wifi_download_ico);
		// Shows loading, binds the service that supplies the data, then starts listening for
		// package changes.
		showLoading();
		bindPluginService();
		registerPackageReceiver();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes every touch on the bottom bar so it does not reach views behind
		// it.
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each release is guarded by its flag, and pending messages are removed so the handler
		// does not act after destroy.
		if (serviceBound) {
			unbindService(serviceConnection);
			serviceBound = false;
		}
		if (receiverRegistered) {
			unregisterReceiver(packageReceiver);
			packageReceiver = null;
			receiverRegistered = false;
		}
		if (pluginService != null) {
			pluginService.getOperationHandler().cancelDownload(requestId);
		}
		handler.removeMessages(4);
		handler.removeMessages(MSG_REQUEST_FAILED);
		handler.removeMessages(MSG_PLUGIN_LIST_LOADED);
		handler.removeMessages(MSG_PLUGIN_MAP_LOADED);
		handler.removeMessages(MSG_WAIT_PLUGIN_LIST);
	}
	
	@Override
	public void onItemClick(AdapterView arg, View v, int position, long rowId)
	{
		// Opening a plugin needs the SD card.
		if (!SDCardHelper.checkSDCardStatus()) {
			toast = DisplayUtils.showToastTip(this, this.toast, 2131362860);
			return;
		}
		// In normal mode, position equal to listItems.size() is the footer row added after the
		// adapter rows, and header rows are ignored.
		if ((viewState == ActivitState.NORMAL)
				&& (position != listItems.size())) {
			selectedSummary = (BasePluginSummary) adapter.getItem(position);
			if (selectedSummary.getShowType() != 1) {
				String id = selectedSummary.getId();
				// When the service holds a real (not fake asset) entry, it replaces the row, takes
				// the row's share fields and keeps the row's 0x2000 bit.
				PluginInfo pluginInfo = pluginService.getPluginCallback().findPluginInfo(
						id);
				if (pluginInfo != null) {
					PluginSummary pluginSummary = pluginInfo.getPluginSummary();
					if (!pluginSummary.isFakeAssert()) {
						pluginSummary.setShareText(selectedSummary
								.getShareText());
						pluginSummary.setShareImageUrl(selectedSummary
								.getShareImageUrl());
						pluginSummary.setShareUrl(selectedSummary.getShareUrl());
						if ((selectedSummary.getPluginState() & 0x2000) == 8192) {
							pluginSummary.setPluginState(pluginSummary.getPluginState() | 0x2000);
							selectedSummary = pluginSummary;
						} else {
							selectedSummary = pluginSummary;
						}
						
					}
				}
				Intent intent = new Intent(this, PluginDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | 
						 Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("ID", selectedSummary.getId());
				intent.putExtra("plugin_summary", selectedSummary);
				// Server update info is attached only for rows flagged with bit 0x2000 that have a
				// server entry.
				if ((selectedSummary.getPluginState() & 0x2000) == 8192
						&& (updateInfoMap != null) && (!updateInfoMap.isEmpty())
						&& (!(updateInfoMap.get(selectedSummary.getId()) == null))) {
					intent.putExtra("plugin_update_info",
							(Parcelable) updateInfoMap
									.get(selectedSummary.getId()));
				}
				// Request code 1 is what onActivityResult checks for.
				startActivityForResult(intent, 1);
			}
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Resets the lists, maps, flags and mode as in onCreate while keeping the same objects,
		// then requests fresh data; the bind and register calls are guarded against doing the same
		// work twice.
		showLoading();
		if (null == this.listItems) {
			listItems = new ArrayList();
		} else {
			listItems.clear();
		}
		if (null == this.availableMap)
			availableMap = new TreeMap();
		else {
			availableMap.clear();
		}
		if (null == this.installedSummaries)
			installedSummaries = new TreeMap();
		else {
			installedSummaries.clear();
		}
		if ((null != this.installedMap) && (!installedMap.isEmpty())) {
			installedMap.clear();
		}
		if ((null != updateInfoMap) && (!updateInfoMap.isEmpty())) {
			updateInfoMap.clear();
		}
		viewState = ActivitState.NORMAL;
		manageButton.setText(getString(R.string.plugin_management));
		dataReceived = false;
		pluginsLoaded = false;
		pendingRefresh = false;
		operationFinished = false;
		adapter.notifyDataSetChanged();
		bindPluginService();
		registerPackageReceiver();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
