package com.iflytek.inputmethod.newui.view.display.api;

import android.graphics.Rect;
import android.view.View;

import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.data.ThemeResources;

/**
 * 区域宿主接口
 * 提供区域视图管理和样式应用能力
 */
public interface AreaHost {

    /**
     * 应用样式
     * 
     * @param styleData     样式数据
     * @param themeResources   主题资源
     * @param initialIndex 初始索引
     * @param showText      是否显示文本
     * @param sizeData      尺寸数据
     */
    void applyStyle(
            StyleData styleData,
            ThemeResources themeResources,
            int initialIndex,
            boolean showText,
            ElementBounds sizeData);

    /**
     * 获取边界矩形
     * 
     * @return 边界矩形
     */
    Rect getBounds();

    /**
     * 获取视图对象
     * 
     * @return 视图对象
     */
    View getView();
}
