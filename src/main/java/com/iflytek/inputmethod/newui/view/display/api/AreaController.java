package com.iflytek.inputmethod.newui.view.display.api;

import android.view.View;

import com.iflytek.inputmethod.newui.control.contract.StateListener;
import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.data.StyleSet;
import com.iflytek.inputmethod.newui.entity.data.ThemeResources;
import com.iflytek.inputmethod.newui.view.display.KeyDisplay;

import java.util.ArrayList;

/**
 * 区域控制器接口
 * 整合样式、子布局管理和触摸事件处理能力
 */
public interface AreaController extends AreaDisplay {

    /**
     * 获取区域视图
     * 
     * @return 视图对象
     */
    View getView();

    /**
     * 初始化区域控制器
     * 
     * @param areaData     区域数据
     * @param themeResources  主题资源
     * @param stateListener 状态监听器
     * @param showHint      是否显示提示信息
     */
    void initialize(
            AreaData areaData,
            ThemeResources themeResources,
            StateListener stateListener,
            boolean showHint);

    /**
     * 更新状态
     * 
     * @param enabled 是否启用
     * @param showHint 是否显示提示
     * @param state   状态标识
     */
    void updateState(
            boolean enabled,
            boolean showHint,
            int state);

    /**
     * 设置页面索引
     * 
     * @param layoutIndex 页面索引
     */
    void setPageIndex(
            int layoutIndex);

    /**
     * 获取指定页面
     * 
     * @param index 页面索引
     * @return 页面显示器
     */
    KeyDisplay getPage(
            int index);

    /**
     * 获取页面集合
     * 
     * @return 页面显示器集合
     */
    ArrayList getPageList();

    /**
     * 获取页面索引
     * 
     * @param layoutType 页面类型
     * @return 页面索引
     */
    int getPageIndex(
            int layoutType);

    /**
     * 获取列数
     * 
     * @return 列数
     */
    int getColumns();

    /**
     * 获取行数
     * 
     * @return 行数
     */
    int getRows();

    /**
     * 获取页面数量
     * 
     * @return 页面数量
     */
    int getPageCount();

    /**
     * 布局子项
     */
    void layoutChildren();

    /**
     * 释放资源
     */
    @Override
    void release();

    /**
     * 回收资源
     */
    void recycle();

    /**
     * 清除子项
     */
    void clearChildren();

    /**
     * 获取区域数据
     * 
     * @return 区域数据
     */
    AreaData getAreaDataValue();

    /**
     * 获取区域样式
     * 
     * @return 区域样式集
     */
    StyleSet getAreaInfo();

    /**
     * 获取布局数据
     * 
     * @return 布局信息数据
     */
    ElementBounds getLayoutData();

    /**
     * 通知数据变化
     */
    void notifyChanged();

    /**
     * 获取样式数据
     * 
     * @return 样式数据
     */
    StyleData getStyleData();

    /**
     * 获取布局索引
     * 
     * @return 布局索引
     */
    int getLayoutIndex();

    /**
     * 获取布局类型
     * 
     * @return 布局类型
     */
    AreaData.LayoutType getLayoutType();
}
