/*
 * Shares an image file through WeChatShare.shareEmoji, but only when WeChatShare.isWXAppAvailable
 * reports true. Otherwise the call does nothing, and the host and context passed to the
 * constructor are not used.
 */
package com.iflytek.inputmethod.expression;

import android.content.Context;

import com.iflytek.inputmethod.process.interfaces.ImeWindowHost;
import com.iflytek.inputmethod.share.wechat.WeChatShare;

/**
 * 
 * 描述: 分享到其他APP
 */
public final class ShareOtherAction extends ShareAction
{

    /**
     * 构造函数
     * 
     * @param host
     *            主窗口
     * @param context
     *            主窗口上下文
     */
    public ShareOtherAction(ImeWindowHost host, Context context)
    {
        super(host, context);
    }

    /*
     * (non-Javadoc)
     * 
     * @see ShareAction#share(java.lang.String)
     */
    @Override
    public final void share(String filePath)
    {
    	if(WeChatShare.isWXAppAvailable())
    	{
    		WeChatShare.shareEmoji(filePath);
    	}

    }
}
