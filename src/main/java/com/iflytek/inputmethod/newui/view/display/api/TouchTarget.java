package com.iflytek.inputmethod.newui.view.display.api;

import android.view.MotionEvent;

/**
 * 触摸目标接口
 * 定义触摸目标的处理和释放能力
 */
public interface TouchTarget {

    /**
     * 处理触摸事件
     * 
     * @param event 运动事件
     * @return 是否处理成功
     */
    boolean handleTouch(MotionEvent event);

    /**
     * 释放资源
     */
    void release();
}
