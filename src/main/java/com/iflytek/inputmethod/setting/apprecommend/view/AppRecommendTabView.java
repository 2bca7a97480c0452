/*
 * Builds the app-recommendation page in stages. A loading/retry panel shows first. The operation
 * manager is then asked for the category list, and after that for banner and/or app-list data of
 * the top category at recommendTabIndex. Once apps are loaded, the panel is replaced by tabs whose
 * pages are AppRecommendTabView2 instances. Each network reply reaches onResult, which updates the
 * shared state (classMap, topClasses, currentSubClasses, the app lists, paging fields and the
 * loaded/ended flags) and posts a message to the handler. onLoadResult then builds the tabs, or
 * falls back to a retry state or a network dialog. Lifecycle and visibility calls are passed on to
 * every tab page.
 */
package com.iflytek.inputmethod.setting.apprecommend.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.BasicInfo;
import com.iflytek.business.operation.entity.RecommendClassInfo;
import com.iflytek.business.operation.entity.RecommendClassItem;
import com.iflytek.business.operation.entity.RecommendInfo;
import com.iflytek.business.operation.entity.RecommendItem;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.SettingsCallback2;
import com.iflytek.inputmethod.setting.apprecommend.AppRecommendCallback;
import com.iflytek.inputmethod.setting.apprecommend.AppRecommendItem;
import com.iflytek.inputmethod.setting.view.SettingView;
import com.iflytek.inputmethod.setting.view.TabButton;
import com.iflytek.inputmethod.setting.view.TabHost;
import com.iflytek.inputmethod.setting.view.TabInfo;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.util.AppInfoUtils;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Acts as its own tab container, page-change listener, operation result listener and tab callback.
 * Network results are handed to the UI only through the handler, never applied to views directly
 * in onResult.
 */
public class AppRecommendTabView extends AppRecommendBaseTabView implements ViewPager.OnPageChangeListener, OnOperationResultListener, TabCallback, SettingView {
    /**
     * Set from the TabHost passed to the constructor. When it is null, onLoadResult shows a toast
     * instead of the network-settings dialog.
     */
    AppRecommendCallback host;
    private OperationManager operationManager;
    /**
     * Maps a parent class id to its child class items. Advertisement children are placed at the
     * front of each list, so index 0 is an ad whenever the parent has one.
     */
    private LinkedHashMap classMap;
    /**
     * Children of the top class at recommendTabIndex. Index 0 drives the first request (banner if
     * it is an ad, otherwise the list), and index 1 drives the list request that follows a banner.
     */
    private ArrayList currentSubClasses;
    /**
     * The list stored under parent id "0", pruned in onResult to the top classes that have
     * children of their own.
     */
    private ArrayList topClasses;
    private ArrayList recommendedApps;
    private ArrayList bannerApps;
    private ArrayList tabPages;
    /**
     * Holds only the most recent request id, so onDestroy can cancel at most that one request.
     */
    private long requestId;
    /**
     * Checked first in onResult; once true, every later reply is ignored until a new request
     * resets it.
     */
    private boolean cancelled;
    /**
     * Becomes true once no banner reply is still owed for the class data, that is after a non-ad
     * class reply or after the banner reply.
     */
    private boolean classesLoaded;
    /**
     * Set when the banner or app list returns at least one item; onLoadResult builds the tabs only
     * when this is true.
     */
    private boolean appsLoaded;
    private boolean listEnded;
    /**
     * The class id of the last list request, not of banner requests; it is passed along with
     * browse statistics when the list reply arrives.
     */
    private String pendingClassId;
    private ImageView refreshIcon;
    private LinearLayout retryContainer;
    private TextView statusText;
    private ProgressBar progressBar;
    /**
     * Fetched once, on the first non-empty list reply, and then reused for filtering and handed to
     * every tab page.
     */
    private ArrayList installedPackages;
    /**
     * Running count of raw items received, counted before filtering, so it tracks the server
     * position rather than how many apps are shown.
     */
    private int appOffset;
    private boolean hasMoreApps;
    /**
     * Sort number of the last raw item in the latest list reply, handed to the recommend tab page
     * together with appOffset for paging.
     */
    private String lastSortNo;
    private SettingsCallback2 settingListener;
    private final RecommendHandler handler = new RecommendHandler();
    /**
     * Passed back into showToastTip and replaced by its return value, so one toast object is
     * reused across messages.
     */
    private Toast toast;

