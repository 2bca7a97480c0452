/*
 * Shows the recommended-apps tab: a list of recommended apps topped by an auto-scrolling banner
 * gallery, filled either from lists passed in by the caller or by asking the operation server for
 * a banner channel and then a recommend channel. Server replies arrive in onResult, are appended
 * to bannerList or recommendList, and are handed to RecommendHandler as messages whose arg1 is a
 * result type and arg2 a pending flag; the handler calls back onLoadResult and onRefresh. Clicking
 * an item starts a download, launches the app or installs it, depending on its state (0 initial, 1
 * downloaded, 2 downloading, 3 stopped), while ActionReceiver pushes download broadcasts back into
 * the adapter and banner list. onDestroy undoes what initViews set up: it cancels the chained
 * request, unregisters the receiver and detaches the handler.
 */
package com.iflytek.inputmethod.setting.apprecommend.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.BasicInfo;
import com.iflytek.business.operation.entity.RecommendInfo;
import com.iflytek.business.operation.entity.RecommendItem;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.download.DownloadInfo;
import com.iflytek.download.DownloadManager;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.download.DownloadCallback;
import com.iflytek.inputmethod.download.DownloadProcessor;
import com.iflytek.inputmethod.download.DownloadProcessor.DownloadOrigin;
import com.iflytek.inputmethod.download.ResultCallback;
import com.iflytek.inputmethod.install.InstallManager;
import com.iflytek.inputmethod.process.DialogLauncher;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.ActivityLaunchHelper;
import com.iflytek.inputmethod.setting.SettingsCallback2;
import com.iflytek.inputmethod.setting.apprecommend.AppRecommendAdapter;
import com.iflytek.inputmethod.setting.apprecommend.AppRecommendItem;
import com.iflytek.inputmethod.setting.apprecommend.OnItemActionListener;
import com.iflytek.inputmethod.setting.view.SettingView;
import com.iflytek.inputmethod.setting.widget.carousel.AutoScrollCarousel;
import com.iflytek.inputmethod.setting.widget.gallery.adapter.ImageLoadedListener;
import com.iflytek.inputmethod.setting.widget.gallery.data.GalleryData;
import com.iflytek.inputmethod.setting.widget.gallery.ui.CustomGallery;
import com.iflytek.util.AppInfoUtils;
import com.iflytek.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 推荐应用页面tab显示页面。
 */
