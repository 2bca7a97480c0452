package com.iflytek.inputmethod.newui.view.display.api;

import android.graphics.Rect;

import com.iflytek.inputmethod.newui.view.draw.interfaces.DrawHandler;

/**
 * 可绘制区域接口
 * 提供绘制相关能力，继承 AreaHost 的视图托管能力
 */
public interface DrawableArea extends AreaHost {

    /**
     * 刷新指定矩形区域
     * 
     * @param rect 刷新区域
     */
    void invalidateRect(Rect rect);

    /**
     * 设置绘制处理器
     * 
     * @param drawHandler 绘制处理器
     */
    void setDrawer(DrawHandler drawHandler);

    /**
     * 刷新整个区域
     */
    void invalidateArea();
}
