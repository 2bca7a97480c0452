package com.iflytek.inputmethod.newui.view.display.api;

import android.view.View;

import com.iflytek.inputmethod.newui.control.contract.LayoutProvider;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;

/**
 * 按钮显示区域接口
 */
public interface ButtonArea extends AreaDisplay {

    /**
     * 获取区域视图
     * 
     * @return 视图对象
     */
    View getView();

    /**
     * 处理方向移动
     * 
     * @param direction 移动方向
     * @param distance   移动距离
     */
    void onDirection(OnKeyActionListener.Direction direction, int distance);

    /**
     * 设置监听器
     * 
     * @param layoutProvider 布局提供者
     */
    void setListener(LayoutProvider layoutProvider);

    /**
     * 移动焦点
     * 
     * @param modeState     模式状态
     * @param direction    移动方向
     * @param isTop         是否移动到顶部
     * @return 是否移动成功
     */
    boolean moveFocus(ModeState modeState,  OnKeyActionListener.Direction direction, boolean isTop);

    /**
     * 设置回调
     * 
     * @param callback 触摸回调
     */
    void setCallback(TouchCallback callback);

    /**
     * 设置按压状态
     * 
     * @param pressed 是否按压
     */
    void setPressed(boolean pressed);

    /**
     * 设置文本大小
     * 
     * @param textSize 文本大小
     */
    void setTextSize(int textSize);

    /**
     * 判断是否为指定键码
     * 
     * @param keyCode 键码
     * @return 是否为指定键码
     */
    boolean isKeyCode(int keyCode);

    /**
     * 获取标签
     * 
     * @return 标签文本
     */
    String getLabel();

    /**
     * 重新布局
     */
    void resetLayout();

    /**
     * 刷新显示
     */
    void refresh();

    /**
     * 清除状态
     */
    void clearState();

    /**
     * 显示弹窗
     */
    void showPopup();

    /**
     * 隐藏弹窗
     */
    void hidePopup();

    /**
     * 获取文本宽度
     * 
     * @return 文本宽度
     */
    float getTextWidth();

    /**
     * 获取文本高度
     * 
     * @return 文本高度
     */
    float getTextHeight();

    /**
     * 获取水平内边距
     * 
     * @return 水平内边距
     */
    float getPaddingX();

    /**
     * 获取垂直内边距
     * 
     * @return 垂直内边距
     */
    float getPaddingY();
}
