/*
 * Shows a dialog listing recommended SMS texts in a pull-to-refresh expandable list and lets the
 * user commit or share one. show() builds the dialog, adapter and list on first use and seeds the
 * in-memory items. The adapter then pulls text through this class's callback methods, and loadMore
 * pages further rows from SmsDatabase. A refresh asks OperationManager for messages after
 * latestCategoryId. onResult stores the unexpired ones, puts them at the head of items and resizes
 * the list. requestId and operationManager are shared with DialogCancelListener so a pending
 * request can be cancelled.
 */
package com.iflytek.inputmethod.process.sms;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.BasicInfo;
import com.iflytek.business.operation.entity.SmsInfo;
import com.iflytek.business.operation.entity.SmsItem;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.impl.SmsDatabase;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.LayoutRes;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.process.interfaces.ImeWindowHost;
import com.iflytek.inputmethod.setting.ShareUtils;
import com.iflytek.util.DialogBuilder;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 短信推荐对话框
 *
 */
public final class SmsRecommendDialog implements View.OnClickListener, OnOperationResultListener, RefreshListener, SmsRecommendCallback {

    /**
     * Host window, used for the context, tips, committing text and closing the dialog and popup.
     */
    private ImeWindowHost callback;

    private Context context;

    private ImeEnvironment processManager;

    DropListView listView;

    private Dialog dialog;

    SmsRecommendAdapter adapter;

    /**
     * Last clicked group, or -1 before any click. It is kept by GroupClickListener.
     */
    int expandedGroup = -1;

    /**
     * Id of the latest getSms request, used to cancel it.
     */
    long requestId;

    /**
     * Messages loaded so far, in list order. Index i is shown by group i.
     */
    private ArrayList items;

    /**
     * Category id sent with each refresh request. It is updated from the first item passed to
     * show() and from the last item of each result.
     */
    private long latestCategoryId;

    /**
     * Created on the first refresh that finds a network, with this dialog as the result listener.
     */
    OperationManager operationManager;

    /**
     * 构造方法
     */
    public SmsRecommendDialog(ImeWindowHost callback) {
        this.callback = callback;
        this.context = callback.getContext();
        this.processManager = ImeEnvironment.getInstance();
    }

    /**
     * 创建对话框
     */
    public final Dialog show(ArrayList smsItems, int groupCount, long time) {
        if (items == null) {
            items = new ArrayList();
        } else {
            items.clear();
        }
        items.addAll(smsItems);
        // smsItems must not be empty, because get(0) throws on an empty list.
        final SmsItem item = (SmsItem) smsItems.get(0);
        if (item != null) {
            latestCategoryId = item.getCatergoryId();
        }
        // The dialog, adapter and list are built only once. On later calls items are replaced
        // and groupCount and time are applied to the existing adapter and list.
        if (dialog == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View titleView = layoutInflater.inflate(LayoutRes.sms_recommend_title, null);
            View listView = layoutInflater.inflate(LayoutRes.sms_recommend_listview, null);
            dialog = DialogBuilder.createCustomDialog(context, titleView,
                    listView, null, null, context
                            .getString(ResourceIds.button_text_close), null);
            // Cancelling the dialog cancels any request still pending.
            dialog.setOnCancelListener(new DialogCancelListener(this));

            adapter = new SmsRecommendAdapter(context, groupCount, this);
            this.listView = (DropListView) listView
                    .findViewById(IdRes.sms_recommend_listview);
            this.listView.setLastRefreshTime(time);
            this.listView.setDivider(null);
            ((LinearLayout) titleView.findViewById(IdRes.refresh_layout))
                    .setOnClickListener(this);
            ((Button) titleView.findViewById(IdRes.btn)).setOnClickListener(this);
            this.listView.setAdapter(adapter);
            this.listView.setOnRefreshListener(this);
            this.listView.setOnGroupClickListener(new GroupClickListener(this));
        } else {
            adapter.setGroupCount(groupCount);
            adapter.notifyDataSetChanged();
            this.listView.setLastRefreshTime(time);
        }
        return dialog;
    }

    @Override
    public boolean loadMore(int position) {
        // Example: position 20 queries rows 20 to 30 of category "9999" and appends them. Any
        // non-null result, even an empty one, counts as success.
        SmsDatabase database = SmsDatabase.getInstance(context);
        ArrayList temp = database.queryLatestByIndex("9999", position, position + 10);
        database.close();
        if (temp != null) {
            items.addAll(temp);
            return true;
        }
        return false;
    }

    @Override
    public String getContent(int position) {
        // Throws when position is outside the loaded items.
        final SmsItem smsItem = (SmsItem) items.get(position);
        if (smsItem != null) {
            return smsItem.getContent();
        }
        return null;
    }

