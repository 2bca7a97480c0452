/*
 * Builds and drives a screen that scans configured folders for expression packs, lists the
 * importable items in grouped rows, and lets the user select and import them. This view and
 * ImportHandler share state through package-private fields. The handler appends received items to
 * groups, adjusts selectedCount, addedCount and successCount, and opens and closes the dialogs.
 * Background work goes through a MessageWorker. createView must run first, because it stores the
 * context and, through createLoading, posts the scan request; buildContent then runs when the
 * handler receives its first item, and release disables the handler and frees dialogs, images and
 * the worker.
 */
package com.iflytek.inputmethod.expressionconvert.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.inputmethod.expressionconvert.model.ConvertorConfig;
import com.iflytek.inputmethod.expressionconvert.model.ExpressionItem;
import com.iflytek.inputmethod.expressionconvert.model.ExpressionPack;
import com.iflytek.inputmethod.expressionconvert.update.ExpressionConvertHandler;
import com.iflytek.inputmethod.expressionconvert.util.ConvertorRegistry;
import com.iflytek.inputmethod.expressionconvert.util.MessageWorker;
import com.iflytek.util.AsyncImageLoader;
import com.iflytek.util.DialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ExpressionImportView {
	
	public static final String TAG = ExpressionImportView.class.getSimpleName();
	
	protected Dialog dialog;
	
	ProgressDialog progressDialog;
	
	private Drawable checkedDrawable;
	
	private Drawable uncheckedDrawable;
	
	/**
	 * ExpressionPack instances in arrival order; the adapter is built over this same list, so
	 * packs the handler appends appear after notifyDataSetChanged.
	 */
	List groups;
	
	/**
	 * Running count of selected items, changed by the handler's TOGGLE_CHECKBOX and INIT_LIST_VIEW
	 * cases and reset to 0 on cancel; it drives the import button's label and enabled state.
	 */
	int selectedCount;
	
	private Button importButton;
	
	Context context;
	
	/**
	 * Stays null until buildContent runs; the handler checks for null here so that only the first
	 * item builds the list.
	 */
	View listView;
	
	/**
	 * One Toast is reused, through setText, for each failed item.
	 */
	Toast toast;
	
	/**
	 * Status line with id 100, hidden until ON_FILTERED reports how many packs can be imported;
	 * the list is laid out below this id.
	 */
	TextView statusText;
	
	/**
	 * Id given to the loading view in createLoading, so that ON_FILTERED can find and hide it.
	 */
	int loadingViewId;
	
	/**
	 * ConvertorConfig entries, each giving a folder and a file filter; countFiles counts their
	 * files, and createLoading hands the list to the worker.
	 */
	private List convertors;
	
	private AsyncImageLoader imageLoader;
	
	/**
	 * Newly added items in INIT_LIST_VIEW take this state, and the select-all label follows it;
	 * the handler sets it true once selectedCount reaches addedCount.
	 */
	boolean allSelected;
	
	/**
	 * Number of items received through INIT_LIST_VIEW, used as the target for allSelected.
	 */
	public int addedCount;
	
	/**
	 * Successful conversions in the current run, passed to CONVERT_FINISH and reset to zero there.
	 */
	public int successCount;
	
	ImportHandler handler;
	
	RelativeLayout container;
	
	ExpressionCategoryAdapter adapter;
	
	/**
	 * Cleared by release; once it is false, the handler drops every message.
	 */
	boolean active;
	
	/**
	 * createLoading posts what 0 with the convertor list here, and convertSelected posts what 1
	 * for each selected item; the wrapped ExpressionConvertHandler was given handler to report
	 * back through.
	 */
	MessageWorker converter;
	
	Button selectAllButton;

	/**
	 * Order matters: the convertor list must exist before the worker's ExpressionConvertHandler
	 * receives it, and the ImportHandler must exist before that handler is built. The two
	 * drawables become the adapter's backgrounds in buildContent.
	 */
	public ExpressionImportView(Context context) {
		this.active = true;
		this.groups = new ArrayList();
		this.selectedCount = 0;
		this.imageLoader = null;
		this.allSelected = false;
		new ConvertorRegistry();
		this.convertors = ConvertorRegistry.buildConvertors(context);
		this.imageLoader = new AsyncImageLoader();
		this.imageLoader.setFixThread(true);
		this.imageLoader.setNeedSave(false);
		this.handler = new ImportHandler(this, context);
		this.converter = new MessageWorker(new ExpressionConvertHandler(context, this.handler, this.convertors));
		this.allSelected = false;
		this.checkedDrawable = context.getResources().getDrawable(2130837588);
		this.uncheckedDrawable = context.getResources().getDrawable(2130837589);
	}

	/**
	 * Stores the context that all later builders read, then stacks a title bar over the container
	 * that will later hold the status text, list and buttons. createLoading fills the container
	 * with a spinner and starts the scan.
	 */
	public final View createView(Context context) {
		this.context = context;
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		ll.setBackgroundColor(Color.parseColor("#ffdbdbe6"));
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		RelativeLayout titleLayout = new RelativeLayout(context);
		titleLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		titleLayout.setBackgroundResource(2130837684);
		TextView title = new TextView(context);
		// Sizes are in dp: density times 10 gives 10 dp, for example 20 px at density 2.0.
		title.setPadding(0, (int) (metrics.density * 10.0F), 0, (int) (metrics.density * 10.0F));
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.parseColor("#ff5f5f6c"));
		// Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the title text is 22 sp.
		title.setTextSize(2, 22.0F);
		title.setText("表情导入");
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleLayout.addView(title, lp);
		ll.addView(titleLayout);
		this.container = new RelativeLayout(context);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		llp.gravity = Gravity.CENTER_HORIZONTAL;
		this.container.setLayoutParams(llp);
		ll.addView(this.container);
		createLoading(this.container, context);
		
		return ll;
	}

	/**
	 * Adds the hidden status line and a centred spinner labelled with the file count. It then
	 * posts what 0 with the convertor list to the worker, which is the only place in this class
	 * where the scan is requested.
	 */
	private void createLoading(RelativeLayout container, Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Reads this.context rather than the parameter; when called from createView, both are the
		// same object.
		this.statusText = new TextView(this.context);
		// Raw file matches across all convertor folders; for example, folders with 3 and 2
		// matching files give 5.
		int count = countFiles();
		this.statusText.setId(100);
		this.statusText.setPadding((int) (metrics.density * 10.0F), (int) (metrics.density * 10.0F), (int) (metrics.density * 10.0F), (int) (metrics.density * 10.0F));
		this.statusText.setTextColor(Color.parseColor("#ff5f5f6c"));
		this.statusText.setGravity(Gravity.LEFT);
		this.statusText.setTextSize(2, 15.0F);
		this.statusText.setVisibility(View.GONE);
		container.addView(this.statusText);
		LinearLayout loadingView = new LinearLayout(context);
		loadingView.setId(this.loadingViewId);
		ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		loadingView.setLayoutParams(layout);
		loadingView.setVisibility(View.VISIBLE);
		loadingView.setOrientation(LinearLayout.VERTICAL);
		loadingView.setGravity(Gravity.CENTER);
		TextView tv = new TextView(context);
		tv.setText(String.format(Locale.getDefault(), "扫描到%d个表情包\n正在加载...", new Object[] { Integer.valueOf(count) }));
		LinearLayout.LayoutParams title_layout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		title_layout.gravity = Gravity.CENTER;
		tv.setGravity(Gravity.CENTER);
		ProgressBar pgbar = new ProgressBar(context);
		pgbar.setLayoutParams(new LinearLayout.LayoutParams((int) (metrics.density * 30.0F), (int) (metrics.density * 30.0F)));
		loadingView.addView(pgbar);
		loadingView.addView(tv);
		container.addView(loadingView);
		Message progress = new Message();
		progress.what = 0;
		progress.obj = this.convertors;
		this.converter.post(progress);
	}

	/**
	 * The label carries the count, for example "导入(3)" for three selected items or plain "导入" for
	 * none; the button is disabled only while selectedCount is 0.
	 */
	protected final void updateImportButton() {
		if (importButton != null) {
			if (selectedCount == 0) {
				this.importButton.setText("导入");
			} else {
				String text = String.format(Locale.getDefault(), "%s(%d)", new Object[] {"导入", Integer.valueOf(this.selectedCount) });
				this.importButton.setText(text);
			}
		}
		if (selectedCount == 0) {
			this.importButton.setEnabled(false);
		} else {
			this.importButton.setEnabled(true);
		}
	}

	/**
	 * Runs once, when the first item arrives. It adds the bottom button bar (id 101) and the list
	 * above it, taking both button labels and the enabled state from the current selection so that
	 * items received earlier are reflected.
	 */
	protected final void buildContent() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		Context context = this.context;
		DisplayMetrics metrics1 = context.getResources().getDisplayMetrics();
		LinearLayout buttonView = new LinearLayout(context);
		buttonView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		buttonView.setOrientation(LinearLayout.HORIZONTAL);
		buttonView.setBackgroundResource(2130837662);
		this.selectAllButton = new Button(context);
		this.selectAllButton.setTextColor(context.getResources().getColorStateList(2130837675));
		this.selectAllButton.setGravity(Gravity.CENTER);
		this.selectAllButton.setTextSize(2, 20.0F);
		this.selectAllButton.setBackgroundDrawable(context.getResources().getDrawable(2130837677));
		// Checked at build time because the first item may arrive while select-all is already on.
		if (allSelected) {
			this.selectAllButton.setText("取消全选");
		} else {
			this.selectAllButton.setText("全选");
		}
		this.selectAllButton.setOnClickListener(new SelectAllListener(this));
		this.importButton = new Button(context);
		this.importButton.setTextColor(context.getResources().getColorStateList(2130837675));
		this.importButton.setGravity(Gravity.CENTER);
		this.importButton.setTextSize(2, 20.0F);
		this.importButton.setText("导入");
		Drawable normal = context.getResources().getDrawable(2130837674);
		Drawable disable = context.getResources().getDrawable(2130837673);
		Drawable press = context.getResources().getDrawable(2130837672);
		// StateListDrawable uses the first entry whose states match, so pressed must come before
		// enabled, and the empty set, which matches anything, must stay last as the disabled
		// fallback.
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[]{android.R.attr.state_pressed }, press);
		drawable.addState(new int[]{android.R.attr.state_enabled }, normal);
		drawable.addState(new int[0], disable);
		this.importButton.setBackgroundDrawable(drawable);
		if (selectedCount == 0) {
			this.importButton.setEnabled(false);
		} else {
			this.importButton.setEnabled(true);
		}
		this.importButton.setOnClickListener(new ImportClickListener(this));
		// Both buttons have weight 1 so they split the bar evenly; each is 40 dp tall, with 15 dp
		// margins at the outer edges and 8 dp elsewhere.
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (metrics1.density * 40.0F), 1.0F);
		buttonParams.gravity = Gravity.CENTER;
		buttonParams.setMargins((int) (15.0F * metrics1.density), (int) (metrics1.density * 8.0F), (int) (metrics1.density * 8.0F), (int) (metrics1.density * 8.0F));
		buttonView.addView(this.selectAllButton, buttonParams);
		LinearLayout.LayoutParams importButtonParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (metrics1.density * 40.0F), 1.0F);
		importButtonParams.gravity = Gravity.CENTER;
		importButtonParams.setMargins((int) (metrics1.density * 8.0F), (int) (metrics1.density * 8.0F), (int) (15.0F * metrics1.density), (int) (metrics1.density * 8.0F));
		buttonView.addView(this.importButton, importButtonParams);
		buttonView.setId(101);
		this.container.addView(buttonView, layout);
		// list sits between the status text (id 100) and the button bar (id 101)
		RelativeLayout.LayoutParams groupParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		groupParams.addRule(RelativeLayout.BELOW, 100);
		groupParams.addRule(RelativeLayout.ABOVE, 101);
		groupParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		groupParams.setMargins((int) (10.0F * metrics.density), 0, (int) (metrics.density * 10F), 0);
		Context context2 = this.context;
		metrics1 = context2.getResources().getDisplayMetrics();
		ListView view = new ListView(context2);
		view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		this.adapter = new ExpressionCategoryAdapter(this.groups, context2, this.handler, this.imageLoader);
		this.adapter.setBackgrounds(uncheckedDrawable, checkedDrawable);
		this.adapter.setFiveColumns();
		view.setAdapter(this.adapter);
		// The default divider is removed and replaced by a 20 dp gap between pack rows.
		view.setDivider(null);
		view.setDividerHeight((int) (20.0F * metrics1.density));
		this.listView = view;
		this.container.addView(this.listView, groupParams);
	}

	/**
	 * Walks the packs in order and posts one what 1 message per selected item. arg1 is a 1-based
	 * running index across all packs: packs [selected, unselected, selected] and [selected] post
	 * indices 1, 2 and 3. Packs whose item list is null are skipped.
	 */
	protected final void convertSelected() {
		int index = 0;
		Iterator itPack = this.groups.iterator();
		while(true) {
			if(!itPack.hasNext()) {
				break;
			}
			ExpressionPack pack = (ExpressionPack) itPack.next();
			List items = pack.getItems();
			if(items != null) {
				Iterator itItem = items.iterator();
				while(true) {
					if(itItem.hasNext()) {
						ExpressionItem item = (ExpressionItem) itItem.next();
						if(item.isSelected()) {
							index++;
							Message msg = new Message();
							msg.what = 1;
							msg.arg1 = index;
							msg.obj = item;
							this.converter.post(msg);
						}
					} else {
						break;
					}
				}
			}
		}
	}

	/**
	 * Flips allSelected, applies it to every item, then sends TOGGLE_CHECKBOX with plus or minus
	 * the total item count for the handler to add to selectedCount. Selecting first resets the
	 * count to 0 so that the sum equals the total: with 7 items and 2 already chosen, 0 + 7 = 7.
	 * Deselecting from 7 sends -7, which brings the count back to 0. Every pack's item list must
	 * be non-null.
	 */
	protected final void toggleSelectAll() {
		if (!this.allSelected) {
			this.selectedCount = 0;
		}
		this.allSelected = !this.allSelected;
		int i = 0;
		Iterator it = this.groups.iterator();
		while(it.hasNext()) {
			ExpressionPack pack = (ExpressionPack) it.next();
			Iterator it2 = pack.getItems().iterator();
			while(it2.hasNext()) {
				ExpressionItem item = (ExpressionItem) it2.next();
				item.setSelected(this.allSelected);
			}
			i += pack.getItems().size();
		}
		Message msg = this.handler.obtainMessage();
		msg.what = 4;
		msg.arg1 = this.allSelected ? i : -i;
		this.handler.sendMessage(msg);
		// adapter is null until the first item builds the list.
		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
		}
		// The label is set immediately here; the handler's TOGGLE_CHECKBOX case sets it again from
		// the recomputed allSelected.
		if (this.allSelected) {
			this.selectAllButton.setText("取消全选");
		} else {
			this.selectAllButton.setText("全选");
		}
	}

	/**
	 * Clears active first so that any message still dispatched is ignored, then drops queued
	 * handler messages, dismisses both dialogs, and frees the image loader and the worker.
	 */
	public final void release() {
		this.active = false;
		this.handler.removeCallbacksAndMessages(null);
		if (this.dialog != null) {
			this.dialog.dismiss();
			this.dialog = null;
		}
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
		if (this.imageLoader != null) {
			this.imageLoader.recycle();
		}
		this.converter.release();
	}

	/**
	 * Sums the files that match each convertor's filter in its folder. listFiles returns null when
	 * the path is not a directory or cannot be read, and such a folder adds nothing: folders
	 * holding 3 files, no files, and a missing folder give 3.
	 */
	private int countFiles() {
		int count = 0;
		Iterator it = this.convertors.iterator();
		while (it.hasNext()) {
			ConvertorConfig config = (ConvertorConfig) it.next();
			File[] files = new File(config.getDir()).listFiles(config.getFilter());
			if (files != null) {
				if (files.length != 0) {
					count += files.length;
				}
			}
		}
		return count;
	}
}
