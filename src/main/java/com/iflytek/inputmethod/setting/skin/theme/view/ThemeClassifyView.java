/*
 * Shows theme categories from the network as a two-column grid and pages through them.
 * ThemeNetworkLoader requests pages and reports back through the SkinListCallback methods. Each
 * page is cached in ThemeClassCache and merged into items, and the grid is updated by posting
 * messages to ThemeClassifyHandler. skinId is the paging cursor: loadData resets it to 0 and
 * onFinished advances it to the last item's net id, while loading and hasMore keep one request in
 * flight and stop paging at the reported total. A feedback popup appears once content has been
 * shown and the tab is visible.
 */
package com.iflytek.inputmethod.setting.skin.theme.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.business.operation.entity.NetworkClassSkinItem;
import com.iflytek.cache.entity.ThemeClassData;
import com.iflytek.cache.manager.CacheManager;
import com.iflytek.cache.table.ThemeClassCache;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.skin.SkinListCallback;
import com.iflytek.inputmethod.setting.skin.ThemeNetworkLoader;
import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.NetClassSkinData;
import com.iflytek.inputmethod.setting.skin.theme.SkinThemeAdapter;
import com.iflytek.inputmethod.setting.skin.theme.ThemeClassifySubActivity;
import com.iflytek.util.TypePopupWindow;

import java.util.ArrayList;

