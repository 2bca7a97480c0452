/*
 * Shows the settings screen as a content area with a bottom tab bar, creating each tab's page view
 * the first time that tab is chosen. initHeader lays out the container and bar, builds the TabInfo
 * list and buttons, then creates the page for initialIndex. After that, onPageSelected, reached
 * from clicks or handleResult, creates any missing page, shows the one matching the tab's type and
 * hides the rest. initTabBar reads the index, mShowUser and the highlight flag, so setIndex,
 * hideUserTab and setHighlightEnabled must run before initHeader to shape the bar. The lifecycle
 * methods forward to every page created so far.
 */
package com.iflytek.inputmethod.setting.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.iflytek.cache.entity.GetToastData;
import com.iflytek.inputmethod.newui.view.display.impl.ToastDataManager;
import com.iflytek.inputmethod.setting.apprecommend.view.AppRecommendTabView;
import com.iflytek.inputmethod.setting.SettingsCallback2;
import com.iflytek.inputmethod.setting.lexicon.view.DictTopTabView;
import com.iflytek.inputmethod.setting.more.MoreSettingView;
import com.iflytek.inputmethod.setting.skin.theme.view.SkinTopTabView;
import com.iflytek.inputmethod.setting.usercenter.UserCenterView;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class SettingTabView extends BaseTabView implements SettingsCallback2 {
    private Toast tipToast;
    /**
     * Left true by refresh when the user tab's button is not pressed, so onPageSelected repeats
     * refresh when index 3 is next chosen; cleared once a record is saved.
     */
    private boolean isDelay = false;
    private boolean mHighlightedFlag;
    /**
     * When true, a tab of type 3 is inserted at index 3, shifting the type 4 tab to index 4.
     */
    private boolean mShowUser = false;
    /**
     * Root view of the visible page; handleResult and onPageSelected forward calls to it.
     */
    private View mShownView;

    public SettingTabView(Activity paramActivity, SettingHost paramSettingHost) {
        super(paramActivity, paramSettingHost);
    }

    /**
     * Chooses the page class by the tab's type, not its position, since without the user tab the
     * type 4 tab sits at index 3.
     */
    private void createTabView(int paramInt) {
        TabInfo localTabInfo = (TabInfo) this.tabs.get(paramInt);
        SettingView localSettingView = null;
        switch (localTabInfo.getType()) {
            default:
                localSettingView = new MoreSettingView(this.context);
                break;
            case 0:
                localSettingView = new SkinTopTabView((Activity) this.context);
                break;
            case 1:
                localSettingView = new DictTopTabView(this.context, (SettingHost) this.host);
                break;
            case 2:
                localSettingView = new UserCenterView(this.context, (SettingHost) this.host);
                break;
            case 3:
                // Only this page type is given this view as its SettingsCallback2 listener.
                localSettingView = new AppRecommendTabView(this.context, null);
                ((AppRecommendTabView) localSettingView).setSettingListener(this);
                break;
            case 4:
                localSettingView = new MoreSettingView(this.context);
                break;
        }
        localSettingView.setVisibility(View.VISIBLE);
        // The tab's badgeCount is handed over as the page's starting index; handleResult stores a
        // page's inner index there, so a page built later opens at the position asked for.
        if (localSettingView instanceof TabPage) {
            ((TabPage) localSettingView).setIndex(localTabInfo.getBadgeCount());
        }
        localSettingView.initHeader(this.context);
        this.mShownView = localSettingView.getView();
        // Pages are appended in creation order, so a child's position in contentContainer need not
        // match its tab index; onPageSelected matches pages by tab type instead.
        this.contentContainer.addView(this.mShownView);
        // Marking the tab done keeps onPageSelected from building a second page for it.
        localTabInfo.markDone();
    }

    /**
     * Sends the result to the first SkinTopTabView among the created pages and stops; if the skin
     * page has not been built yet, nothing receives it.
     */
    public final void forwardActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        int i = this.contentContainer.getChildCount();
        for (int j = 0; ; ++j) {
            if (j >= i) {
                return;
            }
            View localView = this.contentContainer.getChildAt(j);
            boolean bool = localView instanceof SkinTopTabView;
            if (bool) {
                ((SkinTopTabView) localView).dispatchActivityResult(paramInt1, paramInt2, paramIntent);
                return;
            }
        }
    }

    /**
     * paramInt1 selects a tab and paramInt2 a position inside that tab's page; either is skipped
     * when negative. Example: handleResult(1, 2, data) selects tab 1, building its page with the
     * stored badgeCount if needed, then records 2 as tab 1's badgeCount and calls the page's
     * onPageSelected(2, data). Both parts read tabs, so initHeader must have run.
     */
    public final void handleResult(int paramInt1, int paramInt2, Intent paramIntent) {
        if (paramInt1 >= 0) {
            this.initialIndex = paramInt1;
            onPageSelected(paramInt1, paramIntent);
        }
        // currentIndex is now the tab just selected above, or the existing one when paramInt1 was
        // negative.
        if (paramInt2 >= 0) {
            ((TabInfo) this.tabs.get(this.currentIndex)).setBadgeCount(paramInt2);
            if ((this.mShownView != null) && ((this.mShownView instanceof TabPage))) {
                ((TabPage) this.mShownView).onPageSelected(paramInt2, paramIntent);
            }
        }
    }

    @Override
    protected final void initContent(Context paramContext) {
        // Runs after initTabBar inside initHeader, because createTabView reads tabs; only the
        // starting page is built here.
        createTabView(this.initialIndex);
    }

    @Override
    protected final void initTabBar(Context paramContext) {
        this.tabs = new ArrayList();
        Resources localResources = this.context.getResources();
        TabInfo localTabInfo1 = new TabInfo(localResources.getDrawable(2130837706), localResources.getDrawable(2130837708), this.context.getString(2131362994), 0, null);
        this.tabs.add(localTabInfo1);
        TabInfo localTabInfo2 = new TabInfo(localResources.getDrawable(2130837685), localResources.getDrawable(2130837686), this.context.getString(2131362996), 1, null);
        this.tabs.add(localTabInfo2);
        TabInfo localTabInfo3 = new TabInfo(localResources.getDrawable(2130837709), localResources.getDrawable(2130837710), this.context.getString(2131362998), 2, null);
        this.tabs.add(localTabInfo3);
        if (this.mShowUser) {
            TabInfo localTabInfo4 = new TabInfo(localResources.getDrawable(2130837695), localResources.getDrawable(2130837696), this.context.getString(2131362999), 3, null);
            this.tabs.add(localTabInfo4);
        }
        TabInfo localTabInfo5 = new TabInfo(localResources.getDrawable(2130837690), localResources.getDrawable(2130837694), this.context.getString(2131363003), 4, null);
        this.tabs.add(localTabInfo5);
        // initialIndex must be below the tab count: 4 without the user tab, 5 with it. The
        // selected flag makes bindTab draw this button pressed.
        TabInfo localTabInfo6 = (TabInfo) this.tabs.get(this.initialIndex);
        localTabInfo6.select();
        // Index 3 is the user tab only when mShowUser is true.
        if ((this.mShowUser) && (this.mHighlightedFlag)) {
            TabInfo localTabInfo7 = (TabInfo) this.tabs.get(3);
            localTabInfo7.setHighlighted(this.mHighlightedFlag);
        }
        Iterator localIterator = this.tabs.iterator();
        while (true) {
            if (!localIterator.hasNext())
                return;
            TabInfo localTabInfo8 = (TabInfo) localIterator.next();
            TabButton localTabButton = new TabButton(paramContext);
            localTabButton.bindTab(localTabInfo8);
            localTabButton.setOnClickListener(this);
            this.tabBar.addView(localTabButton);
        }
    }

    @Override
    public final void onPageSelected(int paramInt, Intent paramIntent) {
        int i = this.tabs.size();
        // pages are created lazily the first time their tab is selected
        for (int j = 0; j < i; ++j) {
            TabInfo localTabInfo = (TabInfo) this.tabs.get(j);
            // Only the entry at paramInt is built, and only if it has no page yet.
            if (!localTabInfo.isDone() && j == paramInt) {
                createTabView(paramInt);
                break;
            }
        }
        int k = this.contentContainer.getChildCount();
        for (int j = 0; j < k; ++j) {
            // Every child is cast to TabView. The one whose type equals the selected tab's type is
            // shown and becomes mShownView; all others are set to GONE.
            TabView localTabView = (TabView) this.contentContainer.getChildAt(j);
            if (localTabView != null) {
                if (localTabView.getTabType() == ((TabInfo) this.tabs.get(paramInt)).getType()) {
                    localTabView.setVisibility(View.VISIBLE);
                    this.mShownView = localTabView.getView();
                } else {
                    localTabView.setVisibility(View.GONE);
                }
            }
        }
        // Buttons swap only on a real change. The new button is set pressed before the deferred
        // refresh, so refresh finds button 3 pressed.
        if (paramInt != this.currentIndex) {
            TabButton localTabButton1 = (TabButton) this.tabBar.getChildAt(paramInt);
            TabButton localTabButton2 = (TabButton) this.tabBar.getChildAt(this.currentIndex);
            localTabButton1.setPressedState();
            if ((this.isDelay) && (this.mShowUser) && (paramInt == 3))
                refresh();
            localTabButton2.setNormalState();
        }
        // Updated only after the button swap above has used the old value.
        this.currentIndex = paramInt;
        // These checks go by index, not type. Without the user tab, index 3 is the type 4 tab and
        // logs 1040 like index 4 does; with it, index 3 logs 1104. Indices 0 and 1 call onShown,
        // which requires those pages to implement TabPage.
        if (2 == paramInt) {
            IFlyLogger.collect(3, "1039", 1L);
            return;
        }
        if ((4 == paramInt) || ((!this.mShowUser) && (3 == paramInt))) {
            IFlyLogger.collect(3, "1040", 1L);
            return;
        }
        if (paramInt == 0) {
            ((TabPage) this.mShownView).onShown();
            return;
        }
        if (1 == paramInt) {
            ((TabPage) this.mShownView).onShown();
            return;
        }
        if (3 == paramInt)
            IFlyLogger.collect(3, "1104", 1L);
    }

    @Override
    public final void onTabSelected(int paramInt) {
        // Tab clicks take the same path as programmatic selection, with no Intent.
        onPageSelected(paramInt, null);
    }

    /**
     * Calls onPause on every page built so far, each cast to SettingView; tabs never opened
     * receive no lifecycle calls.
     */
    public final void pauseTabs() {
        int i = this.contentContainer.getChildCount();
        for (int j = 0; ; ++j) {
            if (j >= i)
                return;
            View localView = this.contentContainer.getChildAt(j);
            if (localView != null)
                ((SettingView) localView).onPause();
        }
    }

    @Override
    public final void refresh() {
        // With the user tab, nothing happens until its button at index 3 is pressed. Until then,
        // isDelay stays true so onPageSelected calls refresh again.
        if (this.mShowUser) {
            this.isDelay = true;
            TabButton localTabButton1 = (TabButton) this.tabBar.getChildAt(3);
            if ((this.isDelay) && (localTabButton1.isPressedState())) {
                GetToastData localGetToastData = ToastDataManager.getInstance(this.context).getToastData("04", this.context);
                // A stored record keyed "04" may carry toast text. Either way the badge is hidden,
                // the light set to "0" and the record saved. With no stored record, a fresh one
                // with light type "04" is saved instead.
                if (localGetToastData != null) {
                    String str = localGetToastData.getToast();
                    if (str != null) {
                        this.tipToast = DisplayUtils.showToastTip(this.context, this.tipToast, str);
                        // Cleared before saving so the saved record no longer carries this text.
                        localGetToastData.setToast(null);
                    }
                    localTabButton1.hideBadge();
                    localGetToastData.setLight("0");
                    this.isDelay = false;
                    ToastDataManager.getInstance(this.context).saveToastData(localGetToastData, this.context);
                    return;
                }
                GetToastData localGetToastData1 = new GetToastData();
                localGetToastData1.setLightType("04");
                localTabButton1.hideBadge();
                localGetToastData1.setLight("0");
                this.isDelay = false;
                ToastDataManager.getInstance(this.context).saveToastData(localGetToastData1, this.context);
                return;
            }
        }
    }

    /**
     * Rebinds button 3 to a fresh highlighted TabInfo, keeping its pressed state. removeAllViews
     * is needed because bindTab appends a new frame each time. The new TabInfo goes only to the
     * button; tabs keeps its old entry, with its done flag and badgeCount.
     */
    public final void refreshUserTab() {
        if ((this.mShowUser) && (this.tabBar != null)) {
            Resources localResources = this.context.getResources();
            TabButton localTabButton1 = (TabButton) this.tabBar.getChildAt(3);
            boolean bool = localTabButton1.isPressedState();
            localTabButton1.removeAllViews();
            TabInfo localTabInfo = new TabInfo(localResources.getDrawable(2130837695), localResources.getDrawable(2130837696), this.context.getString(2131362999), 3, null);
            localTabInfo.setHighlighted(true);
            localTabButton1.bindTab(localTabInfo);
            // bindTab leaves the button in normal state because the new TabInfo is not selected,
            // so the earlier pressed state is restored here.
            if (bool) {
                localTabButton1.setPressedState();
                return;
            }
            localTabButton1.setNormalState();
        }
    }

    /**
     * Same walk as pauseTabs, calling onRestart.
     */
    public final void restartTabs() {
        int i = this.contentContainer.getChildCount();
        for (int j = 0; ; ++j) {
            if (j >= i)
                return;
            View localView = this.contentContainer.getChildAt(j);
            if (localView != null)
                ((SettingView) localView).onRestart();
        }
    }

    /**
     * Same walk as pauseTabs, calling onResume.
     */
    public final void resumeTabs() {
        int i = this.contentContainer.getChildCount();
        for (int j = 0; ; ++j) {
            if (j >= i)
                return;
            View localView = this.contentContainer.getChildAt(j);
            if (localView != null)
                ((SettingView) localView).onResume();
        }
    }

    /**
     * Shapes the bar only if called before initHeader; later it only changes which branches
     * onPageSelected, refresh and refreshUserTab take.
     */
    public final void hideUserTab() {
        this.mShowUser = false;
    }

    public final boolean isUserTabVisible() {
        return this.mShowUser;
    }

    /**
     * Same walk as pauseTabs, calling onStop.
     */
    public final void stopTabs() {
        int i = this.contentContainer.getChildCount();
        for (int j = 0; ; ++j) {
            if (j >= i)
                return;
            View localView = this.contentContainer.getChildAt(j);
            if (localView != null)
                ((SettingView) localView).onStop();
        }
    }

    /**
     * Same walk as pauseTabs, calling onStart.
     */
    public final void startTabs() {
        int i = this.contentContainer.getChildCount();
        for (int j = 0; ; ++j) {
            if (j >= i)
                return;
            View localView = this.contentContainer.getChildAt(j);
            if (localView != null)
                ((SettingView) localView).onStart();
        }
    }

    /**
     * Same walk as pauseTabs, calling onDestroy.
     */
    public final void destroyTabs() {
        int i = this.contentContainer.getChildCount();
        for (int j = 0; ; ++j) {
            if (j >= i)
                return;
            View localView = this.contentContainer.getChildAt(j);
            if (localView != null)
                ((SettingView) localView).onDestroy();
        }
    }

    @Override
    public final void initHeader(Context paramContext) {
        setBackgroundResource(2131230751);
        setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        setOrientation(LinearLayout.VERTICAL);
        // This override builds both containers itself. Content is added before the bar, so the bar
        // sits below it, and the content's weight of 1 gives it the height left over. initTabBar
        // then fills the bar and initContent builds the first page.
        this.contentContainer = new LinearLayout(paramContext);
        LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(-1, -2);
        localLayoutParams1.weight = 1.0F;
        this.contentContainer.setLayoutParams(localLayoutParams1);
        addView(this.contentContainer);
        int i = (int) getResources().getDimension(2131296269);
        this.tabBar = new LinearLayout(paramContext);
        LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-1, i);
        localLayoutParams2.gravity = 80;
        this.tabBar.setLayoutParams(localLayoutParams2);
        this.tabBar.setBackgroundResource(2130837662);
        addView(this.tabBar);
        initTabBar(paramContext);
        initContent(paramContext);
    }

    /**
     * Read only by initTabBar, and only when the user tab is shown.
     */
    public final void setHighlightEnabled(boolean paramBoolean) {
        this.mHighlightedFlag = paramBoolean;
    }

}
