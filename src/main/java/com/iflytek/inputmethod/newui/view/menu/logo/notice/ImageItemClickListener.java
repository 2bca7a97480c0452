/*
 * Forwards a click on an image notice's close area to the menu host's drawer as a sub-item click
 * for the owner's item. It does nothing when the owner has no menu host.
 */
package com.iflytek.inputmethod.newui.view.menu.logo.notice;

import android.view.View;

/**
 * 图片条目关闭区域点击监听器。
 */
final class ImageItemClickListener implements View.OnClickListener 
{
    /**
     * 图片条目宿主。
     */
    final LogoMenuImageNoticeView owner;

    /**
     * 图片条目关闭区域点击监听构造器。
     * 
     * @param view 宿主。
     */
    ImageItemClickListener(LogoMenuImageNoticeView view) 
    {
        owner = view;
    }

    @Override
    public final void onClick(View view) 
    {
        if (owner.menuCallback != null) {
            owner.menuCallback.getDrawer().onSubItemClick(owner.item);
        }
    }
}
