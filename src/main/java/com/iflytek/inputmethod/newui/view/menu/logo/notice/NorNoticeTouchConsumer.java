/*
 * Consumes every touch that reaches the list notice page by always returning true, so no such
 * touch is handed on to its parent views.
 */
package com.iflytek.inputmethod.newui.view.menu.logo.notice;

import android.view.MotionEvent;
import android.view.View;

/**
 * 普通通知触摸消费者，消费所有触摸事件。
 */
final class NorNoticeTouchConsumer implements View.OnTouchListener 
{
    /**
     * 普通通知页面容器。
     */
    final LogoMenuNorNoticeView owner;

    /**
     * 普通通知触摸消费者构造器。
     * 
     * @param view 普通通知页面容器。
     */
    NorNoticeTouchConsumer(LogoMenuNorNoticeView view) 
    {
        owner = view;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) 
    {
        return true;
    }
}
