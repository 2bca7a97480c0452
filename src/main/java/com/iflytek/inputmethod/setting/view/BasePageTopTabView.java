/*
 * Lays out a tab strip above a ViewPager and keeps the two in step by index. The inherited
 * initHeader first builds the bar. The initTabs hook fills it with TabInfo entries, which are
 * turned into SkinTabButtons, and then the pager is built. A button click reaches onTabSelected
 * through the inherited onClick and moves the pager. Pages are supplied separately through
 * setPages.
 */
package com.iflytek.inputmethod.setting.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.DimenResIds;
import com.iflytek.inputmethod.DrawableResourceIds;

import java.util.ArrayList;
import java.util.Iterator;

public class BasePageTopTabView extends BaseTabView {
  /**
   * Rebuilt on each setPages call.
   */
  protected PageViewAdapter pagerAdapter;

  public BasePageTopTabView(Context paramContext, TabHost paramTabHost) {
    super(paramContext, paramTabHost);
  }

  /**
   * Needs initHeader to have run, since contentContainer is only a ViewPager after initContent; a
   * later call replaces the earlier listener.
   */
  public final void addPageListener(ViewPager.OnPageChangeListener paramListener) {
    ((ViewPager) this.contentContainer).setOnPageChangeListener(paramListener);
  }

  /** Page scrolling needs nothing in the subclasses that listen to their pager. */
  public void onPageScrolled(int position, float offset, int offsetPixels) {
  }

  protected void addTab(TabInfo paramTabInfo) {
    TabButton localTabButton = new SkinTabButton(this.context);
    localTabButton.bindTab(paramTabInfo);
    localTabButton.setOnClickListener(this);
    this.tabBar.addView(localTabButton);
  }

  @Override
  protected void initContent(Context paramContext) {
    // Every cast of contentContainer to ViewPager in this class depends on this replacing the base
    // class's plain LinearLayout.
    this.contentContainer = new ViewPager(paramContext);
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
    this.contentContainer.setLayoutParams(localLayoutParams);
    addView(this.contentContainer);
  }

  @Override
  protected void initTabBar(Context paramContext) {
    int i = (int) getResources().getDimension(DimenResIds.vertical_50dip);
    this.tabBar = new LinearLayout(paramContext);
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, i);
    this.tabBar.setLayoutParams(localLayoutParams);
    ((LinearLayout) this.tabBar).setOrientation(LinearLayout.HORIZONTAL);
    this.tabBar.setBackgroundResource(DrawableResourceIds.setting_sub_tab_bg);
    addView(this.tabBar);
    this.tabs = new ArrayList();
    // Subclasses only add TabInfo entries here. List order becomes button order, which is the
    // index onClick reports.
    initTabs();
    Iterator localIterator = this.tabs.iterator();
    while (true) {
      if (!localIterator.hasNext()) {
        return;
      }
      TabInfo localTabInfo = (TabInfo) localIterator.next();
      addTab(localTabInfo);
    }
  }

  protected void initTabs() {
  }

  @Override
  public void onPageSelected(int paramInt, Intent paramIntent) {
    ((ViewPager) this.contentContainer).setCurrentItem(paramInt);
  }

  /**
   * Tab index is used directly as page index, so tabs and the list given to setPages must share
   * one order.
   */
  @Override
  public final void onTabSelected(int paramInt) {
    ((ViewPager) this.contentContainer).setCurrentItem(paramInt);
  }

  public final void setPages(ArrayList paramArrayList) {
    this.pagerAdapter = new PageViewAdapter(paramArrayList);
    ((ViewPager) this.contentContainer).setAdapter(this.pagerAdapter);
  }
}
