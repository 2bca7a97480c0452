package com.iflytek.inputmethod.newui.view.display.api;

import android.view.MotionEvent;

/**
 * 手势处理器接口
 * 提供手势识别和滚动控制能力
 */
public interface GestureHandler {

    /**
     * 获取是否可以向左滚动
     * 
     * @return 是否可以向左滚动
     */
    boolean canScrollLeft();

    /**
     * 获取是否可以向右滚动
     * 
     * @return 是否可以向右滚动
     */
    boolean canScrollRight();

    /**
     * 设置手势状态
     * 
     * @param gestureState 手势状态
     */
    void setGestureState(
            int gestureState);

    /**
     * 取消手势
     */
    void cancelGesture();

    /**
     * 设置是否锁定
     */
    void setLocked(boolean lock);

    /**
     * 是否正在滚动
     */
    boolean isScrolling();

    /**
     * 是否正在快速滑动
     */
    boolean isFlinging();

    /**
     * 处理手势
     * 
     * @param event 手势事件
     */
    void onGesture(MotionEvent event);
}