    public AppRecommendTabView(Context context, TabHost tabHost) {
        super(context, tabHost);
        setOrientation(LinearLayout.VERTICAL);
        // -1 is MATCH_PARENT, so the view fills its parent in both directions.
        LayoutParams layoutParams = new LayoutParams(-1, -1);
        setLayoutParams(layoutParams);
        LayoutInflater layoutInflater = LayoutInflater.from(baseContext);
        RelativeLayout container = (RelativeLayout) layoutInflater.inflate(R.layout.app_recommend_retry_layout, null);
        retryContainer = (LinearLayout) container.findViewById(R.id.app_recommend_retry_container);
        retryContainer.setOnClickListener(this);
        statusText = (TextView) container.findViewById(R.id.app_recommend_retry_text);
        progressBar = (ProgressBar) container.findViewById(R.id.app_recommend_loading_progressbar);
        refreshIcon = (ImageView) container.findViewById(R.id.app_recommend_retry_image);
        addView(container);
        // The TabHost must also implement AppRecommendCallback, or this cast throws
        // ClassCastException during construction.
        host = (AppRecommendCallback) tabHost;
        recommendedApps = new ArrayList();
        bannerApps = new ArrayList();
        // The handler is attached and given this view as its callback before any request can post
        // to it.
        handler.setDetached(false);
        handler.setCallback(this);
    }

    /**
     * Converts the class id to an int, using -1 when it is null or not numeric ("12" gives 12,
     * "abc" gives -1). Creates the operation manager on first use and issues a banner or list
     * request in the default locale language. The caller must store the returned id in requestId.
     */
    private long requestRecommendList(String classId, boolean requestBanner) {
        cancelled = false;
        int classIdInt = -1;
        try {
            if (classId != null) {
                classIdInt = Integer.valueOf(classId).intValue();
            }
        } catch (NumberFormatException e) {
            classIdInt = -1;
        }
        if (operationManager == null) {
            ImeEnvironment env = ImeEnvironment.getInstance();
            BlcController controller = BlcController.newInstance(baseContext, env, env.getAppConfig());
            operationManager = controller.obtain(this, false);
        }
        long id;
        if (requestBanner) {
            id = operationManager.getBannerRecommendInfo(null, Locale.getDefault().getLanguage(), classIdInt, 0, null);
        } else {
            // Only list requests record the class id, because only list replies report browse
            // statistics with it.
            pendingClassId = classId;
            id = operationManager.getRecommendInfo(null, Locale.getDefault().getLanguage(), classIdInt, 0, null);
        }
        return id;
    }

    /**
     * Finds the children of the given top class and reports whether the first child is an
     * advertisement. The item must be topClasses.get(recommendTabIndex). When it has no children,
     * it is removed and the class that shifts into the same index is tried. Example: with [A, B]
     * at index 0 and A childless, A is removed and B is checked. If no class remains, hasAd is
     * returned unchanged.
     */
    private boolean resolveAdvertisement(RecommendClassItem item, boolean hasAd) {
        currentSubClasses = (ArrayList) classMap.get(item.getClassId());
        boolean adFound = hasAd;
        if (currentSubClasses == null || currentSubClasses.isEmpty()) {
            topClasses.remove(recommendTabIndex);
            if (topClasses.size() > recommendTabIndex) {
                adFound = resolveAdvertisement((RecommendClassItem) topClasses.get(recommendTabIndex), hasAd);
            }
        } else {
            // Ads are inserted at the front of each child list, so checking index 0 is enough to
            // know whether any ad exists.
            adFound = ((RecommendClassItem) currentSubClasses.get(0)).isAdvertisement();
        }
        return adFound;
    }

