/*
 * Single-method callback used to signal that the skin display should refresh.
 */
package com.iflytek.inputmethod.setting.skin;

/**
 * <p>皮肤刷新的回调通知</p>
 */
public interface SkinRefreshListener
{
    public void onRefresh();
}
