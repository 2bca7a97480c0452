/*
 * Shows the category-dictionary settings page. Its parts are a list of local and network
 * dictionaries, a footer button that pages in more network entries, and a detail dialog that
 * offers download or uninstall. The constructor registers the download-finished receiver and posts
 * message 1 to ClassDictHandler, which fills dictList and dictMap through mergeDictInfo; onResult
 * merges each network page the same way. dictList is the display order handed to the adapter and
 * dictMap holds the current row per dict id, so both are changed together. The download, install
 * and uninstall helpers in this package read and write these shared fields, and onDestroy must run
 * to unregister the receiver.
 */
package com.iflytek.inputmethod.setting.lexicon;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.NetworkClassDictInfoItem;
import com.iflytek.business.operation.entity.NetworkClassDictsInfo;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.inputmethod.DrawableResourceIds;
import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.LayoutRes;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.download.DownloadProcessor;
import com.iflytek.inputmethod.download.StatusCallback;
import com.iflytek.inputmethod.pad.AppPlatform;
import com.iflytek.inputmethod.process.DialogLauncher;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.view.SettingHost;
import com.iflytek.inputmethod.setting.view.SettingView;
import com.iflytek.util.DebugLog;
import com.iflytek.util.DisplayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ClassDictView implements View.OnClickListener,
                                            AdapterView.OnItemClickListener,
                                            OnOperationResultListener,
                                            StatusCallback,
                                            DictSelectionListener,
                                            SettingView
{
    //根节点
    private View rootView;

    private ListView listView;

    /* default */ View moreView;

    private ProgressBar moreProgressBar;

    private TextView moreText;

    /**
     * Created on the first download and reused afterwards, with this view as its status callback.
     */
    private DownloadProcessor downloadProcessor;

    /* default */ Context context;

    //分类词库适配器
    /* default */ ClassDictAdapter adapter;

    //键盘输入处理类
    /* default */ KeystokeInput keystokeInput;

    //所有分类词库列表
    /* default */ List<ClassDictInfo> dictList;

    /* default */ Map<String, ClassDictInfo> dictMap;

    /* default */ Toast toast;

    /**
     * Id of the pending network list request, or -1 when none is running; onDestroy cancels it.
     */
    private long requestId = -1;

    /**
     * Holds the detail dialog that is open, so a new item click can dismiss it first.
     */
    private AlertDialog dialog;

    //网络请求返回的分类词库列表
    private List networkDictInfos;

    private SettingHost dictPanel;

    /**
     * Replaced on each request and used only to cancel the pending one.
     */
    private OperationManager operationManager;

    /* default */ void startDownload(String url, String localFile)
    {
        // The processor is built lazily, so a page that never downloads never creates one.
        if (downloadProcessor == null)
        {
            downloadProcessor = new DownloadProcessor(context, new DialogLauncher());
            downloadProcessor.setStatusCallback(this, -1);
        }

        // Download type 2 is the type DownloadFinishedReceiver filters on, so a finished download
        // of this kind leads to installation.
        downloadProcessor.startDownload(2,
                localFile, null, url, false);
    }

    /**
     * 添加词库中的空列表项
     * @param bLocalDict
     */
    /* default */ void addPlaceholder(boolean bLocalDict) {
        // localLoadState keeps one flag nibble per section: 0x0F for the local header row (state
        // 0xFE) and 0xF0 for the network header row (state 0xFF). Each header is appended once per
        // load, just before the first row of its section. Example: state 0 with bLocalDict false
        // appends 0xFF and the state becomes 0xF0.
        if ((localLoadState & 0x0000000F) == 0x00000000 && bLocalDict) {
            ClassDictInfo dictInfo = new ClassDictInfo();
            dictInfo.setState(0xFE);
            dictList.add(dictInfo);
            localLoadState |= 0x0000000F;
        }else if ((localLoadState & 0x000000F0) == 0x00000000 && !bLocalDict) {
            ClassDictInfo dictInfo = new ClassDictInfo();
            dictInfo.setState(0xFF);
            dictList.add(dictInfo);
            localLoadState |= 0x000000F0;
        }
    }

    /* default */ int localLoadState;

    // 刷新网络词库列表
    /* default */ final void refreshNetworkDicts() {
        // Re-merges every cached network entry as non-local; mergeDictInfo leaves alone any row
        // already present at an equal or higher version.
        if (networkDictInfos!=null && networkDictInfos.isEmpty()==false) {
            for (Object o : networkDictInfos) {
                mergeDictInfo((NetworkClassDictInfoItem) o, false);
            }
        }
    }

    /**
     * Each call obtains a fresh OperationManager with this view as listener, and the answer
     * arrives in onResult. startIndex is sent as a string and marks where the next page begins.
     */
    private void requestNetworkDicts(int startIndex) {
        final ImeEnvironment env = ImeEnvironment.getInstance();
        final BlcController blc = BlcController.newInstance(context, env, env.getAppConfig());

        DebugLog.i("ClassDictView", "startIndex: "+startIndex);
        operationManager = blc.obtain(this, true);
        // The id is kept so onDestroy can cancel the request.
        requestId = operationManager.getDownRes(5,
                                    String.valueOf(startIndex),
                                    null, null, null, -1);
    }

    /**
     * 合并网络词库和本地词库
     * @param dictInfo
     */
    /* default */ final void mergeDictInfo(ClassDictInfo dictInfo, boolean bLocal) {
        // Null or invalid entries are dropped without touching the list.
        if (dictInfo==null || dictInfo.isInvalidDict()) return;

        final String dictId = dictInfo.getDictId();
        ClassDictInfo localInfo = dictMap.get(dictId);
        DebugLog.i("ClassDictView", "net info:"+dictInfo.getDictName()+" "+dictInfo.getDictVersion()+" "+dictInfo.getDictId()+"  "+dictInfo.getState());
        if (localInfo!=null)
            DebugLog.i("ClassDictView", "oldInfo:"+localInfo.getDictName()+" "+localInfo.getDictVersion()+" "+localInfo.getDictId()+"  "+ localInfo.getState());

        // First entry for this id: the section header goes in before the row. A network entry
        // still flagged 0x21 is reset to 0x20 and is not added in this call.
        if (localInfo== null) {
            addPlaceholder(bLocal);
            if (dictInfo.getState()!=0x21) {
                dictMap.put(dictId,dictInfo);
                dictList.add(dictInfo);
            } else {
                dictInfo.setState(0x20);
            }
        } else {
            // An existing local row meets a newer network version. The network row is flagged
            // 0x21, the local row is removed, and the network row is appended at the end. Example:
            // local v3 and network v5 give a 0x21 network row shown with an update label.
            if (localInfo.isLocalDict() && dictInfo.isNetWorkDict() && localInfo.getDictVersion() < dictInfo.getDictVersion() ) {
                addPlaceholder(bLocal);
                dictInfo.setState(0x21);
                dictList.remove(localInfo);
            } else if(localInfo.isNetWorkDict() && dictInfo.isNetWorkDict() && localInfo.getDictVersion() < dictInfo.getDictVersion()) {
                addPlaceholder(bLocal);
                dictList.remove(localInfo);
                dictInfo.setState(localInfo.getState());
            } else if(localInfo.isLocalDict() && dictInfo.isLocalDict() && localInfo.getDictVersion() < dictInfo.getDictVersion()) {
                addPlaceholder(bLocal);
                dictList.remove(localInfo);
            } else if(localInfo.isNetWorkDict() && dictInfo.isLocalDict() && localInfo.getDictVersion() == dictInfo.getDictVersion()) {
                    //已下载但未安装的词库
                int index = dictList.indexOf(localInfo);
                // A local file with the same version as a network row replaces it at the same
                // index, so the row keeps its position instead of moving to the end.
                dictMap.put(dictId,dictInfo);
                dictList.add(index,dictInfo);
                dictList.remove(localInfo);
                return;
            } else {
                // Any other pair, such as an older or equal version, keeps the existing row
                // unchanged.
                return;
            }
            // Replacements from the first three branches end here: the new row enters the map and
            // goes to the end of the list.
            dictMap.put(dictId,dictInfo);
            dictList.add(dictInfo);
        }
    }

    /* default */ Handler handler = new ClassDictHandler(this);

    /**
     * Registered in the constructor and unregistered in onDestroy.
     */
    private BroadcastReceiver downloadFinishedReceiver = new DownloadFinishedReceiver(this);

    // 初始化
    public ClassDictView(Context context, SettingHost dictPanel) {
        this.context = context;
        this.dictPanel = dictPanel;
        // refreshHost runs before the decoder is read. Without a host, keystokeInput stays null
        // and message 1 leaves the list empty.
        if(dictPanel!=null){
            dictPanel.refreshHost();
            InputDecode inputDecoder = dictPanel.getInputDecoder();
            if(inputDecoder!=null){
                keystokeInput = inputDecoder.getKeystokeInput();
            }
        }

        // 注册下载完成广播
        this.context.registerReceiver(downloadFinishedReceiver,
                new IntentFilter("com.iflytek.download.finished"));
        // Phones build the page in initView with a separate footer layout that starts disabled.
        // Other devices take the more row from the main layout and enable it at once.
        if(AppPlatform.isPhone()){
            initView(context);
        }else{
            LayoutInflater inflater = LayoutInflater.from(context);
            // 通过布局文件找到根节点
            rootView = inflater.inflate(LayoutRes.setting_classdict_layout, null);
            listView = (ListView) rootView.findViewById(IdRes.list);
            moreView = rootView.findViewById(IdRes.setting_more_layout);
            moreProgressBar = (ProgressBar) moreView.findViewById(IdRes.setting_more_progressbar);
            moreText = (TextView) moreView.findViewById(IdRes.setting_more_textview);

            moreView.setClickable(true);
            moreView.setOnClickListener(this); //for more button
            moreProgressBar.setVisibility(View.GONE);
            moreText.setText(ResourceIds.get_more_class_dict);

            adapter = new ClassDictAdapter(context);
            adapter.setListener(this);
            listView.setScrollingCacheEnabled(false);
            listView.setOnItemClickListener(this); //通过OnItemClickListener接口处理列表项的单击事件
            listView.setAdapter(adapter);
            dictMap = new HashMap<String, ClassDictInfo>();
            dictList = new ArrayList<ClassDictInfo>(); //所有分类词库列表
            requestId = -1;
        }
        // Dropping a queued message 1 first keeps at most one reload pending.
        handler.removeMessages(1);
        handler.sendEmptyMessage(1); //获得本地词库列表，合并网络词库列表
    }

    @Override
    public boolean onDictCheckChange(final ClassDictInfo info, boolean b) {
        // Returns whether the check change should stand. Load codes 1 and 21 count as success. Any
        // other code shows a tip and returns false, and unchecking unloads the dictionary and
        // returns true.
        if (b) {
            int res = ClassDictManager.loadDict(info, keystokeInput);
            if (res == 1 || res == 21) return true;

            // Dictionaries in assets or with an existing file get a tip chosen by the load code; a
            // missing file gets its own tip.
            if(info.isInAssets() || new File(info.getDictPath()).exists()) {
                if (res == 20) {
                    res = ResourceIds.class_dict_size_limit_tip;
                    toast = DisplayUtils.showToastTip(context, toast, context.getString(res));
                } else if (res == 18) {
                    res = ResourceIds.class_dict_version_high;
                    toast = DisplayUtils.showToastTip(context, toast, context.getString(res));
                } else if (res == 19) {
                    res = ResourceIds.class_dict_version_low;
                    toast = DisplayUtils.showToastTip(context, toast, context.getString(res));
                } else {
                    res = ResourceIds.class_dict_file_damaged;
                    toast = DisplayUtils.showToastTip(context, toast, context.getString(res));
                }
            } else {
                res = ResourceIds.class_dict_file_not_exist;
                toast = DisplayUtils.showToastTip(context, toast, context.getString(res));
            }
            return false;
        } else {
            ClassDictManager.unloadDict(info, keystokeInput);
            return true;
        }
    }

    @Override
    public View getView()
    {
        return rootView;
    }

    @Override
    public void onStatus(int status)
    {
    }

    @Override
    public int getTabType() {
        return 1;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // Only a request still pending, with an id other than -1, is cancelled.
        if (requestId != -1) {
            if(operationManager!=null){
                operationManager.cancel(requestId);
            }
        }
        // Balances the registerReceiver in the constructor, so this must run once per instance.
        context.unregisterReceiver(downloadFinishedReceiver);
        handler.removeMessages(1);
    }

    @Override
    public void onRefresh() {
        // Reloads only when a decoder is available, first picking up the current keystokeInput.
        if(dictPanel!=null){
            InputDecode inputDecoder = dictPanel.getInputDecoder();
            if(inputDecoder!=null){
                keystokeInput = inputDecoder.getKeystokeInput();
                handler.removeMessages(1);
                handler.sendEmptyMessage(1); //获得本地词库列表，合并网络词库列表
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        rootView.setVisibility(visibility);
    }

    @Override
    public void onClick(View v)
    {
        // 更多按钮点击
        moreProgressBar.setVisibility(View.VISIBLE);
        // Disabling the button stops a second click while a page is loading; onResult enables it
        // again.
        moreText.setText(ResourceIds.setting_waiting_button_text);
        moreView.setClickable(false);
        // The next page starts at the index of the last cached network entry, or at 0 on the first
        // click.
        int start_index = 0;
        if (networkDictInfos!=null && networkDictInfos.isEmpty()==false) {
            start_index = ((NetworkClassDictInfoItem)networkDictInfos.get(networkDictInfos.size()-1)).getIndex();
        }
        requestNetworkDicts(start_index); //获得网络词库列表
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // position can lie past dictList, for example on the footer row, so it is bounds-checked
        // first.
        if (dictList==null || position>=dictList.size())
            return;
        // 列表项单击事件处理
        final ClassDictInfo info = dictList.get(position);
        if(info == null || info.isInvalidDict()) {
            return;
        }

        // Only one detail dialog is kept open at a time.
        if (null != dialog && dialog.isShowing()) dialog.dismiss();
        dialog = null;

        AlertDialog.Builder ab = new AlertDialog.Builder(context);
        View contentView = LayoutInflater.from(context).inflate(LayoutRes.class_dict_details_dialog, null);
        TextView detailTitle = (TextView)contentView.findViewById(IdRes.dict_name);
        TextView dictCategoryTextView = (TextView)contentView.findViewById(IdRes.dict_category);
        TextView dictDespetionTextView = (TextView)contentView.findViewById(IdRes.dict_description);
        TextView dictExampleTextView = (TextView)contentView.findViewById(IdRes.dict_example);
        TextView dictSizeTextView = (TextView)contentView.findViewById(IdRes.dict_size);

        ab.setTitle(ResourceIds.class_dict_details);

        String description = context.getString(ResourceIds.class_dict_name);
        String dictName = info.getDictName();
        // Null fields become empty strings, because String.format would otherwise print the word
        // null.
        if(dictName==null){
            dictName = "";
        }
        detailTitle.setText(String.format(description, dictName));

        description = context.getString(ResourceIds.class_dict_category);
        String category = info.getDictCategory();
        if(category==null){
            category = "";
        }
        description = String.format(description, category);
        dictCategoryTextView.setText(description);

        description = context.getString(ResourceIds.class_dict_description);
        description = String.format(description, info.getDictDescription()==null?"":info.getDictDescription());
        dictDespetionTextView.setText(description);

        description = context.getString(ResourceIds.class_dict_example);
        description = String.format(description, info.getDictExamples()==null?"":info.getDictExamples());
        dictExampleTextView.setText(description);

        description = context.getString(ResourceIds.class_dict_size);
        description = String.format(description, info.getDictSize());
        dictSizeTextView.setText(description);

        ab.setView(contentView);

        ab.setNegativeButton(ResourceIds.button_text_close, null);

        // Dictionaries in assets get no uninstall button.
        if (info.isLocalDict() && !info.isInAssets()) { //不允许卸载内置词库
            ab.setNeutralButton(ResourceIds.button_text_uninstall, new UninstallClickListener(this, info));
        } else if (info.isNetWorkDict()) {
            DialogInterface.OnClickListener listener = new DownloadClickListener(this, info);
            // Bit 0x01 of the state picks the label: 0x21 shows update and 0x20 shows download.
            ab.setNeutralButton( 1 == (info.getState()&0x01) ? ResourceIds.class_dict_network_version_update
                    : ResourceIds.button_text_download, listener);
        }

        dialog = ab.create();
        dialog.show();
    }

    // 网络请求结果回调处理
    @Override
    public void onResult(int resultCode, OperationInfo operation, long requestId, int operationType) {
        // Merges one page of network entries, then decides whether to fetch the next page, restore
        // the more button or remove it.
        String description;
        final NetworkClassDictsInfo dictsInfo = (NetworkClassDictsInfo) operation;
        // The id is cleared first so onDestroy does not try to cancel a request that has already
        // finished.
        this.requestId = -1;
        if (resultCode == 0 && dictsInfo != null) {
            // Comparing the size of dictList before and after the merge tells whether this page
            // added any visible row.
            final int originalCount = dictList.size();
            List dictInfoList = dictsInfo.getDictInfoList();
            // A null page means the server has nothing more, so the footer is removed and a tip is
            // shown.
            if (dictInfoList == null) {
                moreProgressBar.setVisibility(View.GONE);
                moreView.setClickable(true);
                moreText.setText(ResourceIds.get_more_class_dict);

                moreView.setVisibility(View.GONE);
                listView.removeFooterView(moreView);

                description = context.getString(ResourceIds.no_more_class_dict);
                toast = DisplayUtils.showToastTip(context, toast, description);
                return;
            }

            if (dictInfoList!=null && dictInfoList.isEmpty()==false) {
                if(networkDictInfos == null){
                    networkDictInfos = new ArrayList();
                }
                for(Object o : dictInfoList) {
                    NetworkClassDictInfoItem dictInfo = (NetworkClassDictInfoItem) o;
                    networkDictInfos.add(dictInfo);
                    mergeDictInfo(dictInfo, false);
                }
            }
            // Counts every network entry cached so far, including those from earlier pages.
            final int maxCount = (networkDictInfos == null)?0:networkDictInfos.size();
            if (dictsInfo.getTotal() > maxCount) {
                // The server has more entries. If this page was not empty but added no row, for
                // example because each entry was older than a local one, the next page is fetched
                // at once from its last index. Otherwise the button is re-enabled and the adapter
                // refreshed. Example: total 30, 20 cached and 0 rows added triggers an automatic
                // request.
                if (originalCount >= dictList.size() && !dictInfoList.isEmpty()) {
                    requestNetworkDicts(((NetworkClassDictInfoItem)dictInfoList.get(dictInfoList.size()-1)).getIndex());
                }else {
                    moreProgressBar.setVisibility(View.GONE);
                    moreView.setClickable(true);
                    moreText.setText(ResourceIds.get_more_class_dict);
                    adapter.setDictList(dictList);
                }
                return;
            }
            // Every entry is cached, so the footer is hidden for good.
            moreView.setVisibility(View.GONE);
            listView.removeFooterView(moreView);

            // When nothing new was added, a tip is shown in place of an adapter refresh.
            if(originalCount>=dictList.size()) {
                description = context.getString(ResourceIds.no_more_class_dict);
                toast = DisplayUtils.showToastTip(context, toast, description);
                return;
            }

            adapter.setDictList(dictList);
        }else {
            // A failure or a null result restores the button so the user can try again.
            moreProgressBar.setVisibility(View.GONE);
            moreView.setClickable(true);
            moreText.setText(ResourceIds.get_more_class_dict);

            description = context.getString(ResourceIds.network_connection_exception);
            toast = DisplayUtils.showToastTip(context, toast, description);
        }
    }

    /**
     * Builds the phone layout. The footer is added before setAdapter, which older ListView
     * versions require, and it stays unclickable until message 1 has loaded the list.
     */
    public void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater
                .inflate(LayoutRes.setting_classdict_layout, null);
        listView = (ListView) rootView
                .findViewById(IdRes.list);
        // A cache color hint of 0 keeps the background visible while the list scrolls.
        listView.setCacheColorHint(0);
        listView.setDividerHeight(2);
        listView.setScrollingCacheEnabled(false);
        listView.setOnItemClickListener(this);

        Resources r = context.getResources();
        Drawable d = r.getDrawable(DrawableResourceIds.setting_listview_separate_repeat);
        listView.setDivider(d);

        moreView = inflater
                .inflate(LayoutRes.setting_classdict_more_layout, null);
        moreProgressBar = (ProgressBar) moreView
                .findViewById(IdRes.setting_more_progressbar);
        moreText = (TextView) moreView
                .findViewById(IdRes.setting_more_textview);

        listView.addFooterView(moreView);

        moreView.setClickable(false);
        moreView.setOnClickListener(this);
        moreView.setVisibility(View.VISIBLE);
        moreProgressBar.setVisibility(View.GONE);
        moreText.setText(ResourceIds.get_more_class_dict);

        adapter = new ClassDictAdapter(context);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        dictMap = new HashMap<String, ClassDictInfo>();
        dictList = new ArrayList<ClassDictInfo>();
        requestId = -1;
    }

    @Override
    public void onDictItemClick(final ClassDictInfo info) {
        // Only network entries carry a download URL, and the dict name serves as the local file
        // name.
        if (info instanceof NetworkClassDictInfoItem) {
            final NetworkClassDictInfoItem item = (NetworkClassDictInfoItem) info;
            final String downloadUrl = item.getDownloadUrl(); //url
            startDownload(downloadUrl, info.getDictName()); //localFileName
        }
    }
}
