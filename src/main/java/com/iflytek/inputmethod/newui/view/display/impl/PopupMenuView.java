package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.iflytek.inputmethod.newui.view.display.MenuView;
import com.iflytek.inputmethod.newui.view.display.Resettable;
import com.iflytek.inputmethod.newui.view.display.api.LayoutMetrics;
import com.iflytek.inputmethod.setting.view.TabHost;
import com.iflytek.util.TypePopupWindow;

/**
 * 弹出菜单基类
 *   
 */

public abstract class PopupMenuView
{
    /** 弹出窗口 */
	protected TypePopupWindow popupWindow;

	/** 菜单视图 */
	protected MenuView        menuView;

	/**
	 * 构造函数
	 * @param context	上下文
	 * @param type		弹窗类型
	 * @param settings	设置接口
	 * @param layout	布局资源
	 */
	public PopupMenuView(Context context, TypePopupWindow.MenuWindowType type, TabHost settings, LayoutMetrics layout)
	{
		// Runs before popupWindow exists. Subclasses must assign menuView here and must not touch
		// popupWindow, because setContentView below reads menuView.
		initView(context, settings, layout);
		popupWindow = new TypePopupWindow(context);
		popupWindow.setWindowType(type);
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Not focusable and not needing the input method, so the popup never takes focus or the
		// keyboard from the window it covers.
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(menuView);
		// Allows the popup to be placed past the screen edge.
		popupWindow.setClippingEnabled(false);
		popupWindow.setAnimationStyle(0);
		// Outside touches reach this window because of setOutsideTouchable and this background.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x88888888));
		
	}
	
	/**
	 * 获取弹出窗口
	 * @return 弹出窗口
	 */
	public final TypePopupWindow getPopupWindow()
	{
		return popupWindow;
	}
	
	/**
	 * 初始化视图
	 * @param context	上下文
	 * @param settings  设置接口
	 * @param layout	布局资源
	 */
	protected abstract void initView(Context context, TabHost settings, LayoutMetrics layout);
	
	/**
	 * 设置菜单数据
	 * @param controller 控制器
	 */
	public final void setCallback(Resettable controller)
	{
		this.menuView.setTouchListener(controller);
	}

	/**
	 * 关闭菜单
	 */
	public final void dismiss()
	{
		this.popupWindow.dismiss();
	}
	
	/**
	 * @return true if menu is shown.
	 */
	public final boolean isShowing()
	{
		return popupWindow.isShowing();
	}
	
	/**
	 * @return true if menu area can be scrolled.
	 */
	public final boolean isFullWidth()
	{
		return menuView.isExpanded();
	}
	
	/**
	 * @return the menu view's total height.
	 */
	public final int getPopupHeight()
	{
		return menuView.getTotalHeight();
	}
	
	/**
	 * Releases the menu: touches outside no longer reach it.
	 */
	public final void release()
	{
		this.popupWindow.setOutsideTouchable(false);
	}
}
