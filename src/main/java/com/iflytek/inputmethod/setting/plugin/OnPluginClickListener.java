package com.iflytek.inputmethod.setting.plugin;

import com.iflytek.business.operation.entity.BasePluginSummary;

/**
 * 插件点击监听器<br>
 */
public interface OnPluginClickListener
{
    /**
     * 插件被点选时执行
     */
    void onPluginClicked(BasePluginSummary summary);
}