public final class ThemeClassifyView extends SkinThemeBaseView
	implements
		SkinListCallback
{

	private long pageId;

	/**
	 * Id of the latest loader request, kept so that onRetry can cancel it.
	 */
	protected long requestId;
	
	/**
	 * Set by the first showContent; it lets later visibility or tab changes show the popup.
	 */
	private boolean pendingShow;
	
	/**
	 * True while this tab is visible or selected; showPopupIfNeeded shows nothing otherwise.
	 */
	private boolean popupVisible;
	
	private TypePopupWindow typePopup;
	
	protected ArrayList items;
	
	SkinThemeAdapter adapter;
	
	/**
	 * Created during construction, so it posts to the looper of the thread that built the view.
	 */
	private Handler handler = new ThemeClassifyHandler(this);
	
	private long themeClassId;
	
	/**
	 * Entries received over all pages, compared with the server total to decide hasMore.
	 */
	private int loadedCount;
	
	private String themeClassName;
	
	private ThemeNetworkLoader skinLoader;
	
	public ThemeClassifyView(Activity activity)
	{
		super(activity);
		loadingLayout.setOnClickListener(this);
		skinLoader = new ThemeNetworkLoader(activity);
		skinLoader.setCallback(this);
		items = new ArrayList();
	}

	// appends the entries whose resource id is not yet in the first list
	private static void addNewItems(ArrayList items1, ArrayList items2)
	{
		// items1Size is read once, so entries appended here are never compared with later entries
		// of items2, and duplicates within items2 are all kept.
		int items1Size = items1.size();
		int items2Size = items2.size();
		boolean find = false;
		for( int i = 0; i < items2Size; i++ )
		{
			NetClassSkinData netSkinData = (NetClassSkinData)items2.get(i);
			if( netSkinData == null )
				continue;
			find = false;
			for( int n = 0; n < items1Size; n++ )
			{
				NetClassSkinData netSkinData1 = (NetClassSkinData)items1.get(n);
				// An entry with a null resource id counts as found as soon as items1 has any
				// element, so it is appended only while items1 is empty.
				if( netSkinData.getResId() == null )
				{
					find = true;
					break;
				}
				if (( netSkinData.getResId() != null) && (netSkinData.getResId().equals(netSkinData1.getResId()))){
					find = true;
					break;
				}
			}
			if( find == false )
				items1.add(netSkinData);
		}
	}
	
	private void showPopupIfNeeded()
	{
		int blcValue = BlcConfig.getConfigValue("110014");
		// config value 2: always shown, 1: only on a Wi-Fi network
		boolean needShow = (blcValue == 2)
							|| (blcValue == 1 && ImeEnvironment.getInstance().isWifiNetworkType(activity));

		// The popup is shown only when it is not already showing, the tab is visible and the
		// activity is not finishing; a missing popup or content view skips it.
		if( needShow && typePopup != null && contentView != null && !typePopup.isShowing()
				&& popupVisible && !activity.isFinishing() )
		{
			ViewGroup parent = (ViewGroup)contentView.getParent();
			if( parent != null )
			{
				// The negative offset lifts the popup up over the parent. For example, a height of
				// 1001 gives -(950.95 + 0.5), which the int cast truncates to -951.
				int offsetY = (int)( -(parent.getHeight() * 0.95f + 0.5) );
				typePopup.showAsDropDown(parent, 0, offsetY);
			}
		}		
	}

	@Override
	public final void onFinished()
	{
		// Paging runs only when more items remain, no request is in flight and the network is up,
		// so repeated end-of-list calls start at most one request.
		if( hasMore && !loading && ImeEnvironment.getInstance().isNetworkAvailable(activity))
		{
			if( items != null && !(items.isEmpty()) )
			{
				int size = items.size();
				if( size > 0 )
				{
					NetClassSkinData data = (NetClassSkinData)items.get(size - 1);
					if( data != null )
					{
						// The last item's net id becomes the cursor for the next page; if items is
						// empty, the previous skinId is kept.
						this.skinId = data.getNetId();
					}
				}
			}
			requestId = skinLoader.loadThemeClasses(skinId);
			loading = true;
			showLoading();
		}		
	}

	@Override
	protected final void loadData()
	{
		// Resets the cursor so that this load starts at the first page.
		skinId = 0;
		// The adapter is built once over the shared items list; later calls only reload.
		if( adapter == null )
		{
			adapter = new SkinThemeAdapter(activity, items);
			adapter.setListener(this);
			adapter.setColumnCount(2);
			adapter.useSmallScale();
			gridView.setNumColumns(2);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(this);
		}
		if( ImeEnvironment.getInstance().isNetworkAvailable(activity))
		{
			requestId = skinLoader.loadThemeClasses(0);
			loading = true;
		} else {
			showError();
			if( visible )
			{
				showTip(R.string.all_error_network);
			}
		}
	}

	@Override
	public final void initView(Context context)
	{
		super.initView(context);
		TextView textView = new TextView(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(params);
		textView.setText(R.string.feed_back_send);
		textView.setTextSize(19);
		textView.setBackgroundResource(R.drawable.theme_suggestion_bg);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(activity.getResources().getColor(R.color.theme_suggest_text));
		textView.setOnClickListener(new FeedbackClickListener(this,context));
		// The popup is set not to take focus or need the input method, and to accept outside
		// touches, with no background and with clipping off.
		typePopup = new TypePopupWindow(context);
		typePopup.setWidth((int)activity.getResources().getDimension(R.dimen.suggestion_menu_width));
		typePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		typePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		typePopup.setBackgroundDrawable(null);
		typePopup.setFocusable(false);
		typePopup.setOutsideTouchable(true);
		typePopup.setContentView(textView);
		typePopup.setClippingEnabled(false);
		typePopup.setAnimationStyle(R.style.suggestion_menu_anim);
	}

	@Override
	public final void onClick(View view)
	{
		// Tapping the error layout retries from the first page.
		if( view.getId() == R.id.network_error )
		{
			if( ImeEnvironment.getInstance().isNetworkAvailable(activity))
			{
				requestId = skinLoader.loadThemeClasses(0);
				showLoading();
			} else {
				showError();
				showTip(R.string.all_error_network);
			}
		}
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int index, long id)
	{
		// The tapped category's class name and net id, along with logUrl, are handed to
		// ThemeClassifySubActivity.
		themeClassName = ((NetClassSkinData)items.get(index)).getClassName();
		themeClassId = ((NetClassSkinData)items.get(index)).getNetId();

		Intent intent = new Intent();
		intent.setClass(activity,ThemeClassifySubActivity.class);
		intent.putExtra("ClassiflyThemeName",themeClassName);
		intent.putExtra("ClassiflyThemeId",themeClassId);
		intent.putExtra("ClassiflyThemeLogUrl", logUrl);
		activity.startActivity(intent);		
	}

	@Override
	public final void setSkinList(ArrayList list)
	{
	}

	@Override
	public final void setSkinListWithFlag(ArrayList items1, boolean status, String requestTag)
	{
		// After the base class applies the list, the popup and the loading state are cleared so
		// that paging can continue.
		super.setSkinListWithFlag(items1,status,requestTag);
		hidePopup();
		hideLoading();
		loading = false;
	}
	
	@Override
	public final void onSkinListResult(int errorId, long pageId, int comeFrom, ArrayList items1, int totalCount, String requestTag)
	{
		if (!destroyed)
		{
			hideLoading();
			handler.obtainMessage(2);
			// hasMore and loading are cleared first, so any failure below ends paging until a new
			// load.
			hasMore = false;
			loading = false;
			// Only responses from source 29 are handled; others only clear the loading state.
			if (comeFrom == 29) {
				// An error code, or a null or empty page, posts message 1 with the retry text.
				if (errorId != 0 || items1 == null || items1.isEmpty()) {
					handler.sendMessage(handler.obtainMessage(1,Integer.valueOf(R.string.all_error_try_again)));
				} else {
					// Records statistics for the request along with the cursor it used.
					super.collectStat(requestTag, String.valueOf(this.skinId),null);
					SparseArray sparseArray = null;
					if (items1 != null && items1.size() > 0) {
						// The cache returns class data that is looked up below by each item's net
						// id cast to int.
						ThemeClassCache cache = (ThemeClassCache) CacheManager
								.getInstance(activity).getCacheTable(6);
						sparseArray = cache.updateAndInsert(items1);
					}
					ArrayList newItems = new ArrayList();
					int listSize = items1.size();
					for (int i = 0; i < listSize; i++) {
						NetworkClassSkinItem networkSkinItem = (NetworkClassSkinItem) items1
								.get(i);
						NetClassSkinData netClassSkinData = new NetClassSkinData(
								networkSkinItem,
								(ThemeClassData) (sparseArray
										.get((int) networkSkinItem
												.getNetId())));
						newItems.add(netClassSkinData);
					}
					if( newItems.size() == 0)
					{
						handler.sendMessage(handler.obtainMessage(1,Integer.valueOf(R.string.all_error_try_again)));
					} else {
						// Example: a total of 25 with pages of 10, 10 and 5 gives loadedCount 10,
						// 20 and 25, so hasMore is true, true, then false. The count uses received
						// entries even when addNewItems drops duplicates.
						loadedCount += newItems.size();
						hasMore = totalCount > loadedCount;
						addNewItems(items,newItems);
						// Message 0 shows the content and refreshes the adapter on the handler
						// thread.
						handler.sendEmptyMessage(0);
					}
				}				
			}
		}		
	}

	@Override
	public final void onSkinSelected(int errorId)
	{
		// Treated as a failure: the tip depends on the network state and errorId, then the error
		// view is shown and loading is cleared.
		if (!destroyed) {
			hidePopup();
			hideLoading();
			if (visible) {
				if ( !ImeEnvironment.getInstance().isNetworkAvailable(activity)) {
					showTip(R.string.all_error_network);
				} else if (errorId == 0){
					showTip(R.string.all_error_try_again);
				} else if (errorId == 1) {
					showTip(R.string.all_error_try_again);
				}
			}
			showError();
			loading = false;
		}
	}
	
	@Override
	public final void onLocalSkinChanged(int changeType, LocalSkinData localSkinData)
	{
	}

	@Override
	protected final void showContent()
	{
		super.showContent();
		// pendingShow is set after the attempt, so a popup skipped now because the tab is hidden
		// appears once the tab becomes visible.
		showPopupIfNeeded();
		pendingShow = true;
	}

	@Override
	public final void onRetry()
	{
		// Cancels the request recorded in requestId before removing the recommended skin through
		// the listener.
		skinLoader.cancelRequest(requestId);
		if( listener != null )
		{
			listener.removeRecommendSkin(pageId);
		}
	}

	@Override
	public final void onStop()
	{
	}

	public final void dismissProgressDialog()
	{
	}

	@Override
	public final void setVisibility(int visibility)
	{
		// Becoming visible shows the popup only if content has already been shown; hiding
		// dismisses it.
		if( visibility == View.VISIBLE )
		{
			popupVisible = true;
			if( pendingShow )
			{
				showPopupIfNeeded();
			}
		} else {
			popupVisible = false;
			if( typePopup != null && typePopup.isShowing() )
			{
				typePopup.dismiss();
			}
		}
		super.setVisibility(visibility);
	}

	@Override
	public final void onResume()
	{
		// Any showing popup is dismissed before the base resume, and the adapter's images are
		// recycled afterward.
		if( typePopup != null && typePopup.isShowing() )
		{
			typePopup.dismiss();
		}
		super.onResume();
		if( adapter != null )
			adapter.recycleImages();
	}

	@Override
	public final void loadTab()
	{
		// ready is set before loadData, which starts the first page.
		ready = true;
		loadData();
		contentView.invalidate();
	}

	@Override
	public final void refreshTab()
	{
		if( adapter != null )
		{
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final int getTabType()
	{
		return 3;
	}

	@Override
	public final void selectTab(int tabIndex)
	{
		// Index 3 is this tab's own type from getTabType, so selecting it acts like becoming
		// visible.
		if( tabIndex == 3 )
		{
			popupVisible = true;
			if( pendingShow )
			{
				showPopupIfNeeded();
			}
		} else {
			popupVisible = false;
			if( typePopup != null && typePopup.isShowing() )
			{
				typePopup.dismiss();
			}
		}
	}
}
