package com.iflytek.inputmethod.newui.view.display.api;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * 区域渲染器接口
 * 提供渲染和绘制功能
 */
public interface AreaRenderer {

    /**
     * 绘制 Bitmap
     * 
     * @param x         目标 X 坐标
     * @param y         目标 Y 坐标
     * @param bitmap     位图对象
     * @param width      绘制宽度
     * @param height     绘制高度
     * @param sourceRect 源矩形区域
     */
    void drawBitmap(
            int x,
            int y,
            Bitmap bitmap,
            int width,
            int height,
            Rect sourceRect);

    /**
     * 设置透明度
     * 
     * @param value 透明度值
     */
    void setAlpha(int value);

    /**
     * 刷新矩形区域
     * 
     * @param rect 刷新区域
     */
    void invalidateRect(Rect rect);

    /**
     * 附加到视图
     */
    void onAttach();

    /**
     * 从视图分离
     */
    void onDetach();

    /**
     * 布局
     */
    void onLayout();

    /**
     * 回收
     */
    void onRecycle();
}