    /**
     * Puts the tab index into three buckets: index 0, index 1, and every higher index, which all
     * share one event code.
     */
    private static void logTabSwitch(int tabIndex) {
        if (tabIndex == 0) {
            IFlyLogger.collect(3, "1100", 1L);
        } else if (1 == tabIndex) {
            IFlyLogger.collect(3, "1101", 1L);
        } else {
            IFlyLogger.collect(3, "1102", 1L);
        }
    }

    private void showLoadingState() {
        statusText.setText(R.string.loading);
        // The retry panel is made unclickable while loading so tapping it cannot start a second
        // class request.
        retryContainer.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
        refreshIcon.setVisibility(View.GONE);
    }

    private void showRetryState() {
        statusText.setText(R.string.retry_refresh);
        retryContainer.setClickable(true);
        progressBar.setVisibility(View.GONE);
        refreshIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the cancel flag, creates the manager if needed, and records the id so onDestroy can
     * cancel this request.
     */
    private void requestClassList() {
        cancelled = false;
        if (operationManager == null) {
            ImeEnvironment env = ImeEnvironment.getInstance();
            operationManager = BlcController.newInstance(baseContext, env, env.getAppConfig()).obtain(this, false);
        }
        requestId = operationManager.getRecommendClassInfo(null);
    }

    @Override
    public final void onTabChanging(int tabIndex) {
    }

    @Override
    public final void onLoadResult(int direction, int resultCode) {
        boolean success;
        // Only resultCode 0 is handled; any other code leaves the current screen unchanged.
        if (resultCode == 0) {
            success = true;
        } else {
            success = false;
        }
        if (success) {
            // The tabs are built only if the banner or app list actually returned items; otherwise
            // the code below chooses between a retry state and a dialog.
            if (appsLoaded) {
                // Removes the retry panel before the tab strip and pages are added.
                removeAllViews();
                // A tab strip with a fixed height is created only when more than one top class
                // remains.
                if (topClasses.size() > 1) {
                    createTabContainer(baseContext);
                    ViewGroup.LayoutParams layoutParams = tabContainer.getLayoutParams();
                    layoutParams.height = (int) getResources().getDimension(R.dimen.app_recommend_top_tab_height);
                    tabContainer.setLayoutParams(layoutParams);
                } else {
                    // A single class gets one TabInfo with type 0 and no separator, and no tab
                    // strip is created for it.
                    RecommendClassItem classItem = (RecommendClassItem) topClasses.get(0);
                    tabInfos = new ArrayList();
                    tabInfos.add(new TabInfo(null, null, classItem.getTitle(), 0, null));
                }
                initTabs(baseContext);
                logTabSwitch(recommendTabIndex);
            } else if (direction == 1 || host == null) {
                String msg = baseContext.getString(R.string.network_service_error);
                toast = DisplayUtils.showToastTip(baseContext, toast, msg);
                showRetryState();
            } else {
                Dialog dialog = DialogBuilder.createAlertDialog(baseContext, baseContext.getString(R.string.network_allow_setting), baseContext.getString(R.string.open_network_setting), new PositiveClickListener(this));
                dialog.setOnCancelListener(new CancelClickListener(this));
                dialog.show();
            }
        }
    }

    @Override
    public final void onNetworkRetry(Context context) {
        // The network is checked first, so no request is sent while offline; instead the user gets
        // a toast and the retry state.
        if (ImeEnvironment.getInstance().isNetworkAvailable(baseContext)) {
            showLoadingState();
            requestClassList();
            return;
        }
        String msg = baseContext.getString(R.string.network_no);
        toast = DisplayUtils.showToastTip(baseContext, toast, msg);
        showRetryState();
    }

    public final void setSettingListener(SettingsCallback2 listener) {
        settingListener = listener;
    }

    @Override
    public final void selectTab(int tabIndex) {
        // An out-of-range index falls back to the first tab; with three tabs, 5 becomes 0.
        if (tabIndex < 0 || tabIndex >= tabInfos.size()) {
            tabIndex = 0;
        }
        // Reselecting the current tab skips the page and button changes but still logs the switch
        // below.
        if (tabIndex != currentTab) {
            ((AppRecommendTabView2) tabPages.get(currentTab)).setGalleryVisible(false);
            ((AppRecommendTabView2) tabPages.get(tabIndex)).setGalleryVisible(true);
            AppRecommendTabView2 tabPage = (AppRecommendTabView2) tabPages.get(tabIndex);
            // A page not yet shown starts loading through onNetworkRetry, while a shown page only
            // refreshes.
            if (!tabPage.isShown()) {
                tabPage.onNetworkRetry(baseContext);
            } else {
                tabPage.refresh();
            }
            TabButton tabButton = (TabButton) tabContainer.getChildAt(tabIndex);
            tabButton.setPressedState();
            TabButton tabButton2 = (TabButton) tabContainer.getChildAt(currentTab);
            tabButton2.setNormalState();
            // currentTab is updated last because the lines above still need the old index to reset
            // the previous button.
            currentTab = tabIndex;
        }
        logTabSwitch(tabIndex);
    }

    @Override
    protected final void initTabs(Context context) {
        super.initTabs(context);
        tabPages = new ArrayList();
        ArrayList tabViews = new ArrayList();
        int tabCount = tabInfos.size();
        int i = 0;
        while (i < tabCount) {
            TabInfo info = (TabInfo) tabInfos.get(i);
            AppRecommendTabView2 tabView2;
            if (recommendTabIndex == i) {
                String classId = null;
                // The second sub-class id is passed because, after a banner, onResult requests the
                // list for index 1.
                if (currentSubClasses.size() > 1) {
                    classId = ((RecommendClassItem) currentSubClasses.get(1)).getClassId();
                }
                tabView2 = new AppRecommendTabView2(baseContext, bannerApps, recommendedApps, classId, hasMoreApps, lastSortNo, appOffset, installedPackages);
                tabView2.setCallback(settingListener);
            } else {
                // info.getType() holds the topClasses index that populateTabItems stored in each
                // TabInfo.
                ArrayList subclasses = (ArrayList) classMap.get(((RecommendClassItem) topClasses.get(info.getType())).getClassId());
                if (subclasses != null) {
                    int subCount = subclasses.size();
                    // With two or more children, the first and second ids are both passed.
                    if (subCount > 1) {
                        tabView2 = new AppRecommendTabView2(baseContext, ((RecommendClassItem) subclasses.get(0)).getClassId(), ((RecommendClassItem) subclasses.get(1)).getClassId(), installedPackages);
                        tabView2.setCallback(settingListener);
                    } else if (subCount == 1) {
                        if (((RecommendClassItem) subclasses.get(0)).isAdvertisement()) {
                            tabView2 = new AppRecommendTabView2(baseContext, ((RecommendClassItem) subclasses.get(0)).getClassId(), null, installedPackages);
                            tabView2.setCallback(settingListener);
                        } else {
                            tabView2 = new AppRecommendTabView2(baseContext, null, ((RecommendClassItem) subclasses.get(0)).getClassId(), installedPackages);
                            tabView2.setCallback(settingListener);
                        }
                    } else {
                        tabView2 = null;
                    }
                } else {
                    // A class with no entry in classMap still gets a page, with both class ids
                    // null.
                    tabView2 = new AppRecommendTabView2(baseContext, null, null, installedPackages);
                    tabView2.setCallback(settingListener);
                }
            }
            if (tabView2 != null) {
                tabViews.add(tabView2.getView());
                tabPages.add(tabView2);
            }
            i++;
        }
        addTabViews(tabViews);
        setTabCallback(this);
        AppRecommendTabView2 selectedTabPage = (AppRecommendTabView2) tabPages.get(0);
        if (!selectedTabPage.isShown()) {
            selectedTabPage.onNetworkRetry(baseContext);
        }
        selectInitialTab(0);
    }

    @Override
    protected final void populateTabItems() {
        Drawable separator = baseContext.getResources().getDrawable(R.drawable.divider_vertical);
        int size = topClasses.size();
        for (int i = 0; i < size; i++) {
            RecommendClassItem classItem = (RecommendClassItem) topClasses.get(i);
            if (i == size - 1) {
                tabInfos.add(new TabInfo(null, null, classItem.getTitle(), topClasses.indexOf(classItem), null));
            } else {
                tabInfos.add(new TabInfo(null, null, classItem.getTitle(), topClasses.indexOf(classItem), separator));
            }
        }
        ((TabInfo) tabInfos.get(recommendTabIndex)).select();
    }

    @Override
    public final int getTabType() {
        return 3;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onPause() {
        // tabPages stays null until the tabs are built, so pause, resume, destroy and visibility
        // calls made before that are skipped.
        if (tabPages != null) {
            Iterator iter = tabPages.iterator();
            while (iter.hasNext()) {
                AppRecommendTabView2 tabView = (AppRecommendTabView2) iter.next();
                if (tabView != null) {
                    tabView.onPause();
                }
            }
        }
    }

    @Override
    public final void onResume() {
        if (tabPages != null) {
            Iterator iter = tabPages.iterator();
            while (iter.hasNext()) {
                AppRecommendTabView2 tabView = (AppRecommendTabView2) iter.next();
                if (tabView != null) {
                    tabView.onResume();
                }
            }
        }
    }

    @Override
    public final void onHide() {
    }

    @Override
    public final void onDestroy() {
        // Queued messages with what 1 and 0 are removed, and the handler is detached, so no
        // callback reaches this view after destruction.
        handler.removeMessages(1);
        handler.removeMessages(0);
        handler.setDetached(true);
        long reqId = requestId;
        // Set before cancelling, so onResult drops any reply that still arrives for any
        // outstanding request.
        cancelled = true;
        if (operationManager != null) {
            // Only the id stored last is cancelled; earlier ids stored in requestId were
            // overwritten.
            operationManager.cancel(reqId);
        }
        if (tabPages != null) {
            Iterator iter = tabPages.iterator();
            while (iter.hasNext()) {
                AppRecommendTabView2 tabView = (AppRecommendTabView2) iter.next();
                if (tabView != null) {
                    tabView.onDestroy();
                }
            }
        }
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public void setVisibility(int visibility) {
        // The new visibility is applied to this view first and then copied to every tab page.
        super.setVisibility(visibility);
        if (tabPages != null) {
            Iterator iter = tabPages.iterator();
            while (iter.hasNext()) {
                AppRecommendTabView2 tabView = (AppRecommendTabView2) iter.next();
                if (tabView != null) {
                    tabView.setVisibility(visibility);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks on anything other than the retry panel go to the base class, which handles the
        // tab views.
        if (view != retryContainer) {
            super.onClick(view);
        } else if (ImeEnvironment.getInstance().isNetworkAvailable(baseContext)) {
            showLoadingState();
            requestClassList();
        } else {
            String message = baseContext.getString(R.string.network_no);
            toast = DisplayUtils.showToastTip(baseContext, toast, message);
            showRetryState();
        }
    }

    @Override
    public void onResult(int resultStatus, OperationInfo result, long id, int operation) {
        Message msg;
        if (!cancelled) {
            if (result == null) {
                msg = Message.obtain(handler, 0, 0, 0);
                handler.sendMessage(msg);
            } else {
                BasicInfo basicInfo = (BasicInfo) result;
                if (basicInfo == null || basicInfo.isSuccessful()) {
                    switch (operation) {
                        // The list reply is cast to RecommendInfo. listEnded is set even when the
                        // reply is empty, and listStatus is 3 when apps were added, 1 when every
                        // item was filtered out, and 0 on failure or an empty reply.
                        case 13:
                            listEnded = true;
                            RecommendInfo recommendInfo = (RecommendInfo) result;
                            AppRecommendTabView2.postBrowseStatistics(operationManager, recommendInfo, pendingClassId, lastSortNo);
                            int totalCount = recommendInfo.getCount();
                            ArrayList recommendItems = recommendInfo.getRecommendItems();
                            ArrayList appList = new ArrayList();
                            int listStatus = 3;
                            if (resultStatus == 0 && recommendItems != null && !recommendItems.isEmpty()) {
                                appsLoaded = true;
                                if (installedPackages == null) {
                                    installedPackages = AppInfoUtils.getAllAppPackageNames(baseContext);
                                }
                                // Example: 20 raw items, 5 removed by the filter, total 50. Then
                                // appOffset becomes 20, hasMoreApps is true, and 15 apps are
                                // appended.
                                ArrayList filtered = AppInfoUtils.filterInstalledApp(recommendItems, installedPackages);
                                appOffset += recommendItems.size();
                                hasMoreApps = appOffset < totalCount;
                                lastSortNo = ((RecommendItem) recommendItems.get(recommendItems.size() - 1)).getSortNo();
                                if (filtered == null || filtered.size() == 0) {
                                    listStatus = 1;
                                } else {
                                    Iterator iter = filtered.iterator();
                                    while (iter.hasNext()) {
                                        RecommendItem item = (RecommendItem) iter.next();
                                        AppRecommendItem appItem = new AppRecommendItem(item);
                                        appList.add(appItem);
                                    }
                                    recommendedApps.addAll(appList);
                                }
                            } else {
                                listStatus = 0;
                            }
                            // arg2 becomes 0 only when the list has ended and the class data no
                            // longer waits on a banner; otherwise it is 1.
                            msg = Message.obtain(handler, 0, listStatus, listEnded && classesLoaded ? 0 : 1);
                            handler.sendMessage(msg);
                            return;
                        // The class reply is cast to RecommendClassInfo and grouped by parent id.
                        // Example: children of one parent arriving as X, AdY, Z give [AdY, X, Z],
                        // because ads are inserted at index 0 and the rest are appended.
                        case 40:
                            ArrayList classItems = ((RecommendClassInfo) result).getRecommendClassItems();
                            int classStatus = 3;
                            int pendingStatus;
                            if (resultStatus == 0 && classItems != null && classItems.size() > 0) {
                                classMap = new LinkedHashMap();
                                Iterator iter = classItems.iterator();
                                while (iter.hasNext()) {
                                    RecommendClassItem classItem = (RecommendClassItem) iter.next();
                                    if (classItem != null) {
                                        String parentId = classItem.getParentId();
                                        if (classMap.containsKey(parentId)) {
                                            boolean isAd = classItem.isAdvertisement();
                                            if (isAd) {
                                                ((ArrayList) classMap.get(parentId)).add(0, classItem);
                                            } else {
                                                ((ArrayList) classMap.get(parentId)).add(classItem);
                                            }
                                        } else {
                                            ArrayList newList = new ArrayList();
                                            newList.add(classItem);
                                            classMap.put(parentId, newList);
                                        }
                                    }
                                }
                                // Top-level classes are grouped under parent id "0"
                                topClasses = (ArrayList) classMap.get("0");
                                if (topClasses == null || topClasses.isEmpty()) {
                                    pendingStatus = 0;
                                    classStatus = 0;
                                } else {
                                    // The loop iterates over a copy because it removes entries
                                    // from topClasses, and removing them inside its own iterator
                                    // would throw ConcurrentModificationException.
                                    ArrayList tempClasses = new ArrayList();
                                    tempClasses.addAll(topClasses);
                                    iter = tempClasses.iterator();
                                    while (iter.hasNext()) {
                                        RecommendClassItem classItem = (RecommendClassItem) iter.next();
                                        if (classItem != null) {
                                            ArrayList classList = (ArrayList) classMap.get(classItem.getClassId());
                                            if (classList == null) {
                                                topClasses.remove(classItem);
                                            } else if (classList.isEmpty()) {
                                                classMap.remove(classItem.getClassId());
                                                topClasses.remove(classItem);
                                            }
                                        }
                                    }
                                    // When recommendTabIndex lies beyond the pruned list there is
                                    // no top class, and no follow-up request is made.
                                    RecommendClassItem topClass = recommendTabIndex < topClasses.size()
                                            ? (RecommendClassItem) topClasses.get(recommendTabIndex) : null;
                                    currentSubClasses = null;
                                    boolean hasAd;
                                    if (topClass != null) {
                                        hasAd = resolveAdvertisement(topClass, false);
                                        pendingStatus = 1;
                                    } else {
                                        hasAd = false;
                                        pendingStatus = 0;
                                    }
                                    if (topClasses.isEmpty()) {
                                        classStatus = 0;
                                    }
                                    // With an ad first, only the banner is requested now;
                                    // classesLoaded stays false until the banner reply. Without an
                                    // ad, classesLoaded is set and the list for the first child is
                                    // requested directly.
                                    if (hasAd) {
                                        if (currentSubClasses != null && currentSubClasses.size() > 0) {
                                            RecommendClassItem subClass = (RecommendClassItem) currentSubClasses.get(0);
                                            if (subClass != null) {
                                                requestId = requestRecommendList(subClass.getClassId(), true);
                                            }
                                        }
                                    } else {
                                        classesLoaded = true;
                                        if (currentSubClasses != null && currentSubClasses.size() > 0) {
                                            RecommendClassItem subClass2 = (RecommendClassItem) currentSubClasses.get(0);
                                            if (subClass2 != null) {
                                                requestId = requestRecommendList(subClass2.getClassId(), false);
                                            }
                                        } else {
                                            // No children remain to request, so the message tells
                                            // the receiver that nothing further is pending.
                                            pendingStatus = 0;
                                        }
                                    }
                                }
                            } else {
                                pendingStatus = 0;
                                classStatus = 0;
                            }
                            // arg1 is 3 when top classes remain and 0 otherwise; arg2 is 1 when a
                            // banner or list request was left pending.
                            msg = Message.obtain(handler, 0, classStatus, pendingStatus == 0 ? 0 : 1);
                            handler.sendMessage(msg);
                            return;
                        // The banner reply always sets classesLoaded, and bannerStatus is 3 only
                        // when items arrived. It then requests the list for the second child if
                        // there is one; otherwise it marks the list as ended.
                        case 41:
                            classesLoaded = true;
                            int bannerStatus = 0;
                            ArrayList bannerItems = ((RecommendInfo) result).getRecommendItems();
                            if (resultStatus == 0 && bannerItems != null && !bannerItems.isEmpty()) {
                                bannerStatus = 3;
                                appsLoaded = true;
                                Iterator iter = bannerItems.iterator();
                                while (iter.hasNext()) {
                                    RecommendItem bannerItem = (RecommendItem) iter.next();
                                    AppRecommendItem appItem = new AppRecommendItem(bannerItem);
                                    bannerApps.add(appItem);
                                }
                            }
                            if (currentSubClasses == null || currentSubClasses.size() <= 1) {
                                listEnded = true;
                            } else {
                                RecommendClassItem subClass = (RecommendClassItem) currentSubClasses.get(1);
                                if (subClass != null) {
                                    requestId = requestRecommendList(subClass.getClassId(), false);
                                }
                            }
                            // arg2 is 1 while the list request made just above is still
                            // outstanding, and 0 when no second child existed.
                            msg = Message.obtain(handler, 0, bannerStatus, listEnded && classesLoaded ? 0 : 1);
                            handler.sendMessage(msg);
                            return;
                        default:
                            return;
                    }
                }
                // Reached only when the reply was unsuccessful, and sends status 1 with nothing
                // pending.
                msg = Message.obtain(handler, 0, 1, 0);
                handler.sendMessage(msg);
            }
        }
    }
}
