package com.iflytek.inputmethod.process.sms.network;

import android.content.Context;

import com.iflytek.inputmethod.StringResIds;
import com.iflytek.inputmethod.process.sms.SmsTabListener;

/**
 * 按数字分类短信列表
 */
public final class SmsNumberView extends SmsListBaseView {
  /**
   * Class id picked in the class list. It also serves as this page's category key and database
   * key.
   */
  private int number;
  private String title;

  public SmsNumberView(Context context, int number, String title, SmsTabListener listener) {
    super(context, listener);
    this.number = number;
    this.title = title;
  }

  /**
   * The tab page replaces the title when another class is picked.
   */
  public final void setTitle(String title) {
    this.title = title;
  }

  /**
   * Another class picked: the page drops what it showed and loads that class on its next visit.
   */
  public final void setNumber(int number) {
    if (this.number != number) {
      this.number = number;
      loaded = false;
      items = null;
    }
  }

  @Override
  public final int getTabType() {
    return 8;
  }

  @Override
  protected final String getCategoryKey() {
    return String.valueOf(number);
  }

  @Override
  protected final String[] getContentArray() {
    return context.getResources().getStringArray(StringResIds.sms_content);
  }

  public final String getTitle() {
    return title;
  }
}
