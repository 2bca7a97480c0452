package com.iflytek.util;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnMultiChoiceClickListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.LayoutRes;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.process.ContactCheckAdapter;

import java.util.ArrayList;

/**
 * Static dialog factories. An empty or null title, message or button text leaves that element out
 * rather than showing it blank.
 */
public class DialogBuilder {

	/**
	 * The dialog is cancellable only when a cancel listener is given. A null textNeg falls back to
	 * the shared cancel string.
	 */
	private static Dialog buildProgressDialog(Context context, String title, String message, OnCancelListener onCancelListener, String textNeg){
		ProgressDialog progressDialog = new ProgressDialog(context);
		if(!TextUtils.isEmpty(title))
			progressDialog.setTitle(title);
		progressDialog.setIcon(0);
		if(!TextUtils.isEmpty(message))
			progressDialog.setMessage(message);
		progressDialog.setIndeterminate(true);
		if(onCancelListener != null){
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					textNeg != null ? textNeg : context.getString(ResourceIds.button_text_cancel),
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// This calls cancel rather than dismiss so the OnCancelListener set below also
					// fires for a button click.
					dialog.cancel();
				}
			});
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(onCancelListener);
		}else{
			// Without a listener there is no button and no cancelling, so the caller must dismiss
			// the dialog itself.
			progressDialog.setCancelable(false);
		}
		return progressDialog;
	}
	
	/**
	 * Shows at most one, positive button. A null listener still lets the button close the dialog.
	 */
	private static Dialog buildAlertDialog(Context context, String title, String message,
			String textPos, OnClickListener onClickListener){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if(!TextUtils.isEmpty(title)){
			builder.setTitle(title);
		}
		if(!TextUtils.isEmpty(message)){
			builder.setMessage(message);
		}
		if(!TextUtils.isEmpty(textPos)){
			builder.setPositiveButton(textPos,onClickListener);
		}
		return builder.create();
	}
	
	/**
	 * 重载，创建使用默认的“确定”确认按钮的提示框
	 * @param context 上下文
	 * @param title 标题
	 * @param message 提示信息
	 * @return Dialog
	 */
	public static Dialog createAlertDialog(Context context, String title, String message)
	{
		return buildAlertDialog(context, title, message, getConfirmText(context), null);
	}
	
	/**
	 * 重载，创建使用默认的“确定”确认按钮的提示框
	 * @param context 上下文
	 * @param title 标题
	 * @param dialogMsg 提示信息
	 * @param listener OnClickListener
	 * @return Dialog
	 */
	public static Dialog createAlertDialog(Context context, String title, 
			String dialogMsg,	OnClickListener listener){
		return buildAlertDialog(context, title, dialogMsg, getConfirmText(context), listener);
	}
	
	/**
	 * 创建使用自定义文字的确认按钮的提示框
	 * @param context 上下文
	 * @param title 标题
	 * @param dialogMsg 提示信息
	 * @param listener OnClickListener
	 * @param confirmStr 确认按钮文字
	 * @return Dialog
	 */
	public static Dialog createAlertDialog(Context context, String title,
			String dialogMsg, OnClickListener listener,
			String confirmStr) {
		return buildAlertDialog(context, title, dialogMsg, confirmStr, listener);
	}

	/**
	 * 创建只带有一个确认按钮的提示框
	 * @param btnString　按钮text
	 * @return　创建好并返回Dialog对象
	 */
	public static Dialog createAlertDialog(Context context, String title,
			String dialogMsg, String btnString){
		return buildAlertDialog(context, title, dialogMsg, btnString, null);
	}
	
	/**
	 * 用于创建带positive和negative两个按钮的Alert dialog
	 * @param context 上下文
	 * @param title 标题
	 * @param message 提示信息
	 * @param yes　肯定按钮text
	 * @param yesListener 肯定按钮OnClickListener
	 * @param no 　否定按钮text
	 * @param noListener　否定按钮OnClickListener
	 * @return　创建好并返回Dialog对象
	 */
	public static Dialog createAlertDialog(Context context, String title, String message,
			String yes, OnClickListener yesListener, String no, OnClickListener noListener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if(!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		if(!TextUtils.isEmpty(message)) {
			builder.setMessage(message);
		}
		if (!TextUtils.isEmpty(yes)) {
			builder.setPositiveButton(yes, yesListener);
		}
		if (!TextUtils.isEmpty(no)) {
			builder.setNegativeButton(no, noListener);
		}
		return builder.create();
	}
	
	/**
	 * 用于创建多选列表对话框的接口
	 * @param context 上下文
	 * @param title 标题
	 * @param items 列表项
	 * @param listener 操作接口
	 * @return Dialog
	 */
	public static Dialog createCheckListDialog(Context context, String title,
			String[] items, OnClickListener listener) {
		return createCheckListDialog_(context, title, items, listener, 
				getConfirmText(context), getNegativeText(context));
	}
	
	/**
	 * 用于创建多选列表对话框的接口重载
	 * @param context 上下文
	 * @param title 标题
	 * @param items 列表项
	 * @param listener 操作接口
	 * @param btnPosString 确认按钮标签
	 * @param btnNegString 取消按钮标签
	 * @return Dialog
	 */
	public static Dialog createCheckListDialog_(Context context, String title,
			String[] items, OnClickListener listener, String btnPosString,
			String btnNegString) {

		// items must not be null. The first item starts checked, and an empty array adds no list
		// at all.
		boolean []checkedItems = new boolean[items.length];
		if (items.length != 0) {
			checkedItems[0]=true;
		}
		// Check changes are not recorded here. The positive listener receives only the dialog and
		// the button index.
		OnMultiChoiceClickListener multiListener = new DialogInterface.OnMultiChoiceClickListener() {
			
			public void onClick(DialogInterface dialog, int which,
					boolean isChecked) {
			}
		};
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		if (!TextUtils.isEmpty(title)) {
			dialogBuilder.setTitle(title);
		}
		if (items.length != 0) {
			dialogBuilder.setMultiChoiceItems(items, checkedItems, multiListener);
		}
		if (!TextUtils.isEmpty(btnPosString)) {
			dialogBuilder.setPositiveButton(btnPosString, listener);
		}
		if (!TextUtils.isEmpty(btnNegString)) {
			// This handler is empty, so a click only closes the dialog.
			dialogBuilder.setNegativeButton(btnNegString, new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
		}
		return dialogBuilder.create();
	}
	
	public static Dialog createContactCheckListDialog(Context context,
			String title, ArrayList contactsDisplayName,
			DialogBuilder$OnContactChooseListener onContactChooseListener) {
		// The positive button uses the contact-insert string rather than the generic confirm text.
		return createContactCheckListDialog_(context, title, contactsDisplayName,
				 onContactChooseListener, context.getString(ResourceIds.dialog_message_contact_insert),
				getNegativeText(context));
	}
	
	/**
	 * Selection state lives in the adapter. The positive button hands adapter.getSelectedText() to
	 * the listener, so the listener must be non-null whenever that button is shown.
	 */
	public static Dialog createContactCheckListDialog_(Context context, String title,
			ArrayList contactsDisplayName, final DialogBuilder$OnContactChooseListener onContactChooseListener,
			String btnPosString, String btnNegString) {

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		
		if (!TextUtils.isEmpty(title)) {
			dialogBuilder.setTitle(title);
		}
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(LayoutRes.contact_import_checkedbox_dialog,
				null);
		dialogBuilder.setView(view);
		ListView contactListInfo = (ListView) view.findViewById(IdRes.contacts_info_listview);
		
		final ContactCheckAdapter adapter = new ContactCheckAdapter(context, contactsDisplayName);
		contactListInfo.setAdapter(adapter);
		contactListInfo
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View v, int position,
					long id) {
				adapter.toggleItem(position);
				// This refresh makes the toggled check state visible in the list.
				adapter.notifyDataSetChanged();
			}
		});
		if (!TextUtils.isEmpty(btnPosString)) {
			dialogBuilder.setPositiveButton(btnPosString,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int which) {
					String selectContacts = adapter.getSelectedText();
					onContactChooseListener
							.onChoose(selectContacts);
				}
			});
		}
		if (!TextUtils.isEmpty(btnNegString)) {
			dialogBuilder.setNegativeButton(btnNegString, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
		}
		return dialogBuilder.create();
	}

	/**
	 * 创建自定义dialog
	 * @param context 上下文
	 * @param customTitle 自定义标题
	 * @param contentView 自定义dialog内容view
	 * @param positiveText 确认操作提示
	 * @param pListener 确定按钮监听器
	 * @param negativeText 取消操作提示
	 * @param nListener 取消按钮监听器
	 * @return 自定义dialog
	 */
	public static Dialog createCustomDialog(Context context,View customTitle,
			View contentView, String positiveText,OnClickListener pListener,
			String negativeText,OnClickListener nListener)
	{
		// Only null texts are skipped here, so an empty string still produces a button with a
		// blank label.
		Builder builder = new AlertDialog.Builder(context);
		builder.setCustomTitle(customTitle);
		builder.setView(contentView);
		if (positiveText != null) {
			builder.setPositiveButton(positiveText, pListener);
		}
		if(negativeText != null){
			builder.setNegativeButton(negativeText, nListener);
		}
		return builder.create();
	}
	
	/**
	 * 用于创建判断对话框的接口
	 * @param context 上下文
	 * @param title 标题
	 * @param message
	 * @param listener 操作接口
	 * @return Dialog
	 */
	public static Dialog createDecisionDialog(Context context,
		String title,String message, OnClickListener listener)
	{
		return createDecisionDialog(context, title, message, listener,
			getConfirmText(context), getNegativeText(context));
	}
	
	/**
	 * 用于创建判断对话框的接口
	 * @param context 上下文
	 * @param title 标题
	 * @param message
	 * @param listener 操作接口
	 * @return Dialog
	 */
	public static Dialog createDecisionDialog(Context context,
			String title,String message, OnClickListener listener,
			String positiveText, OnCancelListener listener2)
	{
		// The negative text is null, so this overload never shows a negative button. listener2
		// serves only as the cancel listener.
		return createDecisionDialog(context, title, message, listener,
				positiveText, null, null,listener2);
	}
	
	/**
	 * 用于创建判断对话框的接口
	 * @param context 上下文
	 * @param title 标题
	 * @param message
	 * @param listener 操作接口
	 * @return Dialog
	 */
	public static Dialog createDecisionDialog(Context context,
			String title,String message, OnClickListener listener,
			String positiveText, OnClickListener listener2, String negativeText,
			OnCancelListener listener3)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		if (!TextUtils.isEmpty(message)) {
			builder.setMessage(message);
		}
		if (!TextUtils.isEmpty(positiveText)) {
			builder.setPositiveButton(positiveText, listener);
		}
		if (!TextUtils.isEmpty(negativeText)) {
			builder.setNegativeButton(negativeText, listener2);
		}
		
		// This fires on cancellation only. A button click closes the dialog without calling it.
		if (listener3 != null) {
			builder.setOnCancelListener(listener3);
		}
		return builder.create();
	}
	
	/**
	 * 用于创建判断对话框的接口
	 * @param context 上下文
	 * @param title 标题
	 * @param message
	 * @param listener 操作接口
	 * @return Dialog
	 */
	public static Dialog createDecisionDialog(Context context,
			String title,String message, OnClickListener listener,
			String positiveText, String negativeString)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		if (!TextUtils.isEmpty(message)) {
			builder.setMessage(message);
		}
		if (!TextUtils.isEmpty(positiveText)) {
			builder.setPositiveButton(positiveText, listener);
		}
		if (!TextUtils.isEmpty(negativeString)) {
			// Both buttons share one listener, which tells them apart by the which argument
			// (BUTTON_POSITIVE or BUTTON_NEGATIVE).
			builder.setNegativeButton(negativeString, listener);
		}
		return builder.create();
	}

	
	/**
	 * 用于创建不确定进度条的接口
	 * @param context 上下文
	 * @param title 标题
	 * @param message 
	 * @param onCancelListener
	 * @return ProgressDialog
	 */
	public static Dialog createIndeterminateProgressDlg(Context context,
			String title,String message,OnCancelListener onCancelListener)
	{
		return buildProgressDialog(context,title,message,onCancelListener, getNegativeText(context));
	}
	
	public static Dialog createIndeterminateProgressDlg(Context context,
			String title,String message,OnCancelListener onCancelListener, String negButton)
	{
		return buildProgressDialog(context,title,message,onCancelListener, negButton);
	}
	
	/**
	 * 用于创建条目选择列表对话框
	 * @param context 上下文
	 * @param title 标题
	 * @param items 列表内容
	 * @param listener 条目点击监听器
	 * @return Dialog
	 */
	public static Dialog createListDialog(Context context,String title,
			String[]items,OnClickListener listener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The title is set even when empty. Tapping an item runs the listener and closes the
		// dialog.
		builder.setTitle(title);
		builder.setItems(items, listener);
		builder.setNegativeButton(context.getString(ResourceIds.button_text_cancel), 
				new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		return builder.create();
	}
	
	/**
	 * 创建单项选择条目对话框
	 * @param context 上下文
	 * @param title 标题
	 * @param itemsId 数据源资源id
	 * @param checkedItem 选中项
	 * @param listener 点击监听器
	 * @return 对话框dialog
	 */
	public static Dialog createSingleChoiceDialog(Context context,String title,
			int itemsId,int checkedItem,OnClickListener listener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		// itemsId is an array resource id. A checkedItem of -1 leaves no item selected.
		builder.setSingleChoiceItems(itemsId, checkedItem, listener);
		builder.setNegativeButton(context.getString(ResourceIds.button_text_cancel), 
				new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		return builder.create();
	}
	
	/**
	 * 创建单项选择条目对话框
	 * @param context 上下文
	 * @param title 标题
	 * @param itemsId 数据源资源id
	 * @param checkedItem 选中项
	 * @param listener 点击监听器
	 * @param confirmListener 确认按钮监听器
	 * @return 对话框dialog
	 */
	public static Dialog createSingleChoiceDialog(Context context,String title,
			int itemsId,int checkedItem,OnClickListener listener, OnClickListener confirmListener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setSingleChoiceItems(itemsId, checkedItem, listener);
		// The confirm button reports the final choice, while listener sees each selection change.
		builder.setPositiveButton(context.getString(ResourceIds.button_text_confirm), confirmListener);
		builder.setNegativeButton(context.getString(ResourceIds.button_text_cancel), 
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		return builder.create();
	}
	
	/**
	 * 创建单项选择条目对话框
	 * @param context 上下文
	 * @param title 标题
	 * @param list 数据源
	 * @param checkedItem 选中项
	 * @param listener 点击监听器
	 * @return 对话框dialog
	 */
	public static Dialog createSingleChoiceDialog(Context context,String title,
			String[] list,int checkedItem,OnClickListener listener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setSingleChoiceItems(list, checkedItem, listener);
		builder.setNegativeButton(context.getString(ResourceIds.button_text_cancel), new DialogInterface.OnClickListener()
		{

			public void onClick(DialogInterface dialog, int which)
			{
				
			}
		});
		return builder.create();
	}

	/**
	 * 创建单项选择条目对话框
	 * @param context 上下文
	 * @param title 标题
	 * @param list 数据源
	 * @param checkedItem 选中项
	 * @param listener 点击监听器
	 * @param negativeListener 取消按钮监听器
	 * @return 对话框dialog
	 */
	public static Dialog createSingleChoiceDialog(Context context,String title,
			String[] list,int checkedItem, OnClickListener listener, OnClickListener negativeListener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setSingleChoiceItems(list, checkedItem, listener);
		// The caller's listener replaces the empty cancel handler used by the other overloads.
		builder.setNegativeButton(context.getString(ResourceIds.button_text_cancel), negativeListener);
		return builder.create();
	}
	
	public static String getConfirmText(Context context){
		return context.getString(ResourceIds.button_text_confirm);
	}

	public static String getNegativeText(Context context) {
		return context.getString(ResourceIds.button_text_cancel);
	}
	
	/**
	 * 获取三按钮对话框构建器
	 * @param context 上下文
	 * @param title 标题
	 * @param textPos 肯定按钮提示文字
	 * @param posListener 肯定按钮监听器
	 * @param textNeu 中间按钮提示文字
	 * @param textNeuListener 中间按钮监听器
	 * @param textNeg 否定按钮提示文字
	 * @param negListener 否定按钮监听器
	 * @return 对话框构建器
	 */
	public static AlertDialog.Builder getThreeBtnDialog(Context context,String title,
			String textPos,OnClickListener posListener,String textNeu,
			OnClickListener textNeuListener,String textNeg,OnClickListener negListener){
		// This returns the builder, not a dialog, so callers can add items or a view before
		// calling create().
		AlertDialog.Builder dialogBuider = new AlertDialog.Builder(context);
		if(!TextUtils.isEmpty(title)){
			dialogBuider.setTitle(title);
		}
		if(!TextUtils.isEmpty(textPos)){
			dialogBuider.setPositiveButton(textPos, posListener);
		}
		if(!TextUtils.isEmpty(textNeu)){
			dialogBuider.setNeutralButton(textNeu, textNeuListener);
		}
		if(!TextUtils.isEmpty(textNeg)){
			dialogBuider.setNegativeButton(textNeg, negListener);
		}
		return dialogBuider;
	}
}
