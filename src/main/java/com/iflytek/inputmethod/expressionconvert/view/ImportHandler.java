/*
 * Applies the results of the scan and conversion work to an ExpressionImportView, reading and
 * writing its package-private fields directly. Scan results arrive as INIT_LIST_VIEW, one item
 * each, and as ON_FILTERED, which carries the importable count. An import click sends
 * CONVERT_SELECTED, which queues the selected items. PROGRESS_UPDATE, CONVERT_SUCCESS and
 * ERROR_OCCURRED track the run, and either of the last two posts CONVERT_FINISH once its index
 * reaches selectedCount, while CONVERT_CANCELED and TOGGLE_CHECKBOX adjust state in between.
 */
package com.iflytek.inputmethod.expressionconvert.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.inputmethod.expressionconvert.model.ExpressionItem;
import com.iflytek.inputmethod.expressionconvert.model.ExpressionPack;
import com.iflytek.inputmethod.expressionconvert.util.IniWriter;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.log.Logging;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public final class ImportHandler
	extends Handler {

	final ExpressionImportView owner;
	
	/**
	 * Held weakly. Once the Context is collected, every message is ignored and
	 * ResultDialogListener skips finishing it.
	 */
	WeakReference contextRef;
	
	/**
	 * Values of msg.what. arg1 means an item index for progress, success and error, a signed delta
	 * for TOGGLE_CHECKBOX, and a count for ON_FILTERED and CONVERT_FINISH.
	 */
	public static final int INIT_LIST_VIEW = 0;
	public static final int CONVERT_SELECTED = 1;
	public static final int CONVERT_SUCCESS = 2;
	public static final int CONVERT_FINISH = 3;
	public static final int TOGGLE_CHECKBOX = 4;
	public static final int ON_FILTERED = 5;
	public static final int ERROR_OCCURRED = 6;
	public static final int PROGRESS_UPDATE = 7;
	public static final int CONVERT_CANCELED = 8;
	
	public ImportHandler(ExpressionImportView mShowExpConView, Context ctx) {
		this.owner = mShowExpConView;
		this.contextRef = new WeakReference(ctx);
	}
	
	/**
	 * Overrides dispatchMessage instead of handleMessage, so Runnables posted to this handler
	 * never run. Each message must first pass two checks: a live Context and an active owner.
	 */
	@Override
	public final void dispatchMessage(Message msg) {
		if (contextRef.get() == null) {
			return;
		}
		if (!owner.active) {
			return;
		}
		switch (msg.what) {
			case CONVERT_SELECTED:
				if (owner.active) {
					if (Logging.isDebugLogging()) {
						Logging.i(ExpressionImportView.TAG, "click convert button");
					}
					// Drops still-queued INIT_LIST_VIEW items so the list stops growing once
					// conversion starts; items removed here are never shown.
					removeMessages(INIT_LIST_VIEW);
					String message = "正在导入，请稍候……";
					// An existing progress dialog is reused, and its text is updated only while it
					// is showing.
					if (owner.progressDialog == null) {
						owner.progressDialog = (ProgressDialog) DialogBuilder.createIndeterminateProgressDlg(owner.context, 
							"表情导入", message, new CancelDialogListener(owner));
						owner.progressDialog.setOnKeyListener(new KeyBackListener(owner));
						owner.progressDialog.setCanceledOnTouchOutside(false);
						owner.progressDialog.show();
					} else if (owner.progressDialog.isShowing()) {
						owner.progressDialog.setMessage(message);
					}	
					owner.convertSelected();
				}
				break;
			case TOGGLE_CHECKBOX:
				// arg1 is a signed delta, for example plus or minus the total from
				// toggleSelectAll. With addedCount 5, selectedCount 4 and arg1 +1, the count
				// becomes 5 and allSelected becomes true.
				owner.selectedCount += msg.arg1;
				if (owner.selectedCount < owner.addedCount) {
					owner.allSelected = false;
				} else {
					owner.allSelected = true;
				}
				if (Logging.isDebugLogging()) {
					Logging.i(ExpressionImportView.TAG, owner.selectedCount + " of " + owner.addedCount + " expression is selected");
				}
				owner.updateImportButton();
				if (owner.allSelected) {
					owner.selectAllButton.setText("取消全选");
				} else {
					owner.selectAllButton.setText("全选");
				}
				break;
			case INIT_LIST_VIEW:
				if (owner.dialog != null) {
					owner.dialog.dismiss();
					owner.dialog = null;
				}
				owner.addedCount += 1;
				if (Logging.isDebugLogging()) {
					Logging.i(ExpressionImportView.TAG, "add No." + owner.addedCount + "exp which can ben converted,the selected state is " + Boolean.toString(owner.allSelected));
				}
				ExpressionItem item = (ExpressionItem) msg.obj;
				// A new item takes the current select-all state, so select-all also covers items
				// that arrive later.
				item.setSelected(owner.allSelected);
				// items of the same type as the last pack join it, otherwise a new pack is started
				boolean grouped = true;
				// Only the last pack is compared, so types X, X, Y, X give three packs: [X, X],
				// [Y], [X]. items.get(0) relies on every pack holding at least one item, which
				// holds because each pack is created with its first item.
				if (owner.groups.size() == 0) {
					grouped = false;
				} else {
					int lastIndex = owner.groups.size() - 1;
					List items = ((ExpressionPack) owner.groups.get(lastIndex)).getItems();
					if (!((ExpressionItem) items.get(0)).getType().equals(item.getType())) {
						grouped = false;
					}
				}
				if (grouped) {
					int lastIndex = owner.groups.size() - 1;
					ExpressionPack pack = (ExpressionPack) owner.groups.get(lastIndex);
					pack.addItem(item);
				} else {
					ExpressionPack pack = new ExpressionPack();
					pack.setName(IniWriter.getDisplayName(item.getType()));
					pack.addItem(item);
					owner.groups.add(pack);
				}
				// The first item builds the buttons and the list; later items only refresh the
				// adapter.
				if (owner.listView == null) {
					owner.buildContent();
				}
				owner.adapter.notifyDataSetChanged();
				// An item added while all are selected counts as selected, so selectedCount grows
				// along with addedCount.
				if (owner.allSelected) {
					owner.selectedCount += 1;
					owner.updateImportButton();
					if (owner.allSelected) {
						owner.selectAllButton.setText("取消全选");
					} else {
						owner.selectAllButton.setText("全选");
					}
				}
                break;
			case CONVERT_CANCELED:
				// Drops the worker's queued items and zeroes selectedCount, so any later success
				// or error message, whose index is at least 1, goes to the finish branch. The
				// cancelling dialog stays until CONVERT_FINISH or a new item dismisses it.
				owner.converter.cancelPending();
				owner.selectedCount = 0;
				if (owner.dialog == null) {
					owner.dialog = ProgressDialog.show(owner.context, "表情导入", "正在取消……");
				}
				break;
			case PROGRESS_UPDATE:
				// For example, index 2 with 5 selected appends "(2/5)" to the waiting text.
				int index = msg.arg1;
				if (Logging.isDebugLogging()) {
					Logging.i(ExpressionImportView.TAG, index + " of " + owner.selectedCount + " expression is going to converting");
				}
				String content = "正在导入，请稍候……";
				content = String.format(Locale.getDefault(), "%s(%d/%d)", new Object[]{content, Integer.valueOf(index), Integer.valueOf(owner.selectedCount)});
				if (owner.progressDialog == null) {
					owner.progressDialog = (ProgressDialog) DialogBuilder.createIndeterminateProgressDlg(owner.context, 
							"表情导入", content, new CancelDialogListener(owner));
					owner.progressDialog.setOnKeyListener(new KeyBackListener(owner));
					owner.progressDialog.setCanceledOnTouchOutside(false);
					owner.progressDialog.show();
				} else if (owner.progressDialog.isShowing()) {
					owner.progressDialog.setMessage(content);
				}
				break;
			case CONVERT_SUCCESS:
				int successIndex = msg.arg1;
				if (Logging.isDebugLogging()) {
					Logging.i(ExpressionImportView.TAG, successIndex + " of " + owner.selectedCount + " expression is converted successfully");
				}
				owner.successCount += 1;
				// Below selectedCount only the progress text changes; the last index posts
				// CONVERT_FINISH with successCount. For example, with 3 selected, indices 1 and 2
				// update the text and index 3 finishes with 3 if nothing failed.
				if (successIndex < owner.selectedCount) {
					String successContent = "正在导入，请稍候……";
					successContent = String.format(Locale.getDefault(), "%s(%d/%d)", new Object[]{successContent, Integer.valueOf(successIndex), Integer.valueOf(owner.selectedCount)});
					if (owner.progressDialog == null) {
						owner.progressDialog = (ProgressDialog) DialogBuilder.createIndeterminateProgressDlg(owner.context, 
								"表情导入", successContent, new CancelDialogListener(owner));
						owner.progressDialog.setOnKeyListener(new KeyBackListener(owner));
						owner.progressDialog.setCanceledOnTouchOutside(false);
						owner.progressDialog.show();
					} else if (owner.progressDialog.isShowing()) {
						owner.progressDialog.setMessage(successContent);
					}
				} else {
					Message success = obtainMessage(CONVERT_FINISH, owner.successCount, 0);
					sendMessage(success);
				}
				break;
			case CONVERT_FINISH:
				if (owner.dialog != null) {
					owner.dialog.dismiss();
					owner.dialog = null;
				}
				if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
					owner.progressDialog.dismiss();
					owner.progressDialog = null;
				}
		        String finalMessage = String.format(Locale.getDefault(), "成功导入%d个表情", new Object[] { Integer.valueOf(msg.arg1) });
        		if (Logging.isDebugLogging()) {
        			Logging.i(ExpressionImportView.TAG, finalMessage);
        		}
        		// Reset before the alert so that the next run counts from zero; arg1 already
        		// carries this run's total.
        		owner.successCount = 0;
                Dialog dialog = DialogBuilder.createAlertDialog(owner.context, 
                		"表情导入", finalMessage, new ResultDialogListener(this), "查看");
             	// Not cancelable, so the alert can only be closed with its button, which finishes
             	// the Activity through ResultDialogListener.
             	dialog.setCancelable(false);
             	dialog.show();
				break;
			case ON_FILTERED:
				// The loading view is found by loadingViewId and hidden whatever the count.
				owner.container.findViewById(owner.loadingViewId).setVisibility(View.GONE);
				if (owner.statusText != null) {
		    		owner.statusText.setVisibility(View.VISIBLE);
		    		int count = msg.arg1;
		    		// A positive count shows the prompt in the status line. Zero clears the whole
		    		// container, including the loading and status views, and shows a centred
		    		// no-results message. A negative count shows the status line without setting
		    		// new text.
		    		if (count > 0) {
		    			 String filterStatus = String.format(Locale.getDefault(), "扫描到%d个表情包可以导入，请选择", new Object[]{Integer.valueOf(count)});
		    			 owner.statusText.setText(filterStatus);
		 	    		 if (Logging.isDebugLogging()) {
		 	    		 	Logging.i(ExpressionImportView.TAG, filterStatus);
		 	    		 }
		    		 } else if (count == 0) {
		    			owner.container.removeAllViews();
		    			TextView tv = new TextView(owner.context);
		    			tv.setTextColor(Color.parseColor("#ff5f5f6c"));
		    			tv.setTextSize(2, 22);
		    			tv.setText("没有发现可导入的表情");
		    			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		    			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		    			owner.container.addView(tv, lp);
		    		 }
		    	}
				break;
			case ERROR_OCCURRED:
				int occurIndex = msg.arg1;
				String error = String.format(Locale.getDefault(), "第%d个表情导入失败", new Object[] { Integer.valueOf(occurIndex) });
				if (Logging.isDebugLogging()) {
					Logging.i(ExpressionImportView.TAG, error);
				}
				if (owner.toast == null) {
					owner.toast = Toast.makeText(owner.context, error, Toast.LENGTH_SHORT);
				} else {
					owner.toast.setText(error);
				}
				owner.toast.show();
				// A failure at or past the last index ends the run with the successes so far; for
				// example, with 3 selected, two successes followed by a failure of item 3 report
				// 2.
				if (occurIndex >= owner.selectedCount) {
					Message occur = obtainMessage(CONVERT_FINISH, owner.successCount, 0);
					sendMessage(occur);
				}
				break;
			default:
				break;
		}
	}
	
}