public final class AppRecommendTabView2 implements View.OnClickListener, TabCallback, AdapterView.OnItemClickListener,
        OnItemActionListener, OnOperationResultListener, View.OnTouchListener, AbsListView.OnScrollListener,
        ResultCallback, ImageLoadedListener, SettingView
{

    /**
     * Package-visible so ActionReceiver can read strings and show toasts through it; set in
     * initViews.
     */
    Context context;

    /**
     * Delivers load results and list refreshes to this view through its TabCallback methods;
     * detached in onDestroy so messages that arrive later are dropped.
     */
    private final RecommendHandler handler = new RecommendHandler();

    /**
     * Registered in initViews for the five download actions and unregistered in onDestroy; it
     * updates the adapter and bannerList by download URL.
     */
    private BroadcastReceiver receiver = new ActionReceiver(this);

    private LinearLayout rootView;

    /**
     * Banner items shown by the gallery; package-visible because GalleryAdapter reads it on every
     * call. The server-fed constructor starts it empty and banner replies append to it.
     */
    ArrayList bannerList;

    /**
     * Accumulates every page of recommend items left after filtering; paging appends to it and
     * onRefresh passes it back to the adapter.
     */
    private ArrayList recommendList;

    /**
     * Panel that serves both as the full-page loading indicator and, once showRetry makes it
     * clickable, as the retry button handled by onClick.
     */
    private LinearLayout loadMoreLayout;

    private View galleryContainer;

    private ListView listView;

    private TextView emptyText;

    private ImageView loadMoreIcon;

    private ProgressBar progressBar;

    /**
     * Package-visible for ActionReceiver, which updates item states in it by download URL.
     */
    AppRecommendAdapter adapter;

    /**
     * Created on the first download request and reused, so its dialog state can stop a second
     * download from starting while a dialog is shown.
     */
    private DownloadProcessor downloadProcessor;

    private DownloadCallback downloadTask;

    /**
     * Created lazily by requestRecommend with this view as its result listener.
     */
    private OperationManager operationManager;

    private AutoScrollCarousel bannerHelper;

    private CustomGallery gallery;

    /**
     * Adapter for displaying banner items.
     */
    private GalleryData galleryAdapter;

    /**
     * 推荐应用tab的外部回调对象。
     */
    private SettingsCallback2 callback;

    /**
     * Set once any banner or recommend item has been added; handleLoadResult uses it to choose
     * between showing content and showing the retry panel.
     */
    private boolean hasLoaded;

    /**
     * Id of the recommend request chained from a banner reply; onDestroy cancels it.
     */
    private long requestId;

    private PackageManager packageManager;

    /**
     * Package names used to filter out apps already installed; fetched on the first recommend
     * reply when null.
     */
    private ArrayList installedPackages;

    /**
     * 精品推荐页面初始化标识。
     */
    private boolean initialized = false;

    /**
     * The item currently being operated on.
     */
    private AppRecommendItem currentItem;

    /**
     * Last toast shown, passed back into DisplayUtils.showToastTip so each new tip can reuse it;
     * package-visible for ActionReceiver.
     */
    Toast toast;

    /**
     * True while the server reports more records than loadedCount; gates loading the next page on
     * scroll.
     */
    private boolean hasMore;

    /**
     * Set by onDestroy so onResult ignores replies that arrive later; cleared again by
     * requestRecommend.
     */
    private boolean destroyed;

    /**
     * Indicates whether the recommend list (refer to attribute <code>recommendUrl</code>) has been
     * requested.
     */
    private boolean loadingFromUrl;

    /**
     * Indicates whether all data are loaded.
     */
    private boolean loadComplete;

    /**
     * The sort number of the last item in the recommend list.
     */
    private String lastSortNo;

    /**
     * The record number that are already loaded.
     */
    private int loadedCount;

    /**
     * The last Y coordinate of a move action on the list.
     */
    private float lastMoveY;

    /**
     * The Y coordinate of the latest down action on the list.
     */
    private float downY;

    /**
     * True when the lists were supplied by the caller; onNetworkRetry then shows them instead of
     * requesting data.
     */
    private boolean fixedList;

    /**
     * Banner channel; when non-null it is requested first and its reply chains the recommend
     * request.
     */
    private String bannerUrl;

    /**
     * Recommend channel id as text; also sent as the cid value in browse statistics.
     */
    private String recommendUrl;

    /**
     * Build the tab view.
     * 
     * @param context - application context.
     * @param bannerUrl - channel to request the banner items from.
     * @param recommendUrl - channel to request the recommend items from.
     * @param installedPackages 已安装的apk包名的集合。
     */
    public AppRecommendTabView2(Context context, String bannerUrl, String recommendUrl, ArrayList installedPackages)
    {
        // Server-fed mode: nothing is requested here, only the loading panel is shown until
        // onNetworkRetry starts the request.
        fixedList = false;

        ArrayList list1 = new ArrayList();
        ArrayList list2 = new ArrayList();
        // These empty lists become bannerList and recommendList, which onResult fills.
        initViews(context, list1, list2, installedPackages);

        this.bannerUrl = bannerUrl;
        this.recommendUrl = recommendUrl;
        // showLoading needs the views created by initViews, so it runs after it.
        showLoading();
    }

    /**
     * 构造精品应用推荐页面TAB。
     * 
     * @param context 应用上下文对象。
     * @param bannerList store banner items.
     * @param recommendList store recommend items.
     * @param recommendUrl 从服务器加载精品应用的url。
     * @param hasMore 是否还有下一页
     * @param lastSortNo 已加载记录的最后一个sort number.
     * @param loadedCount 已加载记录数。
     * @param installedPackages 已安装的apk包名的集合。
     */
    public AppRecommendTabView2(Context context, ArrayList bannerList, ArrayList recommendList, String recommendUrl,
            boolean hasMore, String lastSortNo, int loadedCount, ArrayList installedPackages)
    {
        // Caller-supplied mode: paging continues from the caller's state, so the next page request
        // starts after lastSortNo.
        fixedList = true;

        this.recommendUrl = recommendUrl;
        this.hasMore = hasMore;
        this.lastSortNo = lastSortNo;
        this.loadedCount = loadedCount;
        initViews(context, bannerList, recommendList, installedPackages);
    }

    /**
     * Load data asynchronously.
     * 
     * @param serverUrl - channel id to request data from.
     * @param sortNo - sort number.
     * @param banner - whether to request the banner items.
     * @return id The unique session id.
     */
    private long requestRecommend(String serverUrl, String sortNo, boolean banner)
    {
        // Clearing destroyed lets onResult accept replies again for this new request.
        destroyed = false;
        long id = 0;
        int channelId;

        // The channel string must parse as an integer: "12" requests channel 12, while "abc" falls
        // back to -1 and no request is sent.
        try
        {
            channelId = Integer.valueOf(serverUrl);
        }
        catch (NumberFormatException e)
        {
            channelId = -1;
        }

        // The manager is created once and reused for every request; this view is its listener, so
        // replies come back through onResult.
        if (operationManager == null)
        {
            ImeEnvironment environment = ImeEnvironment.getInstance();
            BlcController controller = BlcController.newInstance(context, environment, environment.getAppConfig());
            operationManager = controller.obtain(this, false);
        }

        if (channelId != -1)
        {
            if (banner)
            {
                // Both requests pass the default locale's language code; the returned id
                // identifies the session.
                id = operationManager.getBannerRecommendInfo(null, Locale.getDefault().getLanguage(), channelId, 0,
                        sortNo);
            }
            else
            {
                id = operationManager.getRecommendInfo(null, Locale.getDefault().getLanguage(), channelId, 0, sortNo);
            }
        }
        else
        {
            // Unusable channel: a failed load is reported at once and 0 is returned as the id.
            handleLoadResult(0, true);
        }

        return id;
    }

    /**
     * 用于显示加载结果。
     * 
     * @param status 加载结果的状态值。
     * @param showViews 是否显示视图。
     */
    private void handleLoadResult(int status, boolean showViews)
    {
        // showViews is false while further replies are pending, so intermediate results change
        // nothing on screen.
        if (showViews)
        {
            // With content: a visible loading panel means this was the first load, so the panel is
            // replaced by the list; otherwise a page load has finished and only the list's loading
            // footer is removed.
            if (hasLoaded)
            {
                if (loadMoreLayout.getVisibility() == View.VISIBLE)
                {
                    loadMoreLayout.setVisibility(View.GONE);
                    loadMoreLayout.setClickable(false);
                    showList();
                }
                else
                {
                    adapter.removeLoadingItem();
                }
            }
            else
            {
                // Nothing loaded: status 1 (reply not successful or every item filtered out) shows
                // only the retry panel, while 0 or any other value also shows the not-configured
                // tip.
                if (status == 1)
                {
                    showRetry();
                }
                else
                {
                    showRetry();
                    String tip = context.getString(R.string.app_recommend_not_configured);
                    toast = DisplayUtils.showToastTip(context, toast, tip);
                }
            }
        }
    }

    /**
     * Initialize this tab's views.
     */
    private void initViews(Context context, ArrayList bannerList, ArrayList recommendList, ArrayList installedPackages)
    {

        // onResult appends to these same list objects, and GalleryAdapter reads bannerList through
        // this view each time, so banner appends need no separate hand-off.
        this.bannerList = bannerList;
        this.recommendList = recommendList;
        this.context = context;
        galleryAdapter = new GalleryAdapter(this);
        bannerHelper = new AutoScrollCarousel(this.context, galleryAdapter, this);
        bannerHelper.setImageLoadedListener(this);
        galleryContainer = bannerHelper.getRootView();
        gallery = bannerHelper.getGallery();

        rootView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.contact_listview_with_headerview,
                null);

        listView = (ListView) rootView.findViewById(R.id.lv_app_recommend);

        emptyText = (TextView) rootView.findViewById(R.id.tv_load_more);
        loadMoreLayout = (LinearLayout) rootView.findViewById(R.id.lly_load_more);
        loadMoreLayout.setOnClickListener(this);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pbar_load_more);
        loadMoreIcon = (ImageView) rootView.findViewById(R.id.imv_load_more);

        adapter = new AppRecommendAdapter(this.context, this, galleryContainer);

        // Used when a downloaded item is clicked, to find its launcher activities.
        packageManager = this.context.getPackageManager();

        // register receiver for download result.
        IntentFilter filter = new IntentFilter();
        // These five actions are the ones ActionReceiver handles; the registration is undone in
        // onDestroy.
        filter.addAction("com.iflytek.download.started");
        filter.addAction("com.iflytek.download.stopped");
        filter.addAction("com.iflytek.download.removed");
        filter.addAction("com.iflytek.download.error");
        filter.addAction("com.iflytek.download.finished");
        this.context.registerReceiver(receiver, filter);

        this.installedPackages = installedPackages;

        // Re-attaches the handler and routes its messages to this view's TabCallback methods.
        handler.setDetached(false);
        handler.setCallback(this);

    }

    /**
     * Post browse statistics log to the server.
     * 
     * @param operationManager the <code>OperationManager</code> to interact with the server.
     * @param info the result info returned from the server.
     * @param serverUrl the server url.
     * @param sortNo the sort number.
     */
    public static void postBrowseStatistics(OperationManager operationManager, RecommendInfo info, String serverUrl,
            String sortNo)
    {
        // Example: serverUrl "12" and sortNo "30" append "?cid=12&n=30&a=browse" to the stat URL;
        // nothing is posted when the info carries no stat URL.
        if (operationManager != null && info != null)
        {
            String url1 = info.getStatUrl();
            if (url1 != null)
            {
                String url2 = url1 + "?cid=" + serverUrl + "&n=" + sortNo + "&a=browse";
                operationManager.postStatistics(url2);
            }
        }
    }

    /**
     * Set status to <code>RecommendItem</code> by download status.
     * 
     * @param itemInfo the download info of the item, may be null.
     * @param item the <code>RecommendItem</code> to be manipulated.
     */
    private static void updateItemStatus(DownloadInfo itemInfo, AppRecommendItem item)
    {
        // No download record maps to state 2 (downloading); a record with status 3 maps to state 1
        // (downloaded) with the file path kept in extra, and any other status also maps to 2.
        if (itemInfo == null)
        {
            item.setState(2);
            return;
        }

        switch (itemInfo.getStatus())
        {
            // download completed.
            case 3:
                item.setState(1);
                item.setExtra(itemInfo.getFilePath());
                break;
            default:
                item.setState(2);
        }
    }

    /**
     * 触发<code>AppRecommendItem</code>中状态的改变。
     */
    private void handleItemClick(AppRecommendItem item, DownloadOrigin origin)
    {
        if (item != null)
        {
            String filePath;
            String link;
            int itemStatus;
            // Remembered so onDialogResult can update this item once the download dialog reports
            // back.
            currentItem = item;
            filePath = item.getExtra();
            // get the latest state
            itemStatus = item.getState();

            // Branches on state: 0 or 3 try to start a download, 1 launches or installs the app, 2
            // only shows the downloading tip.
            switch (item.getState())
            {
                // not downloaded or download stopped.
                case 0:
                case 3:
                    // 如果网络不可用
                    if (!ImeEnvironment.getInstance().isNetworkAvailable(context))
                    {
                        String tip1 = context.getString(R.string.app_item_item_download_no_net);

                        toast = DisplayUtils.showToastTip(context, toast, tip1);
                    }
                    else
                    {
                        String tip = null;
                        link = item.getLinkUrl();
                        // The record is read before the download starts and is used by
                        // updateItemStatus below, so an item with no record turns into state 2.
                        DownloadInfo itemInfo = DownloadManager.getInstance().query(link);
                        link = item.getLinkUrl();
                        // Storage and network are checked before anything starts; the two codes
                        // handled produce a tip, and any other code proceeds to the download.
                        switch (DownloadManager.getInstance().checkSdAndNet(context))
                        {
                            // insufficient space.
                            case 801801:
                                tip = context.getString(R.string.app_item_download_no_space);
                                break;
                            // sd not found.
                            case 900:
                                tip = context.getString(R.string.app_item_download_no_sdcard);
                                break;
                            default:
                                if (link != null)
                                {
                                    boolean dialogShowing = false;
                                    // When a processor already exists, a dialog it is still
                                    // showing blocks a second start.
                                    if (downloadProcessor == null)
                                    {
                                        downloadProcessor = new DownloadProcessor(context, new DialogLauncher());
                                        downloadProcessor.setResultCallback(this);
                                    }
                                    else
                                    {
                                        dialogShowing = downloadProcessor.isDialogShowing();
                                    }

                                    if (!dialogShowing)
                                    {
                                        // The added-to-downloads hint is skipped when the file is
                                        // already fully downloaded (status 3).
                                        DownloadInfo latestInfo = DownloadManager.getInstance().query(link);
                                        // not downloaded yet.
                                        if (latestInfo == null || latestInfo.getStatus() != 3)
                                        {
                                            String hint = context.getString(R.string.app_add_hint);
                                            toast = DisplayUtils.showToastTip(context, toast, hint);
                                        }

                                        String file = item.getTitle();
                                        String desc = item.getSummary();
                                        // A fresh DownloadCallback per download becomes the
                                        // processor's tip controller and is started right after
                                        // the download.
                                        downloadTask = new DownloadCallback(context);
                                        downloadProcessor.setTipController(downloadTask);
                                        downloadProcessor.setOrigin(origin);

                                        // A missing title falls back to a default file name.
                                        if (file == null)
                                        {
                                            file = context.getString(R.string.default_download_file_name);
                                        }

                                        downloadProcessor.startDownload(8, file, desc, link, false);
                                        downloadTask.start();
                                    }
                                }
                                break;
                        }

                        // A tip means nothing was started, so the item state is left as it was.
                        if (tip != null)
                        {
                            toast = DisplayUtils.showToastTip(context, toast, tip);
                        }
                        else
                        {
                            updateItemStatus(itemInfo, item);
                        }

                        // Only a real state change is pushed to the adapter and the banner list,
                        // keeping both in step; for example 0 to 2 after a new download.
                        if (itemStatus != item.getState())
                        {
                            itemStatus = item.getState();
                            filePath = item.getExtra();
                            // notify the UI changes.
                            adapter.updateItemState(item.getLinkUrl(), itemStatus, filePath);

                            // also update the state stored in banner list.
                            updateItemByUrl(item.getLinkUrl(), itemStatus, filePath);
                        }
                    }
                    break;
                // downloaded.
                case 1:
                    // 查看已经下载的应用所有启动项目。
                    Intent intent = new Intent(Intent.ACTION_MAIN, null);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // Above SDK version 3 the launcher query is narrowed to the item's package;
                    // otherwise the switch-app error is shown and the query is left unfiltered.
                    if (ImeEnvironment.getInstance().getSdkVersion() > 3)
                    {
                        String pkgName = item.getPkgName();
                        if (pkgName != null)
                        {
                            intent.setPackage(pkgName);
                        }
                    }
                    else
                    {
                        String tip = context.getString(R.string.switch_app_error);
                        toast = DisplayUtils.showToastTip(context, toast, tip);
                    }

                    // No launcher activity is treated as not installed: the APK path comes from
                    // the item's extra, or from the download record and is then cached in extra,
                    // and the installer runs only when a path is found.
                    List resolveList = packageManager.queryIntentActivities(intent, 0);
                    boolean hasResolveList = resolveList != null && resolveList.size() > 0;
                    if (!hasResolveList)
                    {
                        // 安装应用程序。
                        if (filePath == null)
                        {
                            link = item.getLinkUrl();
                            DownloadInfo itemInfo = DownloadManager.getInstance().query(link);
                            filePath = itemInfo != null ? itemInfo.getFilePath() : null;
                            item.setExtra(filePath);
                        }
                        if (filePath != null)
                        {
                            InstallManager.installApk(context, filePath);
                        }
                    }
                    else
                    {
                        // The first launcher activity found is launched; a failed launch shows the
                        // switch-app error.
                        ResolveInfo info = (ResolveInfo) resolveList.get(0);
                        ActivityInfo activityInfo = info.activityInfo;
                        boolean launched = ActivityLaunchHelper.launchActivity(context, item.getPkgName(),
                                activityInfo.name, Intent.ACTION_VIEW, new String[] { Intent.CATEGORY_LAUNCHER }, null);
                        if (!launched)
                        {// 启动失败，提示用户。
                            String tip = context.getString(R.string.switch_app_error);
                            toast = DisplayUtils.showToastTip(context, toast, tip);
                        }
                    }
                    break;
                case 2:
                    // 下载中。
                    String tip = context.getString(R.string.app_item_item_downloading_hint);
                    toast = DisplayUtils.showToastTip(context, toast, tip);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 根据URL标识将banner中的对象状态进行更新.
     * 
     * @param url 下载链接。
     * @param state 新的状态值。
     * @param extra 下载文件路径。
     */
    void updateItemByUrl(String url, int state, String extra)
    {
        // Only the first banner item with the same link is changed, and a null url or list is
        // ignored; callers update the list adapter separately.
        if (bannerList != null && url != null)
        {
            for (Object obj: bannerList)
            {
                AppRecommendItem item = (AppRecommendItem) obj;
                if (url.equals(item.getLinkUrl()))
                {
                    item.setState(state);
                    item.setExtra(extra);
                    break;
                }
            }
        }
    }

    /**
     * 显示精品推荐的内容。
     */
    private void showList()
    {
        boolean galleryVisible = false;
        listView.setVisibility(View.VISIBLE);
        // The gallery is shown only when there are banner items, and the touch listener lets
        // onTouch pause its auto-scroll.
        if (bannerList != null && !bannerList.isEmpty())
        {
            galleryContainer.setVisibility(View.VISIBLE);
            bannerHelper.setDataSource(galleryAdapter);
            gallery.setOnTouchListener(this);
            galleryVisible = true;
        }
        else
        {
            galleryContainer.setVisibility(View.GONE);
        }

        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(adapter);

        // Scroll, click and touch listeners are attached only when there are recommend items; with
        // neither items nor banners the list is hidden and the retry state shown, while banners
        // alone keep the list visible.
        if (recommendList != null && !recommendList.isEmpty())
        {
            adapter.setItems(recommendList);
            listView.setOnScrollListener(this);
            listView.setOnItemClickListener(this);
            listView.setOnTouchListener(this);
        }
        else
        {
            if (!galleryVisible)
            {
                listView.setVisibility(View.GONE);
                showRetry();
            }
            else
            {
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 显示精品推荐的加载页面。
     */
    private void showLoading()
    {
        // Hides the list and turns the panel into a non-clickable spinner, so taps cannot start a
        // second load.
        listView.setVisibility(View.GONE);
        emptyText.setText(R.string.loading_app_recommends);
        loadMoreLayout.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
        loadMoreLayout.setVisibility(View.VISIBLE);
        loadMoreIcon.setVisibility(View.GONE);
    }

    /**
     * 显示重试页面。
     */
    private void showRetry()
    {
        // A visible panel becomes the clickable retry button; otherwise content is already
        // showing, so only the list's loading footer is removed, as after a failed page load.
        if (loadMoreLayout.getVisibility() == View.VISIBLE)
        {
            progressBar.setVisibility(View.GONE);
            emptyText.setText(R.string.apk_load_failed_hint);
            loadMoreLayout.setClickable(true);
            loadMoreIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            adapter.removeLoadingItem();
        }
    }

    /**
     * 提供当前页面的根视图。
     * 
     * @return 精品应用tab的根视图。
     */
    @Override
    public final View getView()
    {
        return rootView;
    }

    @Override
    public final void onLoadResult(int status, int type)
    {
        // type is the pending flag from the message's arg2: 0 means every request of the load has
        // answered, so only then is the result shown.
        boolean flag = type == 0;
        handleLoadResult(status, flag);
    }

    /**
     * 下载处理结果的回调函数。
     * 
     * @param msgType 消息类型。
     * @param args 下载链接。
     */
    @Override
    public final void onDialogResult(int msgType, String args)
    {
        // -1 is the only message type handled; args is the download URL, and the current item's
        // state is recomputed from its download record.
        if (-1 == msgType)
        {
            String url = args;
            DownloadInfo itemInfo = DownloadManager.getInstance().query(url);

            // The state before the update is kept so unchanged items are not pushed to the views.
            int state = currentItem.getState();
            updateItemStatus(itemInfo, currentItem);
            // only notify the change when item state has changed.
            if (state != currentItem.getState())
            {
                int currentState = currentItem.getState();
                String extra = currentItem.getExtra();
                adapter.updateItemState(currentItem.getLinkUrl(), currentState, extra);
                updateItemByUrl(currentItem.getLinkUrl(), currentState, extra);
            }
        }
    }

    /**
     * 初始化页面并加载数据。
     * 
     * @param context 应用上下文对象。
     */
    @Override
    public final void onNetworkRetry(Context context)
    {
        initialized = true;
        // Caller-supplied lists are shown directly; when both are empty, showLoading first makes
        // the panel visible so showRetry turns it into the retry button.
        if (fixedList)
        {
            if ((recommendList == null || recommendList.isEmpty())
                    && (bannerList == null || bannerList.isEmpty()))
            {
                showLoading();
                showRetry();
            }
            else
            {
                showList();
                adapter.setItems(recommendList);
                if (callback != null)
                {
                    callback.refresh();
                }
            }
        }
        else
        {
            // Server mode: the banner channel is requested first and its reply chains the
            // recommend request; without a banner channel loadingFromUrl marks the recommend
            // request as the one being made.
            if (ImeEnvironment.getInstance().isNetworkAvailable(this.context))
            {
                if (bannerUrl != null)
                {
                    requestRecommend(bannerUrl, null, true);
                }
                else
                {
                    if (recommendUrl != null)
                    {
                        loadingFromUrl = true;
                        requestRecommend(recommendUrl, null, false);
                    }
                    else
                    {
                        showRetry();
                        String tip = this.context.getString(R.string.app_recommend_not_configured);
                        toast = DisplayUtils.showToastTip(this.context, toast, tip);
                    }
                }
            }
            else
            {
                showRetry();
                String tip = this.context.getString(R.string.app_recommend_no_net);
                toast = DisplayUtils.showToastTip(this.context, toast, tip);
            }
        }
    }

    /**
     * 触发对具体项目的下载操作。
     */
    @Override
    public final void onItemAction(AppRecommendItem item)
    {
        // Actions from inside a list row count as normal recommend downloads, like list clicks.
        handleItemClick(item, DownloadOrigin.RECOMMEND_NORMAL);
    }

    /**
     * 设置外部的callback对象。
     */
    public final void setCallback(SettingsCallback2 callback)
    {
        this.callback = callback;
    }

    /**
     * @see ImageLoadedListener#onImageLoaded(String)
     */
    @Override
    public final void onImageLoaded(String url)
    {
        // Marks the first banner item whose logo URL matches; onItemClick ignores banner taps
        // until the item is marked.
        if (!TextUtils.isEmpty(url))
        {
            if (bannerList != null)
            {
                for (Object obj: bannerList)
                {
                    AppRecommendItem item = (AppRecommendItem) obj;
                    if (url.equals(item.getLogoUrl()))
                    {
                        item.markLoaded();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Lets the host pause the banner's auto-scroll while the gallery is off screen.
     */
    public final void setGalleryVisible(boolean visible)
    {
        if (visible)
        {
            bannerHelper.resumeScroll();
        }
        else
        {
            bannerHelper.pauseScroll();
        }
    }

    /**
     * 页面是否已初始化。
     */
    public final boolean isShown()
    {
        // True once onNetworkRetry has run, regardless of whether the view is currently visible.
        return initialized;
    }

    /**
     * 刷新当前ｔａｂ页面的内容。
     */
    public final void refresh()
    {
        if (bannerHelper != null)
        {
            bannerHelper.notifyDataChanged();
        }
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取当前界面显示的类型。
     * 
     * @return 界面类型。
     */
    @Override
    public final int getTabType()
    {
        return 0;
    }

    /**
     * 执行ｔａｂ页面在开始时的操作处理。
     */
    @Override
    public final void onStart()
    {
    }

    /**
     * 执行ｔａｂ页面在恢复时的操作处理。
     */
    @Override
    public final void onResume()
    {
        if (rootView != null)
        {
            rootView.getVisibility();
        }
        // Restarts the banner auto-scroll paused in onPause.
        bannerHelper.resumeScroll();
    }

    /**
     * 执行ｔａｂ页面在暂停时的操作处理。
     */
    @Override
    public final void onPause()
    {
        bannerHelper.pauseScroll();
    }

    /**
     * 执行ｔａｂ页面在停止时的操作处理。
     */
    @Override
    public final void onStop()
    {
    }

    /**
     * 执行ｔａｂ页面在销毁时的操作处理。
     */
    @Override
    public final void onDestroy()
    {
        // Cancels the request chained from the banner reply, then sets destroyed so any reply
        // still arriving is dropped by onResult.
        long id = requestId;
        destroyed = true;
        if (operationManager != null)
        {
            operationManager.cancel(id);
        }
        // Undoes the registration made in initViews.
        context.unregisterReceiver(receiver);

        // make sure there are no message left in the messageQueue.
        handler.removeMessages(RecommendHandler.MSG_UPDATE_LIST);
        // Queued messages are cleared and the handler detached, so nothing calls back into this
        // view after destruction.
        handler.removeMessages(RecommendHandler.MSG_LOAD_RESULT);
        handler.setDetached(true);
        if (adapter != null)
        {
            adapter.recycleImages();
        }
        if (bannerHelper != null)
        {
            bannerHelper.recycle();
        }
    }

    /**
     * 执行ｔａｂ页面在分离时的操作处理。
     */
    @Override
    public final void onDetach()
    {
    }

    /**
     * 刷新当前ｔａｂ页面的内容。
     */
    @Override
    public final void onRefresh()
    {
        // Runs on MSG_UPDATE_LIST, after onResult has appended a page to recommendList.
        if (adapter != null && recommendList != null)
        {
            adapter.refreshItems(recommendList);
        }
    }

    /**
     * 处理按钮的Click事件。
     */
    @Override
    public final void onClick(View view)
    {
        // Tapping the retry panel restarts loading: the banner channel first when configured,
        // otherwise the recommend channel from lastSortNo.
        showLoading();
        if (ImeEnvironment.getInstance().isNetworkAvailable(context))
        {
            // loadComplete is cleared so a banner reply does not end the load before the recommend
            // reply arrives.
            loadComplete = false;
            if (bannerUrl != null)
            {
                loadingFromUrl = false;
                requestRecommend(bannerUrl, null, true);
            }
            else if (recommendUrl != null)
            {
                loadingFromUrl = true;
                requestRecommend(recommendUrl, lastSortNo, false);
            }
            else
            {
                String tip = context.getString(R.string.app_recommend_not_configured);
                toast = DisplayUtils.showToastTip(context, toast, tip);

                showRetry();
            }
        }
        else
        {
            String tip = context.getString(R.string.app_recommend_no_net);
            toast = DisplayUtils.showToastTip(context, toast, tip);
            showRetry();
        }
    }

    /**
     * Handle item's click action on the <code>Gallery</code> or the <code>ListView</code>
     * 
     * @param parent - AdapterView.
     * @param view - item view
     * @param position - item position.
     * @param id - item id.
     */
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Gallery positions index bannerList directly and taps are ignored until the banner image
        // has loaded; list rows are taken from the adapter.
        if (parent == gallery)
        {
            AppRecommendItem item = (AppRecommendItem) bannerList.get(position);
            if (item.isLoaded())
            {
                // Banner taps are tagged with the banner origin so the download is attributed to
                // it.
                handleItemClick(item, DownloadOrigin.RECOMMEND_BANNER);
            }
        }
        else if (parent == listView)
        {
            AppRecommendItem item = (AppRecommendItem) parent.getItemAtPosition(position);
            handleItemClick(item, DownloadOrigin.RECOMMEND_NORMAL);
        }
    }

    /**
     * 当<code>OperationManager</code>完成一个数据请求后的回调函数。
     */
    @Override
    public final void onResult(int resultCode, OperationInfo info, long id, int operation)
    {
        if (destroyed)
        {
            return;
        }
        // A null info sends status 0 with pending 0, so handleLoadResult runs at once.
        if (info == null)
        {
            Message msg = Message.obtain(handler, RecommendHandler.MSG_LOAD_RESULT, 0, 0);
            handler.sendMessage(msg);
            return;
        }

        BasicInfo basicInfo = (BasicInfo) info;
        // An unsuccessful reply reports status 1 and also ends the load.
        if (basicInfo != null && !basicInfo.isSuccessful())
        {
            Message msg = Message.obtain(handler, RecommendHandler.MSG_LOAD_RESULT, 1, 0);
            handler.sendMessage(msg);
            return;
        }

        switch (operation)
        {
            // 获取轮换显示列表返回
            case 41:
            {
                // Banner reply (operation 41); loadingFromUrl is set because the recommend
                // request, if any, is made right below.
                loadingFromUrl = true;
                RecommendInfo recommendInfo = (RecommendInfo) info;
                ArrayList<RecommendItem> items = recommendInfo.getRecommendItems();
                // 0: failed, 3: succeeded.
                int resultType = 0;
                if (resultCode == 0 && items != null && !items.isEmpty())
                {
                    resultType = 3;
                    // Each banner entry is wrapped in an AppRecommendItem and appended; hasLoaded
                    // records that content exists.
                    hasLoaded = true;
                    for (Object obj: items)
                    {
                        RecommendItem item = (RecommendItem) obj;
                        AppRecommendItem appItem = new AppRecommendItem(item);
                        bannerList.add(appItem);
                    }
                }

                // 继续获取列表数。
                if (recommendUrl != null)
                {
                    // The recommend request's id is kept for cancellation in onDestroy; with no
                    // recommend channel the load is complete after the banner.
                    requestId = requestRecommend(recommendUrl, null, false);
                }
                else
                {
                    loadComplete = true;
                }

                // pending is 0 only when no further reply is expected; for example with a banner
                // channel and no recommend channel, loadComplete and loadingFromUrl are both true,
                // so the banner result is shown now.
                int pending = 1;
                if (loadComplete && loadingFromUrl)
                {
                    // all requests done, show the result.
                    pending = 0;
                }

                Message msg = Message.obtain(handler, RecommendHandler.MSG_LOAD_RESULT, resultType, pending);
                handler.sendMessage(msg);

                break;
            }
            // 获取精品列表返回
            case 13:
            {
                // Recommend reply (operation 13) always ends the load; browse statistics use the
                // sort number this page was requested with.
                loadComplete = true;
                RecommendInfo recommendInfo = (RecommendInfo) info;
                postBrowseStatistics(operationManager, recommendInfo, recommendUrl, lastSortNo);

                int totalCount = recommendInfo.getCount();
                ArrayList<RecommendItem> items = recommendInfo.getRecommendItems();
                // Holds this page's wrapped items until they are appended to recommendList.
                ArrayList contactItems = new ArrayList();
                // 0: failed, 1: no record left after filtering, 3: succeeded.
                int resultType = 3;
                ArrayList filteredItems = null;
                if (resultCode == 0 && items != null && !items.isEmpty())
                {
                    // Installed apps are removed; if none remain the result type is 1, which shows
                    // the retry panel when nothing was loaded before.
                    if (installedPackages == null)
                    {
                        installedPackages = AppInfoUtils.getAllAppPackageNames(context);
                    }
                    filteredItems = AppInfoUtils.filterInstalledApp(items, installedPackages);
                    if (filteredItems == null || filteredItems.size() == 0)
                    {
                        resultType = 1;
                    }
                    else
                    {
                        hasLoaded = true;
                        for (Object obj: filteredItems)
                        {
                            RecommendItem item = (RecommendItem) obj;
                            AppRecommendItem appItem = new AppRecommendItem(item);
                            contactItems.add(appItem);
                        }
                        // update status
                        loadedCount += items.size();
                        // loadedCount counts the server's items before filtering, so paging
                        // follows the server's total: 0 loaded, 20 received and a total of 50 give
                        // loadedCount 20 and hasMore true.
                        hasMore = loadedCount < totalCount;

                        // The last unfiltered item's sort number is where the next page request
                        // starts.
                        lastSortNo = items.get(items.size() - 1).getSortNo();
                        // store loaded records.
                        recommendList.addAll(contactItems);

                        // MSG_UPDATE_LIST makes onRefresh hand the grown list to the adapter.
                        handler.sendEmptyMessage(RecommendHandler.MSG_UPDATE_LIST);
                    }
                }
                else
                {
                    resultType = 0;
                }

                int pending = 1;
                // In the scroll-paging path loadingFromUrl is already true, so pending is 0 and
                // handleLoadResult removes the loading footer.
                if (loadComplete && loadingFromUrl)
                {
                    // all requests done, show the result.
                    pending = 0;
                }

                Message msg = Message.obtain(handler, RecommendHandler.MSG_LOAD_RESULT, resultType, pending);
                handler.sendMessage(msg);

                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisible, int visibleCount, int count)
    {
    }

    /**
     * 滚动到列表底部时加载下一页。
     */
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // The next page loads when scrolling stops with the last row visible, the last gesture
        // moved upward, more records remain and no loading footer is showing.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        {
            if (recommendList != null)
            {
                boolean last = view.getLastVisiblePosition() == view.getCount() - 1;
                // Example: a touch down at y 800 and a last move at y 300 mean the finger moved
                // up, toward the end of the list.
                if (last && downY >= lastMoveY)
                {
                    // still load server data.
                    if (recommendUrl != null && hasMore && !adapter.isLoadingShown())
                    {
                        if (ImeEnvironment.getInstance().isNetworkAvailable(context))
                        {
                            loadingFromUrl = true;
                            requestRecommend(recommendUrl, lastSortNo, false);
                            adapter.addLoadingItem();
                            // Selecting the last real item keeps it in view while the loading
                            // footer is appended below it.
                            listView.setSelection(recommendList.size() - 1);
                        }
                        else
                        {
                            String tip = context.getString(R.string.app_recommend_no_net);
                            toast = DisplayUtils.showToastTip(context, toast, tip);
                        }
                    }
                }
            }
        }
    }

    /**
     * Handle touch up and down actions.
     * 
     * @param view the view that the touch event has been dispatched to
     * @param e the MotionEvent object containing full information about the event;
     * @return false
     */
    @Override
    public final boolean onTouch(View view, MotionEvent e)
    {
        if (view == gallery)
        {
            // The list is told not to intercept, so swipes stay with the gallery; auto-scroll
            // pauses for the whole gesture and resumes on release.
            listView.requestDisallowInterceptTouchEvent(true);
            int action = e.getAction();
            if (action != MotionEvent.ACTION_UP)
            {
                bannerHelper.pauseScroll();
            }
            else
            {
                bannerHelper.resumeScroll();
            }
        }
        else if(view == listView)
        {
            // Raw coordinates of the down and the last move are recorded for onScrollStateChanged.
            if (e.getAction() == MotionEvent.ACTION_MOVE)
            {
                // 滑动的当前竖直坐标
                lastMoveY = e.getRawY();
            }
            else if (e.getAction() == MotionEvent.ACTION_DOWN)
            {
                downY = e.getRawY();
            }
        }
        // Returning false leaves the event to the views' own handling.
        return false;
    }

    @Override
    public final void setVisibility(int visibility)
    {
        if (rootView != null)
        {
            rootView.setVisibility(visibility);
        }
        // Auto-scroll runs only while the tab is visible.
        boolean shown = visibility == View.VISIBLE;
        if (shown)
        {
            bannerHelper.resumeScroll();
        }
        else
        {
            bannerHelper.pauseScroll();
        }
    }
}
