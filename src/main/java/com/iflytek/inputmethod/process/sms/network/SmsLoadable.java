package com.iflytek.inputmethod.process.sms.network;

import com.iflytek.inputmethod.setting.view.TabView;

/**
 * 短信网络列表接口
 */
public interface SmsLoadable extends TabView {
  /**
   * 加载
   */
  void load();

  /**
   * 加载完成
   */
  boolean isLoaded();
}