    @Override
    public void onRefresh() {
        // Without a network, no request is sent. The tip is shown and the header is hidden, so the
        // refresh ends.
        boolean isNetworkAvailable = processManager.isNetworkAvailable(context);
        if (isNetworkAvailable) {
            if (operationManager == null) {
                operationManager = BlcController.newInstance(context, processManager, processManager.getAppConfig()).obtain(this, true);
            }
            // The returned id is kept so that onClick and DialogCancelListener can cancel this
            // request.
            requestId = operationManager.getSms("9999", String
                    .valueOf(latestCategoryId));
        } else {
            callback.showTip(ResourceIds.tip_connection_network_fail_dialog);
            adapter.notifyDataSetChanged();
            listView.hideHeader();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void commit(int position) {
        // Out-of-range positions and null items or content commit nothing, but the dialog and
        // popup are closed in every case.
        if (position >= 0 && position < items.size()) {
            SmsItem item = (SmsItem) items.get(position);
            if (item != null) {
                String content = item.getContent();
                if (content != null) {
                    callback.commitText(content);
                }
            }
        }
        callback.dismissShowingDialog();
        callback.dismissPopupWindow();
    }

    @Override
    public void share(int position) {
        if (position >= 0 && position < items.size()) {
            SmsItem item = (SmsItem) items.get(position);
            if (item != null) {
                String content = item.getContent();
                if (content != null) {
                    // A suffix from a string resource is added to the message before it is shared.
                    String temp = content
                            + context.getString(ResourceIds.sms_recommend_share);
                    ShareUtils.shareTextToFriend(context, temp);
                }
            }
        }
        callback.dismissShowingDialog();
        callback.dismissPopupWindow();
    }

    public void onClick(View v) {
        // Both the refresh area and the title button restart the refresh: any pending request is
        // cancelled first, then the list scrolls to the top and refreshes.
        if (v.getId() == IdRes.refresh_layout || v.getId() == IdRes.btn) {
            // 异步操作未完成时点击刷新按钮,取消异步操作
            if (operationManager != null) {
                operationManager.cancel(requestId);
            }
            listView.setSelection(0);
            listView.startRefresh();
        }
    }

    public void onResult(int resultType, OperationInfo operationInfo, long requestId, int callBackId) {
        // 窗口不在显示的时候就不做相关操作
        if (!dialog.isShowing()) {
            return;
        }
        if (resultType == 0 && operationInfo != null
                && ((BasicInfo) operationInfo).isSuccessful()) {
            ArrayList smsItems = ((SmsInfo) operationInfo).getSmsItems();
            if (smsItems != null) {
                int len = smsItems.size();
                if (len > 0) {
                    ArrayList temps = new ArrayList();
                    SmsDatabase database = SmsDatabase.getInstance(context);
                    for (int i = 0; i < len; i++) {
                        SmsItem smsItem = (SmsItem) smsItems.get(i);
                        // Only messages whose valid period is later than now are kept and stored
                        // in the database.
                        if (smsItem.getValidPeriod() > System.currentTimeMillis()) {
                            temps.add(smsItem);
                            database.insert("9999", smsItem);
                        }
                    }
                    // The group count comes from the database total, not from items.size(); groups
                    // past the loaded items are filled later through loadMore.
                    int count = database.getCount("9999");
                    database.close();
                    // The cursor moves to the last item of the response, whether or not that item
                    // was kept.
                    SmsItem lastItem = (SmsItem) smsItems.get(len - 1);
                    if (lastItem != null) {
                        latestCategoryId = lastItem.getCatergoryId();
                    }
                    if (temps.size() > 0) {
                        // Example: kept items [A, B, C] are reversed and put at the front, so
                        // items begins C, B, A.
                        Collections.reverse(temps);
                        items.addAll(0, temps);

                        // Adding items at the front shifts every position, so the open group is
                        // closed instead of left showing another message.
                        if (expandedGroup >= 0) {
                            listView.collapseGroup(expandedGroup);
                        }
                        adapter.setGroupCount(count);
                        listView.hideHeader();
                        listView.setLastRefreshTime(System.currentTimeMillis());
                        callback.showTip(ResourceIds.get_latest_sms);
                        return;
                    }
                }
            }
            // Reached when the request succeeded but brought no unexpired messages.
            callback.showTip(ResourceIds.no_latest_sms);
            listView.hideHeader();
        } else {
            // 出现网络错误或者返回结果无效时才会调用这段代码
            adapter.notifyDataSetChanged();
            listView.hideHeader();

            // A nonzero result type means a network error. A zero result type here means the info
            // was null or not successful.
            if (resultType != 0) {
                callback.showTip(ResourceIds.tip_suggestion_send_net_err);
            } else if (resultType == 0) {// 没有数据
                callback.showTip(ResourceIds.setting_get_skin_fail);
            }
        }
    }
}
