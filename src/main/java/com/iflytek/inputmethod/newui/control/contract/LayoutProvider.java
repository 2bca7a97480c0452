package com.iflytek.inputmethod.newui.control.contract;

import com.iflytek.inputmethod.newui.entity.data.KeyboardLayout;
import com.iflytek.inputmethod.newui.entity.data.LayoutData;
import com.iflytek.inputmethod.newui.entity.data.ThemeResources;

/**
 * 布局提供者接口.
 *
 */
public interface LayoutProvider {
    
    /**
     * 获取布局数据
     * @return 布局数据
     */
    LayoutData getLayoutData();

    /**
     * 获取皮肤布局
     * @return 皮肤布局
     */
    ThemeResources getSkinLayout();

    /**
     * 获取当前键盘布局
     * @return 键盘布局
     */
    KeyboardLayout getCurrentBundle();
    
    /**
     * 重新构建当前键盘布局
     *
     * @return 键盘布局
     */
    KeyboardLayout rebuildBundle();

    /**
     * 是否横屏
     * @return 是否横屏
     */
    boolean isLandscape();
}
