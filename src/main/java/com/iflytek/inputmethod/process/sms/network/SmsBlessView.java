/*
 * Network message list keyed by the category string "9999" with tab type 5. It uses the
 * sms_content string array as its built-in texts when neither the cache nor the network yields
 * items.
 */
package com.iflytek.inputmethod.process.sms.network;

import android.content.Context;

import com.iflytek.inputmethod.StringResIds;
import com.iflytek.inputmethod.process.sms.SmsTabListener;

/**
 * 祝福短信列表.
 */
public final class SmsBlessView extends SmsListBaseView {
  public SmsBlessView(Context context, SmsTabListener listener) {
    super(context, listener);
  }

  @Override
  public final int getTabType() {
    return 5;
  }

  @Override
  protected final String getCategoryKey() {
    return "9999";
  }

  @Override
  protected final String[] getContentArray() {
    return context.getResources().getStringArray(StringResIds.sms_content);
  }
}
