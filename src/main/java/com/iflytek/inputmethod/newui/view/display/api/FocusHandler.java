package com.iflytek.inputmethod.newui.view.display.api;

import android.graphics.RectF;

import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;

/**
 * 焦点处理器接口
 * 支持焦点锁定、移动能力判定和激活状态管理
 */
public interface FocusHandler {

    /**
     * 是否有焦点
     */
    boolean isActive();

    /**
     * 复位
     */
    void reset();

    /**
     * 是否锁定
     */
    boolean isLocked();

    /**
     * 能否向指定方向移动
     *
     * @param direction 移动方向
     */
    boolean canMoveTo(OnKeyActionListener.Direction direction);

    /**
     * 焦点能否移动
     *
     * @param direction 移动方向
     * @param length    焦点矩形
     * @return 能否移动
     */
    boolean canMove(OnKeyActionListener.Direction direction, RectF length);

    /**
     * 是否可视
     */
    boolean isVisible();

    /**
     * 获取展示布局
     */
    AreaDisplay getAreaDisplay();
}
