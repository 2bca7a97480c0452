/*
 * Top tab view for the network message pages: a blessing list, a category list, and at most one
 * numbered page that is added when a category is picked. pages holds the SmsLoadable objects and
 * pageViews holds their views. Both are kept in the same order as tabs and the tab bar's buttons,
 * so one index addresses all four. Each page loads lazily the first time refreshTab reaches it.
 */
package com.iflytek.inputmethod.process.sms.network;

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

public class SmsNetworkTabView extends BasePageTopTabView implements ViewPager.OnPageChangeListener, ClassSelectListener {
  private ArrayList pageViews;
  private ArrayList pages;
  /**
   * The single numbered page, created by the first category pick and reused for later picks.
   */
  private SmsNumberView classTab;

  public SmsNetworkTabView(Context context, SmsTabListener listener) {
    super(context, listener);
  }

  private void refreshTab(int page) {
    SmsLoadable smsLoadable = (SmsLoadable) pages.get(page);
    if (!smsLoadable.isLoaded()) {
      smsLoadable.load();
    }
    // The tab button title is reapplied on every visit, because setTitle may have changed it after
    // the tab was added.
    if (smsLoadable instanceof SmsNumberView) {
      ((TabButton) tabBar.getChildAt(page))
          .setTitle(((SmsNumberView) smsLoadable).getTitle());
    }
  }

  @Override
  public final void onPageScrollStateChanged(int state) {}

  @Override
  public final void onClassSelected(int classId, String title) {
    int index = 0;
    int exists = 0;
    // Looks for an existing type 8 page; once one is found, exists is 1 and index is its position.
    for (SmsLoadable smsLoadable : (ArrayList<SmsLoadable>) pages) {
      if (smsLoadable.getTabType() == 8) {
        exists = 1;
        index = pages.indexOf(smsLoadable);
      }
    }

    if (exists == 0) {
      // Created only on the first pick, then appended to pages, pageViews and tabs together so
      // that their indexes stay aligned.
      classTab = new SmsNumberView(context, classId, title, (SmsTabListener) host);
      pages.add(classTab);
      pageViews.add(classTab.getView());
      index = pages.indexOf(classTab);

      TabInfo tabInfo =
          new TabInfo(null, null, null, 8, null);
      tabs.add(tabInfo);
      addTab(tabInfo);
    }

    // An existing numbered page takes the picked class and its title.
    classTab.setNumber(classId);
    classTab.setTitle(title);
    // Example: the first pick creates the page at index 2, after the bless and category pages; a
    // later pick reuses index 2.
    onTabSelected(index);
  }

  @Override
  public final void onPageSelected(int page) {
    if (page < 0 || page >= tabs.size()) {
      page = 0;
    }
    if (page != currentIndex) {
      // The page is loaded before the buttons change, so a first visit starts its request as the
      // tab turns.
      refreshTab(page);
      ((TabButton) tabBar.getChildAt(page)).setPressedState();
      ((TabButton) tabBar.getChildAt(currentIndex)).setNormalState();
      currentIndex = page;
    }
  }

  @Override
  protected final void initContent(Context context) {
    super.initContent(context);
    pages = new ArrayList();
    pageViews = new ArrayList();
    SmsBlessView blessView = new SmsBlessView(context, (SmsTabListener) host);
    pages.add(blessView);
    pageViews.add(blessView.getView());
    // Only the first page loads right away; the category page waits until it is selected.
    refreshTab(0);

    SmsClassView classView = new SmsClassView(context, (SmsTabListener) host, this);
    pages.add(classView);
    pageViews.add(classView.getView());

    setPages(pageViews);
    addPageListener(this);
    onTabSelected(initialIndex);
  }

  @Override
  public final int getTabType() {
    return 1;
  }

  @Override
  protected final void initTabs() {
    Resources res = context.getResources();
    Drawable separate = res.getDrawable(DrawableResourceIds.setting_tab_separate_ic);
    // Tab types 5 and 7 equal the getTabType values of SmsBlessView and SmsClassView, in page
    // order.
    tabs.add(new TabInfo(null, null, res.getString(ResourceIds.sms_network_bless),
        5, separate));
    tabs.add(new TabInfo(null, null, res.getString(ResourceIds.sms_network_class),
        7, null));
    ((TabInfo) tabs.get(initialIndex)).select();
  }
}
