/*
 * Shows the skins of one theme category in a four-column grid, fed by a bound
 * SettingSkinDataService. onCreate binds the service, and registerCallbacks, onStart and
 * onNewIntent register this activity for local and network skin callbacks. loadSkins reads the
 * category from the current intent and either shows skins the service already holds or asks for
 * the first page. Results arrive in onRecommendListLoaded or onRecommendStatus, which append to
 * skinList and switch between the loading, retry and content views. onFinished asks for the next
 * page while hasMore is true and loadingMore is false; the destroyed flag makes late callbacks
 * return.
 */
package com.iflytek.inputmethod.setting.skin.theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.NetworkRecommendSkin;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.basic.PreferenceHintPopup;
import com.iflytek.inputmethod.setting.skin.NetSkinAdapter;
import com.iflytek.inputmethod.setting.skin.OnFinishListener;
import com.iflytek.inputmethod.setting.skin.flags.SkinFlags;
import com.iflytek.inputmethod.setting.skin.manager.callback.LocalSkinCallback;
import com.iflytek.inputmethod.setting.skin.manager.callback.NetSkinCallback;
import com.iflytek.inputmethod.setting.skin.manager.callback.StatusProvider;
import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.NetSkinData;
import com.iflytek.inputmethod.setting.skin.manager.impl.SettingSkinDataService;
import com.iflytek.util.DebugLog;
import com.iflytek.util.DisplayUtils;

import java.util.ArrayList;

