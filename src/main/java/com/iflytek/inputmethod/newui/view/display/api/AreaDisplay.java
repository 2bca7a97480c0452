package com.iflytek.inputmethod.newui.view.display.api;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.LayoutArea;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.data.ThemeResources;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateSet;

/**
 * 区域显示器接口
 * 提供样式应用、子布局管理和生命周期管理能力
 */
public interface AreaDisplay extends FocusHandler {

    /**
     * 获取区域状态
     * 
     * @return 模式状态集合
     */
    ModeStateSet getState();

    /**
     * 添加子布局
     * 
     * @param childDisplay 子布局显示器
     */
    void addChild(AreaDisplay childDisplay);

    /**
     * 移除子布局
     * 
     * @param childDisplay 子布局显示器
     */
    void removeChild(AreaDisplay childDisplay);

    /**
     * 获取布局边界
     * 
     * @return 边界矩形
     */
    Rect getBounds();

    /**
     * 获取布局信息
     * 
     * @return 布局信息数据
     */
    ElementBounds getAreaData();

    /**
     * 获取样式数据
     * 
     * @return 样式数据
     */
    StyleData getStyle();

    /**
     * 处理触摸事件
     * 
     * @param event 运动事件
     * @return 是否处理成功
     */
    boolean handleTouch(
            MotionEvent event);

    /**
     * 释放资源
     */
    void release();

    /**
     * 创建子布局
     *
     * @param area              区域布局
     * @param themeResources       主题资源
     * @param enableLoop        是否启用循环
     * @return 区域显示器
     */
    AreaDisplay createChild(
            LayoutArea area,
            ThemeResources themeResources,
            boolean enableLoop);
}
