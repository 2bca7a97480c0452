package com.iflytek.inputmethod.setting.apprecommend.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.setting.view.TabHost;
import com.iflytek.inputmethod.setting.view.TabInfo;

import java.util.ArrayList;

/**
 * A vertical layout with an optional strip of tab buttons on top and the pages of the tabs below
 * it, one page shown at a time. Subclasses fill tabInfos (populateTabItems), give the pages
 * (addTabViews) and decide what selecting a tab does (selectTab).
 */
public abstract class AppRecommendBaseTabView extends LinearLayout implements View.OnClickListener {

    protected Context baseContext;
    protected TabHost tabHost;
    /** The tab selected first. */
    protected int recommendTabIndex;
    protected ArrayList tabInfos;
    /** The strip of tab buttons; null when there is a single tab. */
    protected ViewGroup tabContainer;
    protected int currentTab;
    private FrameLayout pageContainer;
    private TabCallback tabCallback;
    private boolean started;

    public AppRecommendBaseTabView(Context context, TabHost tabHost) {
        super(context);
        this.baseContext = context;
        this.tabHost = tabHost;
    }

    public View getView() {
        return this;
    }

    /** Adds the strip of tab buttons on top of this view. */
    protected void createTabContainer(Context context) {
        LinearLayout strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        strip.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tabContainer = strip;
        addView(strip);
    }

    /** Fills tabInfos when no tab was given yet, and adds a button for each tab to the strip. */
    protected void initTabs(Context context) {
        if (tabInfos == null) {
            tabInfos = new ArrayList();
            populateTabItems();
        }
        if (tabContainer != null) {
            tabContainer.removeAllViews();
            for (int i = 0; i < tabInfos.size(); i++) {
                AppRecommendTabButton button = new AppRecommendTabButton(context);
                button.bindTab((TabInfo) tabInfos.get(i));
                button.setOnClickListener(this);
                tabContainer.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
            }
        }
    }

    /** Adds the tabs of the top classes to tabInfos. */
    protected abstract void populateTabItems();

    /** Adds the pages, in tab order, below the strip. */
    protected final void addTabViews(ArrayList views) {
        pageContainer = new FrameLayout(baseContext);
        pageContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        for (Object view : views) {
            if (view != null) {
                pageContainer.addView((View) view);
            }
        }
        addView(pageContainer);
        showPage(currentTab);
    }

    /** Shown in a window for the first time, the view loads its content as a retry does. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!started) {
            started = true;
            onNetworkRetry(baseContext);
        }
    }

    protected final void setTabCallback(TabCallback callback) {
        tabCallback = callback;
    }

    /** Shows the page of the tab and marks its button, without the work selectTab does. */
    protected final void selectInitialTab(int index) {
        currentTab = index;
        showPage(index);
        if (tabContainer != null) {
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                View child = tabContainer.getChildAt(i);
                if (child instanceof AppRecommendTabButton) {
                    if (i == index) {
                        ((AppRecommendTabButton) child).setPressedState();
                    } else {
                        ((AppRecommendTabButton) child).setNormalState();
                    }
                }
            }
        }
    }

    private void showPage(int index) {
        if (pageContainer == null) {
            return;
        }
        for (int i = 0; i < pageContainer.getChildCount(); i++) {
            pageContainer.getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }

    /** Called before a tab chosen by the user is selected. */
    public void onTabChanging(int tabIndex) {
    }

    /** Selects the tab: switches the page and the buttons. */
    public abstract void selectTab(int tabIndex);

    /** Loads again after a failure. */
    public abstract void onNetworkRetry(Context context);

    private void changeTab(int index) {
        onTabChanging(index);
        selectTab(index);
        showPage(currentTab);
        if (tabCallback != null) {
            tabCallback.onRefresh();
        }
    }

    /** Page scroll state changes need nothing here. */
    public void onPageScrollStateChanged(int state) {
    }

    /** Page scrolling needs nothing here. */
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    /** A page was swiped to. */
    public void onPageSelected(int position) {
        changeTab(position);
    }

    @Override
    public void onClick(View view) {
        if (tabContainer == null) {
            return;
        }
        int index = tabContainer.indexOfChild(view);
        if (index >= 0) {
            changeTab(index);
        }
    }
}
