/*
 * Accessors for a tab title item's title, description, icon, badge, container and content views,
 * letting callers fill or style a tab without knowing its layout.
 */
package com.iflytek.inputmethod.setting.skin.theme.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public interface TabTitleView
{
	public abstract TextView getTitleView() ;
	public abstract TextView getDescView() ;
	public abstract ImageView getIconView() ;
	public abstract FrameLayout getContainer() ;
	public abstract View getContentView() ;
	/**
	 * @description 获取badge视图
	 * @return badge视图
	 */
	public abstract ImageView getBadgeView() ;

}
