package com.iflytek.inputmethod.newui.control.contract;

import com.iflytek.inputmethod.newui.control.impl.ViewFocusManager;
import com.iflytek.inputmethod.newui.view.display.api.AreaDisplay;

/**
 * 焦点控制器接口.
 *
 */
public interface FocusController {
    
    /**
     * 清除焦点
     */
    void clearFocus();
    
    /**
     * 设置焦点视图
     * @param view 区域视图
     */
    void setFocusedView(AreaDisplay view);
    
    /**
     * 获取焦点视图
     * @return 区域视图
     */
    AreaDisplay getFocusedView();
    
    /**
     * 设置悬停视图
     * @param view 区域视图
     */
    void setHoverView(AreaDisplay view);
    
    /**
     * 设置触摸视图
     * @param area 区域视图
     */
    void setTouchedView(AreaDisplay area);
    
    /**
     * 获取触摸模式
     * @return 触摸模式
     */
    ViewFocusManager.TouchMode getTouchMode();
    
    /**
     * 清除触摸视图
     */
    void clearTouchedView();
}
