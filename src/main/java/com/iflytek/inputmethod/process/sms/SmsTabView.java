/*
 * Two-tab SMS page: a content area stacked above a fixed-height tab bar, holding a local tab (type
 * 0) and a network tab (type 1). initHeader builds both containers before initTabBar fills the
 * tabs and bar buttons, and before initContent creates the view for initialIndex. The other tab
 * view is created lazily the first time onTabSelected picks it, and TabInfo.markDone prevents a
 * second creation. Buttons sit in the bar in tabs order, so a position indexes them directly,
 * while content views are matched by tab type because they join the container in selection order.
 */
package com.iflytek.inputmethod.process.sms;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.ColorResIds;
import com.iflytek.inputmethod.DimenResIds;
import com.iflytek.inputmethod.DrawableResourceIds;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.process.sms.local.SmsLocalTabView;
import com.iflytek.inputmethod.process.sms.network.SmsNetworkTabView;
import com.iflytek.inputmethod.setting.view.BaseTabView;
import com.iflytek.inputmethod.setting.view.TabButton;
import com.iflytek.inputmethod.setting.view.TabInfo;
import com.iflytek.inputmethod.setting.view.TabPage;
import com.iflytek.inputmethod.setting.view.TabView;

import java.util.ArrayList;

public class SmsTabView extends BaseTabView {
	/**
	 * Type 0 builds SmsLocalTabView and type 1 builds SmsNetworkTabView, both given the host as
	 * SmsTabListener; the tab's badge count is passed to setIndex.
	 */
	private void addTabView(int position) {
		TabInfo tabInfo = (TabInfo) tabs.get(position);
		TabView tabView = null;
		switch (tabInfo.getType()) {
		case 0:
			tabView = new SmsLocalTabView(context, (SmsTabListener) host);
			break;
		case 1:
			tabView = new SmsNetworkTabView(context, (SmsTabListener) host);
			break;
		default:
			break;
		}
		tabView.setVisibility(View.VISIBLE);

		if (tabView != null) {
			((TabPage) tabView).setIndex(tabInfo.getBadgeCount());
		}
		tabView.initHeader(context);
		contentContainer.addView(tabView.getView());
		tabInfo.markDone();
	}

	@Override
	public final void initHeader(Context context) {
		setBackgroundResource(ColorResIds.setting_tab_skin_listview_bg);
		setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setOrientation(VERTICAL);
		contentContainer = new LinearLayout(context);
		// Weight 1 lets the content take all the height the bar leaves, while the bar keeps the
		// fixed height read below.
		LinearLayout.LayoutParams contentLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.weight = 1.0f;
        contentContainer.setLayoutParams(contentLayout);
		addView(contentContainer);

		int barHeight = (int) getResources().getDimension(DimenResIds.vertical_67dip);
        tabBar = new LinearLayout(context);
        LinearLayout.LayoutParams layoutBar = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight);
        layoutBar.gravity = Gravity.BOTTOM;
        tabBar.setLayoutParams(layoutBar);
        tabBar.setBackgroundResource(DrawableResourceIds.setting_mian_tab_bg);
        addView(tabBar);
        
        initTabBar(context);
        initContent(context);
	}
	
	@Override
	protected final void initTabBar(Context context) {
		tabs = new ArrayList();
		Resources res = this.context.getResources();
		tabs.add(new TabInfo(null, null, res.getString(ResourceIds.sms_local), 0, null));
		tabs.add(new TabInfo(null, null, res.getString(ResourceIds.sms_network), 1, null));
		((TabInfo) tabs.get(initialIndex)).select();
		for (TabInfo info : (ArrayList<TabInfo>) tabs) {
			TabButton button = new TabButton(context);
			button.bindTab(info);
			button.setOnClickListener(this);
			tabBar.addView(button);
		}
	}

	@Override
	protected final void initContent(Context context) {
		addTabView(initialIndex);
	}

	@Override
	public final void onTabSelected(int position) {
		int size = tabs.size();
		for (int i = 0; i < size; i++) {
			TabInfo info = (TabInfo) tabs.get(i);
			// Only the selected position is created, and only once; for example, picking tab 1 for
			// the first time adds the network view as a second child.
			if (!info.isDone() && i == position) {
				addTabView(position);
				break;
			}
		}
		int count = contentContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            TabView view = (TabView) contentContainer.getChildAt(i);
            if (view != null) {
                // Children are ordered by creation, not by position, so each one is shown or
                // hidden by comparing its tab type with the selected tab's type.
                if (view.getTabType() == ((TabInfo) tabs.get(position)).getType()) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
		
		// Swaps the pressed and normal button states only when the tab actually changes;
		// reselecting the current tab leaves them as they are.
		if (position != currentIndex) {
			TabButton selectedButton = (TabButton) tabBar.getChildAt(position);
			TabButton lastPressedButton = (TabButton) tabBar.getChildAt(currentIndex);
            selectedButton.setPressedState();
            lastPressedButton.setNormalState();
		}
		currentIndex = position;
	}

	protected SmsTabView() {
		super(null, null);
	}
}