public class ThemeClassifySubActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
		OnOperationResultListener, OnFinishListener, StatusProvider, LocalSkinCallback, NetSkinCallback {

	private ImageView backButton;
	
	private RelativeLayout closeButton;
	
	private TextView titleView;
	private GridView gridView;
	private NetSkinAdapter gridAdapter;
	protected OperationManager operationManager;

	private LinearLayout contentLayout;
	protected LinearLayout retryLayout;
	protected TextView statusText;
	protected ProgressBar loadingBar;
	protected ImageView retryIcon;

	private String themeName;
	private long themeId;
	/**
	 * Passed to each DisplayUtils.showToastTip call and replaced by what it returns.
	 */
	protected Toast toast;	//防止重复显示Toast
	/**
	 * Collects every page shown in the grid. loadSkins and onRecommendListLoaded append to it and
	 * onNewIntent empties it; whether it is empty decides between the retry view and a toast when
	 * a request fails.
	 */
	private ArrayList skinList;
	SettingSkinDataService skinDataService;
	/**
	 * True once bindService has succeeded; it prevents a second bind and decides whether onDestroy
	 * unbinds.
	 */
	boolean serviceBound;
	/**
	 * Comes from isSkinAvailable in loadSkins and onFinished, or from the result's flag; false
	 * makes onFinished return at once.
	 */
	private boolean hasMore;
	protected PreferenceHintPopup tipView;
	/**
	 * Set when onFinished sends a page request and cleared by either result callback, so the same
	 * page is not requested twice.
	 */
	private boolean loadingMore;
	/**
	 * Value returned by the latest calcOffset call; onDestroy passes it to removeRecommendSkin.
	 */
	private long requestId;
	private boolean destroyed;
	//分类主题请求时，排除掉lastSkinId以前的主题
	private long lastSkinId;
	/**
	 * Statistics URL from the last result, forwarded to the detail screen on item click.
	 */
	private String logUrl;
	/**
	 * The intent that loadSkins reads: it comes from getIntent in onCreate and is replaced in
	 * onNewIntent, because getIntent keeps returning the first one.
	 */
	private Intent intent;
	
	//处理连接
	private ServiceConnection serviceConnection = new SubServiceConnection(this);

	//注册本地皮肤回调和网络皮肤回调
	static void registerCallbacks(ThemeClassifySubActivity activity) {
		// These are the same two registrations that onStart and onNewIntent make; onDestroy undoes
		// them with removeLocalCallback(1) and removeCallback(2).
		activity.skinDataService.addLocalCallback(1, activity);
		activity.skinDataService.registerCallback(2, activity);
	}

	@Override
	public final void onListLoaded(ArrayList list) {
	}

	//加载下一页皮肤信息
	@Override
	public final void onFinished() {
		// Returns when no further page is known or one is already in flight.
		if (!hasMore || loadingMore) {
			return;
		}

		// Without network or before binding, only a toast is shown and loadingMore stays false, so
		// a later onFinished can try again.
		if (!ImeEnvironment.getInstance().isNetworkAvailable(this) || skinDataService == null) {
			String message = getString(R.string.msg_no_network);
			toast = DisplayUtils.showToastTip(this, toast, message);
			return;
		}

		// When the service reports no more skins, hasMore is cleared so that later calls stop at
		// the first check.
		boolean remainAvailable = skinDataService.isSkinAvailable(themeId);
		if (!remainAvailable) {
			hasMore = false;

			String message = getString(R.string.msg_no_more_data);
			toast = DisplayUtils.showToastTip(this, toast, message);
			return;
		} else {
			hasMore = true;
		}
		
		loadingMore = true;
		
		// The next page starts after the net id of the last skin the service holds for this
		// category, or at 0 when it holds none; for example, cached ids ending at 57 give
		// lastSkinId 57.
		final ArrayList listNetSkins = skinDataService.getSkinsByClass(themeId);
		long lastId = 0L;
		if (listNetSkins != null && listNetSkins.size() > 0) {
            NetSkinData lastSkinData= (NetSkinData) listNetSkins.get(listNetSkins.size()-1);
            if (lastSkinData != null) {
            	lastId = lastSkinData.getNetId();
			}      
		}
		lastSkinId = lastId;
		requestId = skinDataService.calcOffset(lastSkinId,themeId);
		if (tipView == null) {
			tipView = new PreferenceHintPopup(this, getWindow().getDecorView());
		}
		// The hint popup stays up while the page loads; showRetry, showContent and
		// onRecommendStatus schedule its dismissal.
		tipView.showHintPopup(2131362969);
	}

	@Override
	public final void onThemeChanged() {
	}

	/**
	 * Hides the grid and turns the retry layout into a non-clickable loading indicator, with the
	 * spinner shown and the retry icon hidden.
	 */
	final void showLoading() {

		contentLayout.setVisibility(View.GONE);

		statusText.setText(R.string.loading_message);

		retryLayout.setClickable(false);
		loadingBar.setVisibility(View.VISIBLE);
		retryLayout.setVisibility(View.VISIBLE);
		retryIcon.setVisibility(View.GONE);

	}

	/**
	 * Switches to the clickable failed state only when the retry layout is already visible from
	 * showLoading; in every case it hides the grid and schedules the hint popup's dismissal.
	 */
	private void showRetry() {

		if (retryLayout.getVisibility() == View.VISIBLE) {
			loadingBar.setVisibility(View.GONE);
			statusText.setText(R.string.msg_loading_failed);

			retryLayout.setClickable(true);
			retryIcon.setVisibility(View.VISIBLE);
		}

		contentLayout.setVisibility(View.GONE);

		if (tipView != null) {
			tipView.setDismissBlocked(destroyed);
			tipView.scheduleDismiss();
		}

	}

	/**
	 * Hides the retry layout if it is showing, then shows the grid and schedules the hint popup's
	 * dismissal.
	 */
	private void showContent() {

		if (retryLayout.getVisibility() == View.VISIBLE) {
			retryLayout.setVisibility(View.GONE);
			retryLayout.setClickable(false);
		}

		contentLayout.setVisibility(View.VISIBLE);

		if (tipView != null) {
			tipView.setDismissBlocked(destroyed);
			tipView.scheduleDismiss();
		}

	}

	@Override
	public final int getStatus(int type, String name) {
		if (skinDataService != null) {
			return skinDataService.getSkinFlags(type, name);
		} else {
			return SkinFlags.NO_FLAGS;
		}
	}

	//加载皮肤数据主函数
	final void loadSkins() {

		// Returns quietly until both the service and an intent are present; the category name
		// falls back to a string resource, and a missing id falls back to 0.
		final Intent intent = this.intent;
		if (skinDataService == null) {
			return;
		}

		if (intent == null) {
			return;
		}

		themeName = intent.getStringExtra("ClassiflyThemeName");
		if (themeName == null) {
			themeName = getString(R.string.theme_classification_name_default);
		}
		themeId = intent.getLongExtra("ClassiflyThemeId", 0L);

		final ArrayList listNetSkins = skinDataService.getSkinsByClass(themeId);

		titleView.setText(themeName);
		// With nothing cached, it requests the first page from offset 0 if the network is up;
		// otherwise it shows the retry view and a no-network toast.
		if (listNetSkins == null || listNetSkins.isEmpty()) {
			if (ImeEnvironment.getInstance().isNetworkAvailable(this)) {
				showLoading();
				requestId = skinDataService.calcOffset(0L,themeId);
			} else {
				showRetry();
				String message = getString(R.string.msg_no_network);
				toast = DisplayUtils.showToastTip(this, toast, message);
			}
		} else {
			skinList.addAll(listNetSkins);
			gridAdapter.setItems(skinList);
			showContent();
		}

		// Registers this activity with the adapter only when the service reports more skins;
		// hasMore is never set to false here.
		boolean remainAvailable = skinDataService.isSkinAvailable(themeId);
		if (remainAvailable) {
			hasMore = true;
			gridAdapter.setListener(this);
		}

	}

	@Override
	public final void onSkinUpdated(int skinType, int index, LocalSkinData skinData) {
		if (skinDataService != null) {
			gridAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public final void onRecommendStatus(int status, long click) {

		if (destroyed) {
			return;
		}

		String message = getString(R.string.skin_exists_failed_message);
		toast = DisplayUtils.showToastTip(this, toast, message);
		if (tipView != null) {
			tipView.setDismissBlocked(destroyed);
			tipView.scheduleDismiss();
		}

		loadingMore = false;
		if (skinList == null || skinList.isEmpty()) {
			showRetry();
		}
	}

	@Override
	public final void onSkinDetailLoaded(NetworkRecommendSkin skins, long click,String javaSessionId) {
	}

	//从网络获取皮肤数据的回调
	@Override
	public final void onRecommendListLoaded(ArrayList netSkins, long click, boolean hasMore,String logUrl) {

		if (destroyed) {	//当请求归来时，本界面已经销毁，则直接返回
			return;
		}
		
		// click is reported as cid, and lastSkinId as mid; lastSkinId stays 0 until onFinished
		// sets it.
		String categoryId = String.valueOf(click);
		// 上报统计
		OperationManager controller = operationManager;
		String mid = String.valueOf(lastSkinId);
		this.logUrl = logUrl;
		if (DebugLog.isDebugLogging()) {
			DebugLog.d(TAG, "collectStat: logUrl = " + logUrl);
		}
		// Posts the statistic only with an operation manager, a non-empty logUrl and network; for
		// example, logUrl "u", click 5 and lastSkinId 0 give "u?gid=6&cid=5&a=browse&mid=0".
		if (controller != null && !TextUtils.isEmpty(logUrl) && ImeEnvironment.getInstance().isNetworkAvailable(this)) {
			StringBuilder builder = new StringBuilder();
			builder.append(logUrl);
			builder.append('?');
			builder.append("gid=").append(6).append('&');
			builder.append("cid=").append(categoryId).append("&");
			builder.append("a=").append("browse");
			if (mid != null) {
				builder.append('&');
				builder.append("mid=").append(mid);
			}
			controller.postStatistics(builder.toString());
		}

		// A non-empty page is appended and hasMore takes the result's flag; an empty page gives a
		// toast if skins are already visible, or the retry view if not.
		if (netSkins != null && !netSkins.isEmpty()) {

			skinList.addAll(netSkins);
			showContent();
			gridAdapter.setItems(skinList);
			this.hasMore = hasMore;
			loadingMore = false;
		} else {
			if (skinList != null && !skinList.isEmpty()) {
				if (!destroyed) {
					String message = getString(R.string.skin_exists_failed_message);
					toast = DisplayUtils.showToastTip(this, toast, message);
				}
			} else {
				showRetry();
			}
			loadingMore = false;
		}
	}

	@Override
	public final void onEmpty() {
	}

	@Override
	public void onClick(View view) {
		final int id = view.getId();
		if (id == R.id.back_button) {
			finish();
		} else if (id == R.id.close_button){
			finish();
		} else if (id == R.id.retry_load_skins) {
			if (ImeEnvironment.getInstance().isNetworkAvailable(this) && skinDataService != null) {
				requestId = skinDataService.calcOffset(0L,themeId);
				showLoading();
			} else {
				showRetry();
				String message = getString(R.string.msg_no_network);
				toast = DisplayUtils.showToastTip(this, toast, message);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestFeature has to come before setContentView, which Android requires for window
		// features.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.theme_classify_sub);
		intent = getIntent();
		closeButton = (RelativeLayout)findViewById(R.id.close_button);
		backButton = (ImageView) findViewById(R.id.back_button);
		titleView = (TextView) findViewById(R.id.theme_classify_title);
		gridView = (GridView) findViewById(R.id.theme_classify_sub_grid);
		gridView.setOnItemClickListener(this);
		gridAdapter = new NetSkinAdapter(this, this);
		gridAdapter.setColumnCount(4);
		gridView.setNumColumns(4);
		gridView.setAdapter(gridAdapter);
		// An empty list is attached at once, and the same instance later collects every page.
		skinList = new ArrayList();
		gridAdapter.setItems(skinList);
		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		
		contentLayout = (LinearLayout) findViewById(R.id.normal_scroller);
		retryLayout = (LinearLayout) findViewById(R.id.retry_load_skins);
		statusText = (TextView) findViewById(R.id.loading_status_text);
		loadingBar = (ProgressBar) findViewById(R.id.loading_progress_bar);
		retryIcon = (ImageView) findViewById(R.id.retry_load_icon);
		retryLayout.setOnClickListener(this);
		
		if (!serviceBound) {	//将ServiceConnection实例和与要绑定service的intentd对象作为参数传进去，绑定成功返回true
			serviceBound = bindService(new Intent(this, SettingSkinDataService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		}
		
		// This manager is used only to post the browse statistic in onRecommendListLoaded.
		if (operationManager == null) {
			final ImeEnvironment env = ImeEnvironment.getInstance();
			operationManager = BlcController.newInstance(this, env, env.getAppConfig()).obtain(this, false);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (tipView != null) {
			tipView.dismiss();
		}

		destroyed = true;

		if (skinDataService != null) {	//退出此界面时，从列表和异步线程里面都移除各种listener
			skinDataService.removeRecommendSkin(requestId);
			skinDataService.removeLocalCallback(1, this);
			skinDataService.removeCallback(2);
		}

		if (serviceBound) {
			unbindService(serviceConnection);	//解绑
			skinDataService = null;
			serviceBound = false;
		}
	}

	//某一主题图被点击，跳转到主题详情页
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (skinDataService == null) {
		    return;
		}
		
		final Context cxt = getBaseContext();
		Intent intent = new Intent(cxt, ThemeClassifyDetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		intent.putExtra("ClassiflyThemeId", themeId);
		intent.putExtra("SelectedThemeIndex", position);
		intent.putExtra("ClassiflyThemeLogUrl", logUrl);
		startActivity(intent);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);

		this.intent = intent;

		if (skinList == null) {
			skinList = new ArrayList();
		} else {
			skinList.clear();
		}
		
		if (serviceBound) {
			if (skinDataService != null) {
				skinDataService.addLocalCallback(1, this);
				skinDataService.registerCallback(2, this);
				loadSkins();
			}
		} else {
			serviceBound = bindService(new Intent(this, SettingSkinDataService.class), serviceConnection,Context.BIND_AUTO_CREATE);
		}
	}

	@Override
	protected void onPause() {

		super.onPause();

		if (skinDataService != null) {
			skinDataService.refresh();
		} 
	}

	@Override
	public void onResult(int requestType, OperationInfo item, long networkflag, int resultCode) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// With no items yet and no retry screen up, the loading state shows until loadSkins or a
		// result replaces it.
		if (skinList != null && skinList.size() > 0) {
			gridAdapter.setItems(skinList);
		} else if (retryLayout.getVisibility() != View.VISIBLE || loadingBar.getVisibility() != View.GONE) {
			showLoading();
		}
	}

	@Override
	protected void onStart() {

		super.onStart();

		if(skinDataService!=null){
			skinDataService.addLocalCallback(1, this);
			skinDataService.registerCallback(2, this);
		} 
		
	}

	private static final String TAG = ThemeClassifySubActivity.class.getSimpleName();
}
