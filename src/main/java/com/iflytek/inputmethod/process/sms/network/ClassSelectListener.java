package com.iflytek.inputmethod.process.sms.network;

/**
 * 分类选择监听器
 */
public interface ClassSelectListener {
  /**
   * 选择分类
   * 
   * @param classId 分类号
   * @param title 分类名称
   */
  void onClassSelected(int classId, String title);
}
