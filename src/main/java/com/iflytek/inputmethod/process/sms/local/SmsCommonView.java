/*
 * Shows a fixed list of common message texts, read from the sms_common_content string array, as a
 * drop-down list that is its own tab page. The constructor keeps the listener and calls
 * initHeader, which builds the items. The adapter gets only the item count and this view as its
 * SmsRecommendCallback. The texts themselves are served from items by getContent and getCount.
 */
package com.iflytek.inputmethod.process.sms.local;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.business.operation.entity.SmsItem;
import com.iflytek.inputmethod.StringResIds;
import com.iflytek.inputmethod.process.sms.DropListView;
import com.iflytek.inputmethod.process.sms.SmsRecommendAdapter;
import com.iflytek.inputmethod.process.sms.SmsRecommendCallback;
import com.iflytek.inputmethod.process.sms.SmsTabListener;
import com.iflytek.inputmethod.setting.view.TabView;

import java.util.ArrayList;

public class SmsCommonView extends DropListView implements AdapterView.OnItemClickListener,
                                                           SmsRecommendCallback, TabView {
  /**
   * Filled once in initHeader with one SmsItem per resource string, in resource order; nothing in
   * this class adds or removes entries afterwards.
   */
  private ArrayList items;
  private SmsTabListener listener;

  public SmsCommonView(Context context, SmsTabListener listener) {
    super(context);
    this.listener = listener;
    initHeader(context);
  }

  @Override
  public final View getView() {
    return this;
  }

  @Override
  public final void initHeader(Context context) {
    this.items = new ArrayList();
    String[] contentArray = context.getResources().getStringArray(
        StringResIds.sms_common_content);
    for (String content : contentArray) {
      SmsItem smsItem = new SmsItem();
      smsItem.setContent(content);
      this.items.add(smsItem);
    }
    // The adapter is built only after items is filled, because the count it receives is taken at
    // this point.
    setAdapter(new SmsRecommendAdapter(context, this.items.size(), this));
    setDivider(null);
    setOnItemClickListener(this);
  }

  @Override
  public final boolean loadMore(int index) {
    return false;
  }

  @Override
  public final String getContent(int position) {
    String content = null;
    if (this.items != null) {
      // position must lie between 0 and getCount() - 1, or ArrayList.get throws
      // IndexOutOfBoundsException.
      SmsItem smsItem = (SmsItem) this.items.get(position);
      if (smsItem != null) {
        content = smsItem.getContent();
      }
    }
    return content;
  }

  @Override
  public final int getCount() {
    return this.items != null ? this.items.size() : 0;
  }

  @Override
  public final void commit(int position) {}

  @Override
  public final int getTabType() {
    // Same value that the first TabInfo in SmsLocalTabView.initTabs carries.
    return 2;
  }

  @Override
  public final void share(int position) {}

  @Override
  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    // Click positions run one ahead of the data index: position 1 reads items[0], and position 0
    // falls outside the checked range.
    int dataIndex = position - 1;
    if (dataIndex >= 0 && dataIndex < this.items.size()) {
      SmsItem smsItem = (SmsItem) this.items.get(dataIndex);
      if (smsItem != null) {
        smsItem.getContent();
      }
    }
  }
}
