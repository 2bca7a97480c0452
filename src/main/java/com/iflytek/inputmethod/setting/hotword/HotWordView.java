/*
 * Settings page that fetches hot words online and shows them grouped by category, with loading and
 * retry states. The constructor registers a download-finished receiver, inflates the layout and
 * calls refresh. refresh shows the loading state, sends the request through an OperationManager,
 * and may start a background update check once a day has passed. onResult groups the items by type
 * name in an ordered map, and showGroups fills a HotWordAdapter from it. Clicks open the link in
 * MmpActivity or start an app download through DownloadProcessor; paused suppresses toasts and
 * popups, and stopped drops results that arrive after onDestroy.
 */
package com.iflytek.inputmethod.setting.hotword;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.HotWordDetailsInfo;
import com.iflytek.business.operation.entity.HotWordDetailsInfoItem;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.download.DownloadInfo;
import com.iflytek.download.DownloadManager;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.download.DownloadCallback;
import com.iflytek.inputmethod.download.DownloadProcessor;
import com.iflytek.inputmethod.download.DownloadProcessor.DownloadOrigin;
import com.iflytek.inputmethod.download.StatusCallback;
import com.iflytek.inputmethod.operation.BlcOperationHandler;
import com.iflytek.inputmethod.process.DialogLauncher;
import com.iflytek.inputmethod.process.HotWordUpdater;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.process.interfaces.ActivityLauncher;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.inputmethod.setting.hotword.HotWordInfo.HotWordType;
import com.iflytek.inputmethod.setting.view.SettingView;
import com.iflytek.inputmethod.setting.widget.popup.TextPopup;
import com.iflytek.util.DisplayUtils;
import com.iflytek.util.system.SDCardHelper;
import com.iflytek.viafly.mmp.MmpActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public final class HotWordView implements View.OnClickListener, AdapterView.OnItemClickListener,
        OnOperationResultListener, StatusCallback, OnHotWordClickListener, SettingView {
    private Context context;
    private OperationManager operationManager;
    private ProgressBar progressBar;
    private TextView statusText;
    private ListView listView;
    private LinearLayout retryLayout;
    private ImageView errorIcon;
    private HotWordAdapter adapter;
    private DownloadProcessor downloadProcessor;
    private LinearLayout rootView;

    /**
     * Id of the latest hot-word request, kept so onDestroy can cancel it.
     */
    private long requestId;
    /**
     * Set only by onDestroy, so results arriving afterwards are ignored; loadHotWords clears it
     * for each new request.
     */
    private boolean stopped;
    /**
     * Update note taken from the latest response and shown as a popup by showGroups when showTip
     * is set.
     */
    private String updateDescription;
    /**
     * One-shot flag: showGroups clears it after its first pass, whether or not a popup was shown.
     */
    private boolean showTip;
    private TextPopup popup;
    /**
     * The last clicked entry, written by both the row-click path and the button-click path.
     */
    private HotWordInfo selectedInfo;
    private ActivityLauncher downloadCallback = new DialogLauncher();
    private BroadcastReceiver downloadReceiver;
    private Toast toast;
    
    /**
     * Becomes true after onPause or onDestroy and false after onShow; while true, no toast or tip
     * popup is shown.
     */
    private boolean paused;

    /**
     * The receiver registered here is unregistered only in onDestroy, so onDestroy must be called,
     * and only once, since a second unregisterReceiver call throws.
     */
    public HotWordView(Context context) {
    	downloadReceiver = new DownloadFinishedReceiver(this);
    	
        this.context = context;

        // 注册下载完成广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.iflytek.download.finished");
        this.context.registerReceiver(downloadReceiver, filter);

        // 从布局配置文件里装载根视图
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = (LinearLayout) inflater.inflate(R.layout.setting2_hot_word, null);

        // 获取子控件引用
        listView = (ListView) rootView
                .findViewById(R.id.setting2_hot_word_listview);

        statusText = (TextView) rootView.findViewById(R.id.setting2_hot_word_status);
        retryLayout = (LinearLayout) rootView.findViewById(R.id.setting2_hot_word_retry_layout);
        retryLayout.setOnClickListener(this);
        progressBar = (ProgressBar) rootView.findViewById(R.id.setting2_hot_word_progress);
        errorIcon = (ImageView) rootView.findViewById(R.id.setting2_hot_word_error_img);

        // 在线获取
        refresh(context);
    }

    /**
     * The returned toast is stored so the next call can pass it back to DisplayUtils.
     */
    private void showToast(int resId) {
        String message = context.getString(resId);
        if(!paused) {
            toast=DisplayUtils.showToastTip(context, toast, message);
        }
    }

    /**
     * 装载热词并显示
     */
    private void loadHotWords() {
        stopped = false;

        ImeEnvironment env = ImeEnvironment.getInstance();

        // Without a network the request is never sent, and the loading panel switches straight to
        // the retry state.
        if (!env.isNetworkAvailable(context)) {
            showToast(R.string.ime_network_disconnected);
            showRetry();
        } else {
            // The operation manager is created once and reused for retries; this view is passed as
            // its result listener, so answers arrive in onResult.
            if (operationManager == null) {
                // 初始化新的BLC
                BlcController controller = BlcController.newInstance(context, env, env.getAppConfig());
                operationManager = controller.obtain(this, true);
            }
            requestId = operationManager.getDownRes(14, null);
        }
    }

    /**
     * 显示加载中图标
     */
    private void showLoading() {
        listView.setVisibility(View.GONE);
        statusText.setText(R.string.setting2_hot_word_isrefreshing);
        retryLayout.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
        retryLayout.setVisibility(View.VISIBLE);
        errorIcon.setVisibility(View.GONE);
    }

    /**
     * 显示重加载图标
     */
    private void showRetry() {
        // The retry panel is visible only before the list is shown, so a late failure cannot
        // replace a list already on screen.
        if (retryLayout.getVisibility()!=View.VISIBLE) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        statusText.setText(R.string.setting2_hot_word_reloading);
        retryLayout.setClickable(true);
        errorIcon.setVisibility(View.VISIBLE);
    }

    /**
     * 把热词列表显示出来
     * 
     * @param groups
     *            按分类分组的热词列表
     */
    private void showGroups(LinkedHashMap groups) {
        // A second successful result after the list is shown is ignored, because the loading panel
        // is already hidden.
        if (retryLayout.getVisibility()!=View.VISIBLE) {
            return;
        }
        retryLayout.setVisibility(View.GONE);
        retryLayout.setClickable(false);
        listView.setVisibility(View.VISIBLE);

        Set set = groups.keySet();
        adapter = new HotWordAdapter(context, this);
        List<HotWordInfo> array = new ArrayList<HotWordInfo>();
        HotWordInfo hotWord;
        // This flattens the ordered map: for example, {News:[a,b], Apps:[c]} becomes [News title,
        // a, b, Apps title, c]. The adapter's neighbour-based backgrounds depend on this
        // title-then-items order.
        for (Iterator iterator = set.iterator(); iterator.hasNext();) {
            String itemName = (String) iterator.next();
            hotWord = new HotWordInfo();
            hotWord.setName(itemName);
            hotWord.setType(HotWordType.Class);
            array.add(hotWord);// 分组
            array.addAll((Collection<HotWordInfo>) groups.get(itemName));// 热词列表
        }
        adapter.setHotWords(array);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The tip is shown at most once per setShowTip(true) call and is skipped when the text is
        // empty or the view is paused.
        if (showTip) {
            String tip = updateDescription;
            if (!TextUtils.isEmpty(tip) && !paused) {
                if (popup == null) {
                    popup = new TextPopup(context);
                }
                popup.setText(tip);
                popup.show(rootView);
            }
            showTip = false;
        }
    }

    /**
     * 热词请求结果回调
     */
    @Override
    public void onResult(final int resultCode, final OperationInfo info, long id, int type) {
        // Results that arrive after onDestroy are dropped so no view or toast is touched.
        if (stopped) {
            return;
        }

        // Only type 42 is handled; every other type is ignored.
        switch (type) {
            case 42: {
                LinkedHashMap hotWords = new LinkedHashMap();
                HotWordDetailsInfo hotWordDetailsInfo = (HotWordDetailsInfo) info;
                // 热词统计
                if (operationManager != null && hotWordDetailsInfo != null) {
                    String statUrl = hotWordDetailsInfo.getStatUrl();
                    if (statUrl != null) {
                        // The browse statistic is posted whenever the response has a stat URL,
                        // even when the result code marks a failure.
                        operationManager.postStatistics(statUrl + "?gid=14&a=browse");
                    }
                }

                boolean result = false;
                if (hotWordDetailsInfo != null) {
                    updateDescription = hotWordDetailsInfo.getUpdateDes();
                    ArrayList<HotWordDetailsInfoItem> items = hotWordDetailsInfo.getHotWordDetailsInfoItems();
                    // Success needs result code 0 and at least one item; anything else leads to
                    // the failure toast and the retry state.
                    if (resultCode == 0 && items != null && !items.isEmpty()) {
                        for (HotWordDetailsInfoItem item : items) {
                            String key = item.getTypeName();
                            HotWordInfo hotWord = new HotWordInfo(item, HotWordType.Normal);

                            // The LinkedHashMap keeps categories in the order their first item
                            // arrived, and items keep their server order within each category.
                            if (hotWords.containsKey(key)) {
                                ((ArrayList) hotWords.get(key)).add(hotWord);
                            } else {
                                ArrayList array = new ArrayList();
                                array.add(hotWord);
                                hotWords.put(key, array);
                            }
                        }
                        result = true;
                    }
                }

                if (!result) {
                    String message = context.getString(R.string.setting2_hot_word_list_load_failed);
                    if(!paused) {
                        toast=DisplayUtils.showToastTip(context, toast, message);
                    }
                    showRetry();
                } else {
                    showGroups(hotWords);
                }
            }
                break;
        }
    }

    /**
     * 热词内容点击事件处理
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Class title rows are fetched too, but the type check below ignores them.
        selectedInfo = (HotWordInfo) parent.getAdapter().getItem(position);

        if (selectedInfo != null && selectedInfo.getType() == HotWordType.Normal) {
            // An app entry clicked as a row downloads with autoInstall set and no tip toast. Any
            // other entry opens its link in MmpActivity, where FLAG_ACTIVITY_NEW_TASK lets
            // startActivity work from a context that is not an Activity.
            if (selectedInfo.isAppUrl()) {
                downloadHotWord(position, selectedInfo, true, DownloadOrigin.RECOMMEND_HOT_WORD);
            } else {
                String url = selectedInfo.getLinkUrl();
                Intent intent = new Intent(context, MmpActivity.class);
                intent.putExtra("extra_back_key_event", false);
                intent.putExtra("url", url);
                intent.putExtra("use_system_download_function", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 重加载按钮点击事件处理
     */
    @Override
    public void onClick(View v) {
        // Only the retry layout is registered for clicks, and it is clickable only in the retry
        // state.
        showLoading();
        loadHotWords();
    }

    private void downloadHotWord(int position, HotWordInfo hotWordItem, boolean autoInstall,
            DownloadOrigin origin) {
        String linkUrl = hotWordItem.getLinkUrl();

        int res = DownloadManager.getInstance().checkSdAndNet(context);
        // The check result selects the outcome: 900 shows the network-disconnected toast, 801801
        // shows the no-SD-card toast, and any other value goes on to the download.
        switch (res) {
            case 900:
                String message = context.getString(R.string.ime_network_disconnected);
                if(!paused) {
                    toast=DisplayUtils.showToastTip(context, toast, message);
                }
                break;
            case 801801:
                message = context.getString(R.string.ime_no_sd_card);
                if(!paused) {
                    toast=DisplayUtils.showToastTip(context, toast, message);
                }
                break;
            default:
                // An entry without a link URL does nothing.
                if (linkUrl != null) {
                    // The processor is created on first use; if its dialog is already open, the
                    // click is ignored so a second prompt is not stacked.
                    if (downloadProcessor == null) {
                        downloadProcessor = new DownloadProcessor(context, new DialogLauncher());
                    } else if (downloadProcessor.isDialogShowing()) {
                        break;
                    }
                    DownloadInfo info = DownloadManager.getInstance().query(linkUrl);
                    // An existing record with status 2 stops here with the already-exists message.
                    if (info != null && info.getStatus() == 2) {
                        message = context.getString(R.string.setting2_hot_word_download_failed_exist);
                        if(!paused) {
                            toast=DisplayUtils.showToastTip(context, toast, message);
                        }
                        break;
                    }

                    String softwareName = hotWordItem.getName();
                    String desc = hotWordItem.getDesc();
                    // A nameless entry is downloaded under a generic name taken from resources.
                    if (softwareName == null) {
                        softwareName = context.getString(R.string.setting2_quick_set_download_name);
                    }
                    // Registering this view routes download status updates to onStatus, which
                    // relies on downloadProcessor already existing.
                    downloadProcessor.setStatusCallback(this, position);
                    downloadProcessor.setOrigin(origin);
                    downloadProcessor.startDownload(8, softwareName,
                            desc, linkUrl, autoInstall);

                    // Only button-started downloads (autoInstall false) show the download tip.
                    if (!autoInstall) {
                        showToast(R.string.ime_download_tip);
                    }
                }
                break;
        }
    }

    @Override
    public final void onDestroy() {
        // paused and stopped are set first so no callback shows UI while teardown runs.
        paused=true;
        stopped = true;
        if (operationManager != null) {
            operationManager.cancel(requestId);
        }

        if (adapter != null) {
            adapter.releaseImageLoader();
        }

        context.unregisterReceiver(downloadReceiver);

        if (popup != null) {
            popup.dismiss();
            popup.cancelDismiss();
            // The popup is dropped so a later showGroups would build a new one.
            popup = null;
        }
    }

    /**
     * Besides reloading the list, this starts an update check when the SD card check passes, the
     * network is up, and at least one day has passed since the update time saved by
     * DownloadFinishedReceiver.
     */
    public void refresh(Context context) {
        showLoading();
        loadHotWords();

        if (SDCardHelper.checkSDCardStatus()) {
            boolean networkAvailable = ImeEnvironment.getInstance().isNetworkAvailable(this.context);
            long saveTime = Settings2.getHotWordsUpdateTime();
            long currentTime = System.currentTimeMillis();
            long elapsedTime = currentTime - saveTime;
            // With a saved time of 0 the elapsed time is huge and the check runs; a negative
            // elapsed time means the saved time lies ahead of the clock, and it also triggers the
            // check so it is never put off for good.
            if (networkAvailable && (elapsedTime >= BlcOperationHandler.ONE_DAY_MS || elapsedTime < 0)) {
                HotWordUpdater updater = new HotWordUpdater(this.context, downloadCallback);
                updater.attachDownloadListener(new DownloadCallback(this.context));
                updater.checkHotWordUpdate();
            }
        }
    }

    /**
     * This has an effect only if it is called before a successful result reaches showGroups.
     */
    public final void setShowTip(boolean showTip) {
        this.showTip = showTip;
    }

    @Override
    public int getTabType() {
        return 0;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
        paused = true;
        if (popup != null) {
            popup.dismiss();
        }
    }

    @Override
    public void onStatus(int arg0) {
        // onStatus fires only after downloadHotWord has created the processor and registered this
        // view.
        downloadProcessor.showPendingTip();
    }

    @Override
    public void onHotWordClick(int position, HotWordInfo appInfo) {
        // Reached from a row's download button, which downloads without auto-install.
        selectedInfo = appInfo;
        downloadHotWord(position, appInfo, false, DownloadOrigin.RECOMMEND_HOT_WORD);
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void onShow() {
        // Only onShow clears paused; onResume leaves it unchanged.
        paused = false;
    }

    @Override
    public void onHide() {
    }

    @Override
    public void setVisibility(int visibility) {
        rootView.setVisibility(visibility);
    }

    @Override
    public View getView() {
        return rootView;
    }
}
