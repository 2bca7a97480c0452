/*
 * Holds one tab's icons, title, type and flags, shared by the tab list, its buttons and page
 * creation. select and markDone set flags that nothing in this class clears.
 */
package com.iflytek.inputmethod.setting.view;

import android.graphics.drawable.Drawable;

public final class TabInfo
{
  private Drawable badgeIcon;
  /**
   * SettingTabView stores a page's inner index here and passes it to setIndex when the page is
   * built.
   */
  private int badgeCount;
  /**
   * True once the tab's page view exists; checked before building it.
   */
  private boolean done;
  private boolean highlighted = false;
  private Drawable normalIcon;
  private Drawable pressedIcon;
  private boolean selected;
  private String title;
  private int type;

  public TabInfo(Drawable paramDrawable1, Drawable paramDrawable2, String paramString, int paramInt, Drawable paramDrawable3)
  {
    this.normalIcon = paramDrawable1;
    this.pressedIcon = paramDrawable2;
    this.title = paramString;
    this.type = paramInt;
    this.badgeIcon = paramDrawable3;
  }

  /**
   * Only buttons bound afterwards lose the strip; already built buttons keep theirs.
   */
  public final void clearBadgeIcon()
  {
    this.badgeIcon = null;
  }

  public final Drawable getBadgeIcon()
  {
    return this.badgeIcon;
  }

  public final int getBadgeCount() {

    return this.badgeCount;
  }

  public final Drawable getNormalIcon() {

    return this.normalIcon;
  }

  public final Drawable getPressedIcon() {

    return this.pressedIcon;
  }

  public final String getTitle() {

    return this.title;
  }

  public final int getType() {

    return this.type;
  }

  public final boolean isHighlighted() {
    return this.highlighted;
  }
  public final boolean isDone() {

    return this.done;
  }

  public final boolean isSelected() {

    return this.selected;
  }

  public final void markDone() {
    this.done = true;
  }

  public final void select() {
    this.selected = true;
  }

  public final void setBadgeCount(int paramInt) {
    this.badgeCount = paramInt;
  }

  public final void setHighlighted(boolean paramBoolean) {
    this.highlighted = paramBoolean;
  }

}
