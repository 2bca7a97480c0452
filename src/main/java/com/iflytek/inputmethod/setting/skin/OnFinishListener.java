package com.iflytek.inputmethod.setting.skin;

/**
 * <p>Grid中的ITEM加载完成的回调机制 </p>
 */
public interface OnFinishListener
{
    /**
     * <p>加载完毕</p>
     */
    public void onFinished();
}
