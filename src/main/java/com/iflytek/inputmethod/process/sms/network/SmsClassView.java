/*
 * Network page that lists message categories. load requests the category list once. handleResult
 * merges the returned categories into classItems without duplicate class ids. A click passes the
 * chosen class id and title to the ClassSelectListener given at construction. While no categories
 * are held, updateViews shows the error view instead of the list.
 */
package com.iflytek.inputmethod.process.sms.network;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.SmsCategoryInfo;
import com.iflytek.business.operation.entity.SmsCategoryItem;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.process.sms.SmsTabListener;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 分类列表显示.
 */
public final class SmsClassView extends SmsBaseView {
  private ClassSelectListener listener3;
  /**
   * Stays null until the first reply with categories, and updateViews treats null as the error
   * state.
   */
  private ArrayList classItems;

  public SmsClassView(Context context, SmsTabListener listener,
                      ClassSelectListener c3Listener) {
    super(context, listener);
    listener3 = c3Listener;
  }

  @Override
  protected final void updateViews() {
    if (classItems == null) {
      listView.setVisibility(View.GONE);
      waitView.setVisibility(View.GONE);
      errView.setVisibility(View.VISIBLE);
    } else {
      listView.setVisibility(View.VISIBLE);
      waitView.setVisibility(View.GONE);
      errView.setVisibility(View.GONE);
    }
  }

  @Override
  protected final void requestData(String id) {
    // The argument is not used; the same fixed key as in load is requested.
    requestId = operationManager.getSmsCategory("9899");
  }

  @Override
  public final boolean loadMore(int index) {
    return false;
  }

  @Override
  protected final boolean handleResult(OperationInfo info) {
    boolean handleOk = false;
    SmsCategoryInfo smsCategoryInfo = (SmsCategoryInfo) info;
    ArrayList smsCategoryItems = smsCategoryInfo.getSmsCategoryItems();
    // A null or empty list returns false, so onResult falls through to updateViews.
    if (smsCategoryItems != null && smsCategoryItems.size() > 0) {
      if (classItems == null) {
        classItems = new ArrayList();
      }
      // Size before merging, compared afterwards to tell whether anything new arrived.
      int li = classItems.size();
      Iterator ii = smsCategoryItems.iterator();
      while (ii.hasNext()) {
        SmsCategoryItem itemInfo = (SmsCategoryItem) ii.next();

        boolean flag = false;
        // Linear search for each incoming item; when a class id is already held, the older entry
        // is kept.
        Iterator it = classItems.iterator();
        while (it.hasNext()) {
          SmsCategoryItem item = (SmsCategoryItem) it.next();
          if (itemInfo.getClassId() == item.getClassId()) {
            flag = true;
            break;
          }
        }
        // classId id重复则忽略
        if (!flag) {
          classItems.add(itemInfo);
        }
      }
      int lj = classItems.size();
      // Example: with held ids {1, 2} and a reply of {2, 3}, 3 is added, li is 2, lj is 3, and the
      // list shows 3 rows. A reply of {1, 2} adds nothing and returns false.
      if (lj > li) {
        showResult(lj, System.currentTimeMillis());
        handleOk = true;
      }
    }
    return handleOk;
  }

  @Override
  public final String getContent(int position) {
    String content = null;
    if (classItems != null) {
      SmsCategoryItem item = (SmsCategoryItem) classItems.get(position);
      if (item != null) {
        content = item.getTitle();
      }
    }
    return content;
  }

  @Override
  public final int getCount() {
    return classItems != null ? classItems.size() : 0;
  }

  @Override
  public final void commit(int position) {}

  @Override
  public final int getTabType() {
    return 7;
  }

  @Override
  public final void share(int position) {}

  @Override
  public final void load() {
    // Runs once; loaded is set before the request so that repeat visits do not resend it.
    if (!loaded) {
      loaded = true;
      cancelled = false;
      ImeEnvironment env = ImeEnvironment.getInstance();
      if (ImeEnvironment.getInstance().isNetworkAvailable(context)) {
        if (operationManager == null) {
          operationManager = BlcController.newInstance(context, env, env.getAppConfig())
                                          .obtain(this, true);
        }
        requestId = operationManager.getSmsCategory("9899");
      } else {
        // When offline on the first load, classItems is still null, so the error view is shown.
        updateViews();
      }
    }
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    int dataIndex = position - 1;
    // Position 1 maps to classItems[0]; positions outside the shifted range are ignored.
    if (dataIndex >= 0 && dataIndex < classItems.size()) {
      SmsCategoryItem item = (SmsCategoryItem) classItems.get(dataIndex);
      if (item != null) {
        int categroy = item.getClassId();
        listener3.onClassSelected(categroy, item.getTitle());
      }
    }
  }
}
