package com.iflytek.inputmethod.expression;

import android.content.Context;

import com.iflytek.inputmethod.process.interfaces.ImeWindowHost;

/**
 * 描述: 表情分享行为
 */
public abstract class ShareAction
{

    /**
     * 输入法窗口
     */
    protected ImeWindowHost host;

    /**
     * 上下文
     */
    protected Context context;

    /**
     * 构造函数
     * 
     * @param wHost
     *            输入法窗口
     * @param cxt
     *            上下文
     */
    public ShareAction(ImeWindowHost wHost, Context cxt)
    {
        // host and context are set once here and read by subclasses in share.
        host = wHost;
        context = cxt;
    }

    /**
     * 分享图片
     * 
     * @param imagePath
     *            本地图片路径
     */
    public void share(String imagePath)
    {
    }
}
