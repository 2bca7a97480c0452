package com.iflytek.inputmethod.newui.view.display.api;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.newui.entity.data.LayoutData;

/**
 * 触摸回调接口
 * 定义触摸交互的各种回调方法和状态管理能力
 */
public interface TouchCallback {

    /**
     * 显示回调
     */
    void onShow();

    /**
     * 隐藏回调
     */
    void onHide();

    /**
     * 重置回调
     */
    void onReset();

    /**
     * 释放回调
     */
    void onRelease();

    /**
     * HCR 支持回调
     * 
     * @param hcrSupport HCR 支持标识
     * @param touchArea    触摸区域
     */
    void onHcrSupport(
            LayoutData.HcrSupport hcrSupport,
            Rect touchArea);

    /**
     * 触摸按下回调
     * 
     * @param event 运动事件
     */
    void onTouchDown(MotionEvent event);

    /**
     * 触摸移动回调
     * 
     * @param event 运动事件
     */
    void onTouchMove(MotionEvent event);

    /**
     * 视图附加回调
     * 
     * @param view 视图对象
     */
    void onViewAttached(View view);

    /**
     * 设置启用状态
     * 
     * @param enabled 是否启用
     */
    void setEnabled(boolean enabled);

    /**
     * 设置触摸目标
     * 
     * @param touchTarget 触摸目标
     */
    void setTouchTarget(TouchTarget touchTarget);

    /**
     * 取消回调
     */
    void onCancel();
}
