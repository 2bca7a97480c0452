/*
 * Lists skins in a ListView and pages more of them in from the network when the "more" text button
 * is tapped. A tap puts the button in a waiting state and asks a new OperationManager for the page
 * after lastSkinId. onResult forwards the reply as handler message 0, and handleSkinInfoResult,
 * reachable from outside through dispatchSkinInfoResult, appends the page, advances lastSkinId and
 * skinCount, and may request again right away. The button returns to normal once no request is
 * out, or in onStop, which also cancels the pending request. Once hasMore is cleared, later taps
 * only show the "no more" toast.
 */
package com.iflytek.inputmethod.setting.skin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.business.operation.entity.NetworkSkinInfo;
import com.iflytek.business.operation.entity.NetworkSkinInfoItem;
import com.iflytek.business.operation.factory.OperationManagerFactory;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.interfaces.OperationManager;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.inputmethod.pad.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

import unnamed.AppConfig;
import unnamed.AppContextHolder;
import unnamed.InstallCompleteReceiver;
import unnamed.SkinActivityHandler;
import unnamed.SkinItem;
import unnamed.SkinListAdapter;

/**
 * 皮肤页面
 * */
public class SettingSkinActivity extends Activity implements View.OnClickListener,
		OnOperationResultListener, HttpContext {
	// 皮肤list 适配器
	private SkinListAdapter adapter;
	// 皮肤List
	private ListView listView;
	// waiting的progressBar
	private ProgressBar progressBar;
	// 更多皮肤的textview 按钮
	private TextView moreTextView;
	// 网络超时等错误的toast
	private Toast networkErrorToast;
	// 没有更多皮肤的toast
	private Toast noMoreToast;
	// 记录最后一个的id
	private int lastSkinId = 0;
	// 现有皮肤的数量
	private int skinCount = 0;
	// 是否还有更多皮肤的flag
	private boolean hasMore = true;
	// 更多皮肤请求的id
	private long moreRequestId;
	// 运营类
	private OperationManager operationManager;

	private Handler handler = new SkinActivityHandler(this);

	// 安装完成广播
	private BroadcastReceiver installReceiver = new InstallCompleteReceiver(this);

	// 供外部类获取皮肤list 适配器
	public static SkinListAdapter getAdapter(SettingSkinActivity activity) {
		return activity.adapter;
	}

	// 初始化view
	private void initViews() {
		noMoreToast = Toast.makeText(this, R.string.setting_skin_no_more_message, Toast.LENGTH_SHORT);
		networkErrorToast = Toast.makeText(this, R.string.network_connection_exception, Toast.LENGTH_SHORT);
		listView = (ListView)findViewById(R.id.setting_skin_listview);
		progressBar = (ProgressBar) findViewById(R.id.setting_skin_more_progressbar);
		moreTextView = (TextView) findViewById(R.id.setting_skin_more_textview);
		moreTextView.setClickable(true);
		moreTextView.setOnClickListener(this);
		adapter = new SkinListAdapter(this, listView);
		listView.setAdapter(adapter);
		// lastSkinId and skinCount start at 0 whatever loadSkins shows, so the first network
		// request is sent with "0" and the total is compared only against network pages.
		adapter.loadSkins();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_skin_layout);
		setTitle(R.string.setting_skin_title);

		// Registered before the views exist and paired with the unregister in onDestroy;
		// InstallCompleteReceiver gets this activity so it can act on the install-complete
		// broadcast.
		registerReceiver(installReceiver, new IntentFilter("com.iflytek.inputmethod.action_theme_install_complete"));

		initViews();
	}

	@Override
	public void onResult(int type, OperationInfo operationInfo, long id, int status) {
		// Does no UI work itself: status goes in arg1, type in arg2 and the OperationInfo in obj
		// of message 0, and they must be read back in that order.
		handler.obtainMessage(0, status, type, operationInfo).sendToTarget();
	}

	// 处理皮肤列表数据结果
	private void handleSkinInfoResult(int type, int status, OperationInfo operationInfo) {
		// Only type 18 is handled; a result of any other type falls through the switch and changes
		// nothing, not even the button state.
		switch (type) {
			// 获取更多皮肤
			case 18:
				// 请求失败，弹出toast
				if (status != 0) {
					networkErrorToast.show();
					// 请求成功
				} else {
					NetworkSkinInfo networkSkinInfo = (NetworkSkinInfo) operationInfo;
					if(networkSkinInfo != null) {
						List<NetworkSkinInfoItem> InfoList = networkSkinInfo.getSkinInfoList();
						List<SkinItem> items = new ArrayList<SkinItem>();
						// 正常显示
						if(InfoList != null && !InfoList.isEmpty()) {
							// skinCount grows by the page size before the total check below; for
							// example, pages of 10, 10 and 5 against a total of 25 give 10, 20 and
							// 25, so hasMore turns false after the third.
							skinCount += InfoList.size();
							for(int i = 0; i < InfoList.size(); i++) {
								// A null version becomes 0; otherwise the string is parsed, so
								// "2.1" gives 2.1f, and a non-numeric string makes Float.valueOf
								// throw NumberFormatException.
								float version;
								if(InfoList.get(i).getVersion() != null) {
									version = Float.valueOf(InfoList.get(i).getVersion());
								} else {
									version = 0;
								}
								// Each network item is wrapped with the constant 3 and two null
								// arguments; the image URL, name, description, file name and skin
								// URL come from the response.
								SkinItem item = new SkinItem(null,
										InfoList.get(i).getImageUrl(),
										InfoList.get(i).getName(),
										InfoList.get(i).getDesc(),
										InfoList.get(i).getFileName(),
										3,
										null,
										InfoList.get(i).getSkinUrl(),
										version);
								items.add(item);
							}
							// items and InfoList have the same size, so this reads the id of the
							// page's last entry, which becomes the cursor for the next
							// getMoreSkinInfo call.
							lastSkinId = InfoList.get(items.size() - 1).getId();
						}

						// Checked even for an empty page, so an empty reply also stops paging once
						// the running count has reached the server's total.
						if (skinCount >= networkSkinInfo.getTotal()) {
							hasMore = false;
						}
						if (items.isEmpty()) {
							// 没有皮肤显示
							noMoreToast.show();
						} else {
							// When addSkins returns false and the server has more, the next page
							// is requested at once with the updated lastSkinId. The early return
							// keeps the button in its waiting state until that reply arrives.
							if(!adapter.addSkins(items)) {
								// 没有更多皮肤显示
								if(hasMore) {
									// 自动请求一次更多皮肤
									moreRequestId = operationManager.getMoreSkinInfo(String.valueOf(lastSkinId));
									return;
								} else {
									noMoreToast.show();
								}
							}
						}
					}

				}
				// This runs after every type-18 result, success or failure, unless a follow-up
				// request was sent, so the button leaves its waiting state once no request is out.
				progressBar.setVisibility(View.GONE);
				moreTextView.setGravity(Gravity.CENTER);
				moreTextView.setText(R.string.setting_skin_more_button_text);
				moreTextView.setClickable(true);
				break;
		}
	}

	// 供外部Handler转交皮肤列表数据结果
	public static void dispatchSkinInfoResult(SettingSkinActivity activity, int type, int status,
			OperationInfo operationInfo) {
		// Static bridge that lets code outside the class run the private result handling on this
		// activity.
		activity.handleSkinInfoResult(type, status, operationInfo);
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	protected void onStop() {
		super.onStop();
		if(operationManager != null) {
			// operationManager is null until the first tap, so nothing is cancelled or reset
			// before then; only the latest request id is cancelled, which may belong to an
			// automatic follow-up.
			operationManager.cancel(moreRequestId);
			progressBar.setVisibility(View.GONE);
			moreTextView.setGravity(Gravity.CENTER);
			moreTextView.setText(R.string.setting_skin_more_button_text);
			moreTextView.setClickable(true);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(installReceiver);
		super.onDestroy();
	}

	// 获取http http proxy
	@Override
	public HttpHost getHttpHost() {
		return AppConfig.getInstance().getHttpHost();
	}

	// 获取http http 代理用户角色域
	@Override
	public UsernamePasswordCredentials getUserPasswordCred() {
		return AppConfig.getInstance().getUserPasswordCred();
	}

	@Override
	public void onClick(View arg0) {
		// Hides a network error toast still on screen before a new request or the no-more toast.
		networkErrorToast.cancel();
		// 如果有更多皮肤，发送请求
		if(hasMore) {
			progressBar.setVisibility(View.VISIBLE);
			moreTextView.setGravity(Gravity.LEFT);
			moreTextView.setText(R.string.setting_skin_waiting_button_text);
			// An unclickable button keeps a second request from starting while one is out;
			// handleSkinInfoResult or onStop makes it clickable again.
			moreTextView.setClickable(false);
			// Each tap builds a new OperationManager, with this activity as both listener and
			// HttpContext, and it replaces the one onStop would cancel through.
			operationManager = OperationManagerFactory.newInstance(this, this, AppConfig.getInstance().getOperationConfig(), AppContextHolder.get());
			moreRequestId = operationManager.getMoreSkinInfo(String.valueOf(lastSkinId));
		// 如果没有更多皮肤，弹出toast
		} else {
			if(AppConfig.getInstance().getSdkVersion() < 11) {
				noMoreToast.cancel();
			}
			noMoreToast.show();
		}
	}
}
