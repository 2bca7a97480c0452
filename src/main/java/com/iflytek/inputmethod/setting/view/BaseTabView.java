/*
 * Base for views that stack a tab bar and a content area in one vertical LinearLayout. Nothing is
 * built in the constructor. initHeader sets the layout, then calls initTabBar and initContent,
 * which subclasses override to build their own bar and content. Clicks on children of tabBar
 * arrive at onClick, which turns the child's position into an index for onTabSelected.
 */
package com.iflytek.inputmethod.setting.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class BaseTabView extends LinearLayout implements View.OnClickListener, TabPage {
  public Context context;
  protected ViewGroup contentContainer;
  /**
   * Position of the selected button in tabBar; a click on that same button is ignored.
   */
  protected int currentIndex = 0;
  protected int initialIndex = 0;
  protected TabHost host;
  protected ViewGroup tabBar;
  protected ArrayList tabs;

  public BaseTabView(Context paramContext, TabHost paramTabHost) {
    super(paramContext);
    this.context = paramContext;
    this.host = paramTabHost;
  }

  @Override
  public final View getView() {
    return this;
  }

  protected void initContent(Context paramContext) {
    this.contentContainer = new LinearLayout(paramContext);
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
    this.contentContainer.setLayoutParams(localLayoutParams);
    addView(this.contentContainer);
  }

  @Override
  public void initHeader(Context paramContext) {
    // initTabBar runs before initContent, so the bar is added above the content.
    setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
    setOrientation(LinearLayout.VERTICAL);
    initTabBar(paramContext);
    initContent(paramContext);
  }

  protected void initTabBar(Context paramContext) {
    this.tabBar = new LinearLayout(paramContext);
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
    this.tabBar.setLayoutParams(localLayoutParams);
    addView(this.tabBar);
  }

  @Override
  public int getTabType() {
    return 0;
  }

  @Override
  public void onClick(View paramView) {
    int i = this.tabBar.indexOfChild(paramView);
    // onTabSelected runs before currentIndex changes, so an override still sees the previous
    // index.
    if (i != this.currentIndex) {
      onTabSelected(i);
      this.currentIndex = i;
    }
  }

  @Override
  public void onPageSelected(int paramInt, Intent paramIntent) {
  }

  @Override
  public void onShown() {
  }

  public void onTabSelected(int paramInt) {
  }

  /**
   * Negative values are ignored. Otherwise both indices change; subclasses such as SettingTabView
   * read initialIndex while building, so the call must come before initHeader to choose the first
   * tab.
   */
  @Override
  public final void setIndex(int paramInt) {
    if (paramInt >= 0) {
        this.initialIndex = paramInt;
        this.currentIndex = paramInt;
    }
  }

  @Override
  public void setVisibility(int paramInt) {
    super.setVisibility(paramInt);
  }
}
