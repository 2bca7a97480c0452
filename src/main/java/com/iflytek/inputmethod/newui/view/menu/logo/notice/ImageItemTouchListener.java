/*
 * Gives an image notice body a pressed background while it is touched. On release, it selects the
 * owner's position in a list menu built from the slot 3 data.
 */
package com.iflytek.inputmethod.newui.view.menu.logo.notice;

import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.DrawableResourceIds;
import com.iflytek.inputmethod.newui.view.menu.MenuManager;

/**
 * 图片条目触屏监听器。
 */
final class ImageItemTouchListener implements View.OnTouchListener 
{
    /**
     * 图片条目宿主。
     */
    final LogoMenuImageNoticeView owner;

    /**
     * 图片条目触屏监听构造器。
     * 
     * @param view 宿主。
     */
    ImageItemTouchListener(LogoMenuImageNoticeView view) 
    {
        owner = view;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) 
    {
        // Because true is returned below, this listener keeps the gesture, so an UP or CANCEL
        // follows each DOWN seen here.
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.setBackgroundDrawable(owner.context.getResources().getDrawable(
                        DrawableResourceIds.item_pressed_bg));
                break;
                
            case MotionEvent.ACTION_UP:
                // The owner's position is its index among slot 3's sub-items, the same index the
                // notice page view built it with.
                owner.menuCallback.createListMenuView(
                        MenuManager.getInstance().getMenuDataSlot3()).onItemSelected(owner.position);
                // fall through: 抬起后同样清除按下背景
            case MotionEvent.ACTION_CANCEL:
                view.setBackgroundDrawable(null);
                break;
            default:
                break;
        }
        
        return true;
    }
}
