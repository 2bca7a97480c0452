/*
 * Shows a preset list of custom message texts, read from the sms_custom_content string array, as a
 * drop-down list that serves as its own tab page. initHeader turns each string into an SmsItem and
 * attaches an adapter that is given only the item count, with this view as its
 * SmsRecommendCallback. Item text is then served from items by getContent.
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

/**
 * 自定义短信列表.
 */
public class SmsCustomView extends DropListView implements AdapterView.OnItemClickListener,
                                                           SmsRecommendCallback, TabView {
  /**
   * Holds one SmsItem per resource string, in resource order; it is set only in initHeader.
   */
  private ArrayList items;
  private SmsTabListener listener;

  public SmsCustomView(Context context, SmsTabListener listener) {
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
    // 添加预置短信
    items = new ArrayList();
    String[] contentArray = context.getResources()
                                   .getStringArray(StringResIds.sms_custom_content);
    for (String content : contentArray) {
      SmsItem smsItem = new SmsItem();
      smsItem.setContent(content);
      items.add(smsItem);
    }
    // The count is fixed here, and nothing in this class changes items afterwards, so the adapter
    // is not resized again.
    setAdapter(new SmsRecommendAdapter(context, items.size(), this));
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
    if (items != null) {
      // Valid positions run from 0 to getCount() - 1; any other value makes ArrayList.get throw.
      SmsItem smsItem = (SmsItem) items.get(position);
      if (smsItem != null) {
        content = smsItem.getContent();
      }
    }
    return content;
  }

  @Override
  public final int getCount() {
    return items != null ? items.size() : 0;
  }

  @Override
  public final void commit(int position) {}

  @Override
  public final int getTabType() {
    // Matches the type of the second TabInfo built in SmsLocalTabView.initTabs.
    return 3;
  }

  @Override
  public final void share(int position) {}

  @Override
  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    // The clicked position is shifted down by one before indexing, so position 3 reads items[2].
    int dataIndex = position - 1;
    if (dataIndex < items.size()) {
      SmsItem smsItem = (SmsItem) items.get(dataIndex);
      if (smsItem != null) {
        smsItem.getContent();
      }
    }
  }

}
