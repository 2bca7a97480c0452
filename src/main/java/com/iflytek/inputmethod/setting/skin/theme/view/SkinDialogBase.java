/*
 * Base for skin dialogs that hold an activity, a dialog and a grid view. It offers helpers for a
 * reused toast, a hint popup created on first use and anchored to the grid view, and dismissing
 * the dialog only while it is showing.
 */
package com.iflytek.inputmethod.setting.skin.theme.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.setting.basic.PreferenceHintPopup;
import com.iflytek.util.DisplayUtils;

public abstract class SkinDialogBase   implements DialogInterface.OnCancelListener
{
	protected boolean cancelable ;
	/**提示弹窗*/
	protected PreferenceHintPopup popupHelper ;
	/**
	 * toast
	 */
protected 	Toast toast ;
/**
 * activity
 */
protected Activity activity ;

/**
 * dialog
 */
protected		Dialog dialog ;
protected GridView gridView ;
public View getView()
{
	return gridView ;
}
public final void showTip(int strid)
{
	String str = this.activity.getString(strid) ;
	 
	
	// 设置Toast信息
	toast = DisplayUtils.showToastTip(activity, toast, str);
}
public final void showPopup()
{
	if(null ==popupHelper)
	{
		// Created once and anchored to getView(), so gridView has to be set before the first call.
		this.popupHelper = new PreferenceHintPopup(this.activity,this.getView()) ;
	}
	this.popupHelper.showHintPopup(R.string.classify_empty) ;
}
public final void updatePopup()
{
	if(null!=this.popupHelper)
	{
		// The cancelable flag controls whether the scheduled dismiss is blocked.
		popupHelper.setDismissBlocked(cancelable);
		popupHelper.scheduleDismiss();
	}
	
}
public final void hidePopup()
{
	if(null!=popupHelper)
	{
		popupHelper.dismiss();
	}
}
protected final void dismissDialog()
{
	if(null!=dialog&&dialog.isShowing())
	{
		dialog.dismiss() ;
	}
}
}
