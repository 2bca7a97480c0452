/*
 * Shared base for network-backed message lists. It inflates one layout that holds a drop list, a
 * wait view and an error view, and it switches which of them is visible. Subclasses send requests
 * through requestData on an OperationManager that is obtained lazily with this view passed in. A
 * successful reply in onResult goes to handleResult, and any reply it does not accept falls back
 * to updateViews. showResult is the one place that creates or resizes the adapter and reveals the
 * list.
 */
package com.iflytek.inputmethod.process.sms.network;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.BasicInfo;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.LayoutRes;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.process.sms.DropListView;
import com.iflytek.inputmethod.process.sms.RefreshListener;
import com.iflytek.inputmethod.process.sms.SmsRecommendAdapter;
import com.iflytek.inputmethod.process.sms.SmsRecommendCallback;
import com.iflytek.inputmethod.process.sms.SmsTabListener;

/**
 * 短信网络列表基类.
 */
public abstract class SmsBaseView implements AdapterView.OnItemClickListener,
                                             OnOperationResultListener,
                                             RefreshListener, SmsRecommendCallback,
                                             SmsLoadable {
  protected Context context;
  /**
   * Set by the subclass load methods so that a page loads only once; isLoaded reports it.
   */
  protected boolean loaded;
  protected View rootView;
  protected DropListView listView;
  protected SmsRecommendAdapter adapter;
  protected View waitView;
  protected View errView;
  protected OperationManager operationManager;
  protected SmsTabListener listener;
  /**
   * Category id sent as the request argument on refresh; it stays zero until a subclass sets it
   * from received or stored items.
   */
  protected long categoryId;
  protected long requestId;
  /**
   * While true, onResult drops every reply; load resets it to false.
   */
  protected boolean cancelled;

  public SmsBaseView(Context context, SmsTabListener listener) {
    this.context = context;
    this.listener = listener;
    // Called from the constructor, so fields that a subclass assigns in its own constructor are
    // not yet set while the layout is built.
    initHeader(context);
  }

  protected void updateViews() {}

  @Override
  public final View getView() {
    return rootView;
  }

  protected abstract void requestData(String category);

  /**
   * The first call builds the adapter with count and attaches it; later calls only change its
   * group count. Either way the pull header closes and the list replaces the wait and error views.
   */
  protected final void showResult(int count, long refreshTime) {
    if (adapter == null) {
      adapter = new SmsRecommendAdapter(context, count, this);
      listView.setAdapter(adapter);
    } else {
      adapter.setGroupCount(count);
    }
    listView.setLastRefreshTime(refreshTime);
    listView.hideHeader();
    listView.setVisibility(View.VISIBLE);
    waitView.setVisibility(View.GONE);
    errView.setVisibility(View.GONE);
  }

  @Override
  public final void initHeader(Context context) {
    // The null check makes repeat calls keep the existing layout.
    if (rootView == null) {
      rootView = LayoutInflater.from(context).inflate(
          LayoutRes.sms_recommend_network_view, null);
      listView = (DropListView) rootView
          .findViewById(IdRes.sms_recommend_listview);
      listView.setOnItemClickListener(this);
      listView.setOnRefreshListener(this);
      listView.setDivider(null);
      // The list stays hidden until showResult or a subclass's updateViews makes it visible.
      listView.setVisibility(View.GONE);
      waitView = rootView.findViewById(IdRes.sms_recommend_waitview);
      errView = rootView.findViewById(IdRes.sms_recommend_errview);
    }
  }

  @Override
  public boolean loadMore(int index) {
    return false;
  }

  protected boolean handleResult(OperationInfo info) {
    return false;
  }

  @Override
  public String getContent(int position) {
    return null;
  }

  @Override
  public void onRefresh() {
    ImeEnvironment env = ImeEnvironment.getInstance();
    if (env.isNetworkAvailable(context)) {
      if (operationManager == null) {
        operationManager = BlcController.newInstance(context, env, env.getAppConfig())
                                        .obtain(this, true);
      }
      requestData(String.valueOf(categoryId));
    } else {
      // Without network no request goes out; the list is only redrawn and its pull header closed.
      adapter.notifyDataSetChanged();
      listView.hideHeader();
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {}

  @Override
  public void onResult(int requestType, OperationInfo operationInfo, long sessionId,
                       int serviceId) {
    if (cancelled) {
      return;
    }
    listView.hideHeader();
    // Only request type 0 with a successful BasicInfo reaches handleResult. Failures, other types
    // and replies that handleResult rejects all end in updateViews.
    if (requestType == 0 && (operationInfo != null)
        && ((BasicInfo) operationInfo).isSuccessful()) {
      if (handleResult(operationInfo)) {
        return;
      }
    }

    updateViews();
  }

  @Override
  public int getCount() {
    return 0;
  }

  @Override
  public void setVisibility(int visibility) {
    rootView.setVisibility(visibility);
  }

  @Override
  public int getTabType() {
    return 0;
  }

  @Override
  public final boolean isLoaded() {
    return loaded;
  }
}
