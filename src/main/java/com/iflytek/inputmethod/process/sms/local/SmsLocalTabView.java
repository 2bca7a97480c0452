/*
 * Pairs two local message lists, common and custom, with a tab bar and a pager. initTabs adds one
 * TabInfo per page and marks the one at initialIndex selected. initContent builds the matching
 * pages in the same order and registers this view for page changes. onPageSelected then moves the
 * pressed state between tab buttons as the pager turns.
 */
package com.iflytek.inputmethod.process.sms.local;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;

import com.iflytek.inputmethod.DrawableResourceIds;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.process.sms.SmsTabListener;
import com.iflytek.inputmethod.setting.view.BasePageTopTabView;
import com.iflytek.inputmethod.setting.view.TabButton;
import com.iflytek.inputmethod.setting.view.TabInfo;

import java.util.ArrayList;

public class SmsLocalTabView extends BasePageTopTabView implements ViewPager.OnPageChangeListener {
  public SmsLocalTabView(Context context, SmsTabListener listener) {
    super(context, listener);
  }

  @Override
  public final void onPageScrollStateChanged(int state) {}

  @Override
  public final void onPageSelected(int page) {
    // An out-of-range page, such as -1 or tabs.size(), is treated as the first page.
    if (page < 0 || page >= tabs.size()) {
      page = 0;
    }
    // The new button is pressed before currentIndex moves, because the old index is still needed to
    // reset the previous button.
    if (page != currentIndex) {
      ((TabButton) tabBar.getChildAt(page)).setPressedState();
      ((TabButton) tabBar.getChildAt(currentIndex)).setNormalState();
      currentIndex = page;
    }
  }

  @Override
  protected final void initContent(Context context) {
    super.initContent(context);
    ArrayList pages = new ArrayList();
    // Page order must match the tab order in initTabs, because onPageSelected uses page index i to
    // reach tab button i.
    pages.add(new SmsCommonView(context, (SmsTabListener) host).getView());
    pages.add(new SmsCustomView(context, (SmsTabListener) host).getView());
    setPages(pages);
    addPageListener(this);
    onTabSelected(initialIndex);
  }

  @Override
  public final int getTabType() {
    return 0;
  }

  @Override
  protected final void initTabs() {
    Resources res = context.getResources();
    Drawable separate = res.getDrawable(DrawableResourceIds.setting_tab_separate_ic);
    // Only the first tab gets the separator drawable. Its type 2 equals SmsCommonView.getTabType,
    // and the second tab's 3 equals SmsCustomView.getTabType.
    tabs.add(new TabInfo(null, null, res.getString(ResourceIds.sms_local_common),
        2, separate));
    tabs.add(new TabInfo(null, null, res.getString(ResourceIds.sms_local_custom),
        3, null));
    ((TabInfo) tabs.get(initialIndex)).select();
  }
}
