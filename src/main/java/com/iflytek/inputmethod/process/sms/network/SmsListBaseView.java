/*
 * Base for network message lists keyed by getCategoryKey, combining a local SmsDatabase cache with
 * network fetches. load first tries the newest cached rows and requests from the network only when
 * the cache yields nothing. Replies go through handleResult, which stores unexpired items and puts
 * them at the top of items. When neither source produces items, updateViews fills the list with
 * built-in texts from getContentArray. loadMore pages further rows out of the database.
 */
package com.iflytek.inputmethod.process.sms.network;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.SmsInfo;
import com.iflytek.business.operation.entity.SmsItem;
import com.iflytek.business.operation.impl.SmsDatabase;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.process.sms.RefreshListener;
import com.iflytek.inputmethod.process.sms.SmsRecommendCallback;
import com.iflytek.inputmethod.process.sms.SmsTabListener;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 短信网络列表基类.
 */
public abstract class SmsListBaseView extends SmsBaseView implements AdapterView.OnItemClickListener,
                                                                     OnOperationResultListener,
                                                                     RefreshListener,
                                                                     SmsRecommendCallback,
                                                                     SmsLoadable {
  /**
   * Newest first: handleResult prepends new items and loadMore appends database rows.
   */
  protected ArrayList items;
  /**
   * Obtained in load and handleResult; loadMore uses it, so one of those must have run first.
   */
  protected SmsDatabase database;

  public SmsListBaseView(Context context, SmsTabListener listener) {
    super(context, listener);
  }

  @Override
  protected final void updateViews() {
    // Built-in texts are used only when nothing is held; existing items are shown unchanged.
    if (items == null || items.isEmpty()) {
      items = new ArrayList();
      // Subclasses supply these texts by overriding getContentArray, as SmsBlessView and
      // SmsNumberView do.
      for (String content : getContentArray()) {
        SmsItem item = new SmsItem();
        item.setContent(content);
        items.add(item);
      }
    }
    // The shown count here is the list size, unlike handleResult and load, which pass the database
    // count.
    showResult(items.size(), System.currentTimeMillis());
  }

  @Override
  protected final void requestData(String id) {
    super.requestId = operationManager.getSms(getCategoryKey(), id);
  }

  @Override
  public final boolean loadMore(int index) {
    ArrayList extItems = database
        .queryLatestByIndex(getCategoryKey(), index, index + 10);
    database.close();
    if (extItems != null) {
      items.addAll(extItems);
      return true;
    }
    return false;
  }

  @Override
  protected final boolean handleResult(OperationInfo info) {
    boolean handleOk = false;
    SmsInfo smsInfo = (SmsInfo) info;
    ArrayList<SmsItem> smsItems = smsInfo.getSmsItems();
    if (smsItems != null) {
      int size = smsItems.size();
      if (size > 0) {
        ArrayList validItems = new ArrayList();
        database = SmsDatabase.getInstance(context);
        for (int i = 0; i < size; i++) {
          SmsItem smsItem = smsItems.get(i);
          long validPeriod = smsItem.getValidPeriod();
          // Only items whose valid period lies after the current time are kept and cached; expired
          // ones are dropped.
          if (validPeriod > System.currentTimeMillis()) {
            validItems.add(smsItem);
            database.insert(getCategoryKey(), smsItem);
          }
        }
        // Taken after the inserts, so it counts every cached row of the category, not just this
        // reply.
        int totalCount = database.getCount(getCategoryKey());
        database.close();
        // The category id comes from the reply's last item, whether expired or not, and is sent on
        // the next refresh.
        SmsItem item = smsItems.get(size - 1);
        if (item != null) {
          categoryId = item.getCatergoryId();
        }
        if (validItems.size() > 0) {
          // Example: a reply of [a, b, c] with b expired gives [a, c], which is reversed to [c, a]
          // and then placed before the older items.
          Collections.reverse(validItems);
          if (items == null) {
            items = new ArrayList();
          }
          items.addAll(0, validItems);
          showResult(totalCount, System.currentTimeMillis());
          handleOk = true;
        }
      }
    }
    return handleOk;
  }

  @Override
  public final String getContent(int position) {
    String content = null;
    if (items != null) {
      SmsItem item = (SmsItem) items.get(position);
      if (item != null) {
        content = item.getContent();
      }
    }
    return content;
  }

  @Override
  public final void onRefresh() {
    ImeEnvironment env = ImeEnvironment.getInstance();
    if (env.isNetworkAvailable(context)) {
      if (operationManager == null) {
        operationManager = BlcController.newInstance(context, env, env.getAppConfig())
                                        .obtain(this, true);
      }
      // The stored categoryId is the request argument; it is zero until a reply or the cache sets
      // it.
      String id = String.valueOf(categoryId);
      requestId = operationManager.getSms(getCategoryKey(), id);
    } else {
      adapter.notifyDataSetChanged();
      listView.hideHeader();
    }
  }

  @Override
  public final int getCount() {
    return items != null ? items.size() : 0;
  }

  @Override
  public final void commit(int position) {}

  @Override
  public final void share(int position) {}

  @Override
  public final void load() {
    if (!loaded) {
      loaded = true;
      this.cancelled = false;
      // 尝试从数据库读取
      database = SmsDatabase.getInstance(context);
      boolean su = false;
      int totalCount = database.getCount(getCategoryKey());
      if (totalCount > 0) {
        long time = System.currentTimeMillis();
        // Expired rows are deleted before reading, and the count is taken again below for the same
        // reason.
        if (database.isExisted(getCategoryKey(), time)) {
          database.deleteInvalidPeriod(getCategoryKey(), time);
        }
        items = database.queryLatestByCnt(getCategoryKey(), 10);
        if (items != null) {
          // The newest cached row supplies the refresh time passed to showResult and the category
          // id for later refreshes.
          SmsItem item = (SmsItem) items.get(0);
          if (item != null) {
            long displayTime = item.getRefreshTime();
            // A stored refresh time of zero or less is shown as the current time.
            if (displayTime <= 0) {
              displayTime = System.currentTimeMillis();
            }
            categoryId = item.getCatergoryId();
            totalCount = database.getCount(getCategoryKey());
            database.close();
            showResult(totalCount, displayTime);
            su = true;
          }
        }
      }
      // 请求消息
      if (!su) {
        // The database is closed on this path too, since the cache path above closes it only when
        // it succeeds.
        database.close();
        ImeEnvironment env = ImeEnvironment.getInstance();
        if (ImeEnvironment.getInstance().isNetworkAvailable(context)) {
          if (operationManager == null) {
            operationManager = BlcController.newInstance(context, env, env.getAppConfig())
                                            .obtain(this, true);
          }
          // The first network request sends a null id instead of categoryId.
          requestId = operationManager.getSms(getCategoryKey(), null);
        } else {
          // Offline with an empty cache, the built-in texts are shown.
          updateViews();
        }
      }
    }

  }

  protected abstract String getCategoryKey();

  protected String[] getContentArray() {
    return null;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    int dataIndex = position - 1;
    if (dataIndex >= 0 && dataIndex < items.size()) {
      SmsItem item = (SmsItem) items.get(dataIndex);
      if (item != null) {
        item.getContent();
      }

    }
  }

  @Override
  public void setVisibility(int visibility) {
    rootView.setVisibility(visibility);
  }
}
