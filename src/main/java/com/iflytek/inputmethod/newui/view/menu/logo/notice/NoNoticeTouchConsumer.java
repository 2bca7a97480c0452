/*
 * Consumes every touch that reaches the empty notice page by always returning true, so no such
 * touch is handed on to its parent views.
 */
package com.iflytek.inputmethod.newui.view.menu.logo.notice;

import android.view.MotionEvent;
import android.view.View;

/**
 * 空通知页面触摸消费者，消费所有触摸事件。
 */
final class NoNoticeTouchConsumer implements View.OnTouchListener 
{
    /**
     * 空通知页面容器。
     */
    final LogoMenuNoNoticeView owner;
    
    /**
     * 空通知页面触摸消费者构造器。
     * 
     * @param view 空通知页面容器。
     */
    NoNoticeTouchConsumer(LogoMenuNoNoticeView view) 
    {
        owner = view;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) 
    {
        return true;
    }
}
