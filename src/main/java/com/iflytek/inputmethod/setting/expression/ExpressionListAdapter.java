/*
 * Backs a list of expression summaries. Each row shows title, author and icon, plus either a
 * download button (mode 1) or a check box with an action button (mode 2). getView binds rows
 * through ViewHolder and attaches CheckBoxClickListener, DownloadClickListener and
 * ImageLoadCallback, which read and write the package-private fields here, such as summaries,
 * callback, task, progressDialog and toast. Install results return through ResultHandler, which
 * calls the callback and dismisses the dialog. setCallback must come before getView or refreshList
 * runs, since both call the callback directly.
 */
package com.iflytek.inputmethod.setting.expression;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.inputmethod.download.DownloadProcessor;
import com.iflytek.inputmethod.process.interfaces.ActivityLauncher;
import com.iflytek.thread.WorkTask;
import com.iflytek.util.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ExpressionListAdapter extends BaseAdapter implements ActivityLauncher {
	protected static final String logTag = ExpressionListAdapter.class.getSimpleName();
	
	// 1: 显示下载按钮；2: 显示复选框和选中标记
	int mode = 1;
	Context context;
	private LayoutInflater inflater;
	
	/**
	 * When true, every row's check box is drawn checked, whatever the callback says about
	 * selection.
	 */
	private boolean editMode = false;
	private List items;
        /**
         * List owned by the adapter. setSummaries copies into it rather than keeping the caller's
         * list. The click and image helpers search it by file name.
         */
        List summaries;
 
	protected Dialog progressDialog;
	/**
	 * Both are created with the adapter. DownloadClickListener replaces task with a fresh
	 * StatusCheckTask for each install.
	 */
	Handler handler = new ResultHandler(this);
        WorkTask task = new StatusCheckTask(this);
	
	private AsyncImageLoader imageLoader;
	
	Toast toast;
	/**
	 * Last positive right padding seen on a row's content layout. It is put back on rows that show
	 * a button after other rows had it zeroed.
	 */
	private int paddingRight;
	ActivityLauncher downloadListener;
	DownloadProcessor downloadProcessor;

    ExpressionCallback callback;
		
	/**
	 * -1 means no pending toggle. getView flips the row at this position once and then resets it
	 * to -1.
	 */
	private int selectedPosition = -1;
	
	public ExpressionListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		imageLoader = new AsyncImageLoader();
		this.context = context;
		
		summaries = new ArrayList();
	}
	
	/**
	 * Only messages whose what is 0 are removed. StatusCheckTask builds its messages with the
	 * default what of 0, so this drops pending install results.
	 */
	public final void cancelPendingMessages(){
	    if(handler != null){
	        handler.removeMessages(0);
	    }
	}
	public final void setMode(int mode){
		this.mode = mode;
	}
	/**
	 * Of the ActivityLauncher methods, only showDialog has an effect here; the two activity
	 * methods below ignore their arguments.
	 */
	@Override
	public final void showDialog(Context context, Dialog dialog){
		dialog.show();
	}

	@Override
	public final void startActivity(Context context, Intent intent){
	}

	@Override
	public final void launchActivity(Context context, Class clazz){
	}

    public final void setCallback(ExpressionCallback callback){
        this.callback = callback;
    }
	/**
	 * The list is cleared first, so null or empty input leaves no rows. Elements are copied one by
	 * one, null elements included.
	 */
	public final void setSummaries(List summaries){	
		this.summaries.clear();
		
		if(summaries != null && !summaries.isEmpty()){
			for(BaseExpressionSummary summary : (List<BaseExpressionSummary>) summaries){
				this.summaries.add(summary);
			}
		}
	}
	
	public final void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}
	
	public final void dismissDialog(){
		if(progressDialog != null)
			progressDialog.dismiss();
	}

	
	/**
	 * The redraw lets getView apply the pending toggle at this position.
	 */
	public final void setSelectedPosition(int position) {
		this.selectedPosition = position;
		notifyDataSetChanged();
	}

	public final void setItems(List items) {
		this.items = items;
	}

	public final void recycleImages() {
		if(imageLoader != null)
			imageLoader.recycle();
	}

	/**
	 * After requesting the redraw, the callback is told whether any rows remain.
	 */
	public final void refreshList() {
		notifyDataSetChanged();
		
		if(summaries != null && !summaries.isEmpty()) {
		    callback.onNotEmpty();
		} else {
		    callback.onEmpty();
		}
	}

	/**
	 * Does nothing until a download processor exists, which is from the first download click on.
	 */
	public final void cancelDownload() {
		if(downloadProcessor != null)
			downloadProcessor.showPendingTip();
	}

	@Override
	public int getCount() {
		return summaries == null ? 0 : summaries.size();
	}

	@Override
	public Object getItem(int position) {
		return summaries == null ? null : summaries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 
	 * 当getView方法被调用的时候，ListView要求我们提供一个View实例，该View中会包含要显示的数据。
	 * convertView用于回收View对象：如果它不为空，就直接重用此View对象，省下一次inflate操作。
	 */
	@Override
	public View getView(int p, View convertView, ViewGroup parent) {
		BaseExpressionSummary summary = (BaseExpressionSummary) summaries.get(p);
		ViewHolder holder;
		// A new row view gets its holder and listeners once; recycled views reuse them. Only
		// holder.imageKey changes per bind, and the listeners use it to find the current summary.
		if(convertView==null){
			//引入要渲染的view
			convertView = inflater.inflate(2130903092, null);
			holder=new ViewHolder(this);
			
			holder.rowLayout = (LinearLayout)convertView.findViewById(2131493078);
			
			holder.contentLayout = (LinearLayout)convertView.findViewById(2131493081);


            //checkbox
            holder.checkBox = (CheckBox) convertView.findViewById(2131493079);
			// Keeps the check box from taking focus away from the list row.
			holder.checkBox.setFocusable(false);
            holder.checkBox.setOnClickListener(new CheckBoxClickListener(ExpressionListAdapter.this, holder));

			//设置标题
			holder.titleView = (TextView) convertView.findViewById(2131493082);
			//设置描述
			holder.descView = (TextView) convertView.findViewById(2131493083);
			//设置图片
            holder.iconView = (ImageView) convertView.findViewById(2131493080);

            //下载
            holder.downloadButton = (ImageView) convertView.findViewById(2131493084);

            holder.downloadButton.setOnClickListener(new DownloadClickListener(ExpressionListAdapter.this, holder, p));

            holder.actionButton = (ImageView) convertView.findViewById(2131492960);
            holder.actionButton.setBackgroundResource(2130837592);

			holder.dividerView = (ImageView) convertView.findViewById(2131493085);

            holder.imageCallback = new ImageLoadCallback(ExpressionListAdapter.this, holder);
							
			//把holder绑到convertView上面
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}		
		
		// The checked state is set on every bind because a recycled view still carries the
		// previous row's state.
		if(editMode){
			holder.checkBox.setChecked(true);
			holder.checkBox.invalidate();
		}else{
		    if(callback.isItemSelected(summary)){
		        holder.checkBox.setChecked(true);
		        holder.checkBox.invalidate();
		    }else{
		        holder.checkBox.setChecked(false);
		        holder.checkBox.invalidate();
		    }
		}
		
		int totalNum = summaries.size();
		
		if(summary != null) {
			// A pending selectedPosition flips this row's check state and notifies the callback,
			// then resets so later binds leave it alone. Example: after setSelectedPosition(3), an
			// unchecked row 3 calls onItemSelected and becomes checked.
			if(p == selectedPosition) {
				if(!holder.checkBox.isChecked()) {
					callback.onItemSelected(summary);
					holder.checkBox.setChecked(true);
					holder.checkBox.invalidate();
				} else {
					callback.onItemDeselected(summary);
					holder.checkBox.setChecked(false);
					holder.checkBox.invalidate();
				}
				selectedPosition = -1;
			} 
			holder.imageKey = summary.getFileName();

			holder.rowLayout.setVisibility(View.VISIBLE);
			
			String title = summary.getName();
			String desc = summary.getAuthor();
			int status = summary.getStatus();
			// The check box shows only in mode 2. In any mode other than 1 or 2, both buttons
			// below are hidden as well.
			if(mode == 2){
				holder.checkBox.setVisibility(View.VISIBLE);
			}
			else{
				holder.checkBox.setVisibility(View.GONE);
			}
			if(title != null){
				holder.titleView.setText(title);
			}
			holder.descView.setText(desc);
			if(mode == 1) {
                holder.actionButton.setVisibility(View.GONE);
                holder.actionButton.setEnabled(false);
                holder.actionButton.setClickable(false);
                holder.downloadButton.setVisibility(View.VISIBLE);
				// 根据状态设置下载按钮的图标和可用性
				switch(status){
					case 0:
						holder.downloadButton.setImageResource(2130837524);
                        holder.downloadButton.setEnabled(true);
						break;
					case 1:
						holder.downloadButton.setImageResource(2130837561);
                        holder.downloadButton.setEnabled(false);
						break;
					case 2:
						holder.downloadButton.setImageResource(2130837548);
                        holder.downloadButton.setEnabled(true);
						break;
					case 5:
						holder.downloadButton.setImageResource(2130837548);
                        holder.downloadButton.setEnabled(false);
						break;
					case 6:
						holder.downloadButton.setImageResource(2130837524);
                        holder.downloadButton.setEnabled(false);
						break;
					case 7:
						holder.downloadButton.setImageResource(2130837524);
                        holder.downloadButton.setEnabled(false);
						break;
                    case 8:
                        holder.downloadButton.setImageResource(2130837548);
                        holder.downloadButton.setEnabled(false);
						break;
                    default:
                        break;
				}
			}else{
                holder.downloadButton.setVisibility(View.GONE);
                if(mode == 2) {
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setEnabled(true);
                } else {
                    holder.actionButton.setVisibility(View.GONE);
                    holder.actionButton.setEnabled(false);
                    holder.actionButton.setClickable(false);
                }
			}

			// Remembers the right padding while it is still nonzero, before it may be zeroed
			// below.
			if(holder.contentLayout.getPaddingRight() > 0){
				paddingRight = holder.contentLayout.getPaddingRight();
			}

            // With both buttons hidden the right padding is zeroed; otherwise the remembered value
            // is put back.
            if(holder.downloadButton.getVisibility() == View.GONE && holder.actionButton.getVisibility() == View.GONE) {
                if(holder.contentLayout.getPaddingRight() > 0){
                    paddingRight = holder.contentLayout.getPaddingRight();
                }
                holder.contentLayout.setPadding(0, 0, 0, 0);
                holder.contentLayout.invalidate();
            } else {
                holder.contentLayout.setPadding(0, 0, paddingRight, 0);
                holder.contentLayout.invalidate();
            }

            // A placeholder shows first. imageLoadFinished replaces it only if the holder still
            // carries the same key.
            holder.iconView.setBackgroundColor(0x00000000);
            holder.iconView.setImageResource(2130837550);
            imageLoader.setHighDefinition(true);
            // Mode 1 and summaries with source type 2001 pass the icon key to the loader; all
            // other summaries pass null for it.
            if(mode == 1) {
                imageLoader.loadDrawable(holder.imageKey, summary.getIconKey(), holder.imageCallback);
            } else {
                if(summary.getSourceType() == 2001) {
                    imageLoader.loadDrawable(holder.imageKey, summary.getIconKey(), holder.imageCallback);
                } else {
                    imageLoader.loadDrawable(holder.imageKey, null, holder.imageCallback);
                }
            }


            int nextPosition = p + 1;

			// The background depends on where the row sits. With 3 rows: p 0 uses 2130837759, p 1
			// uses 2130837758, and p 2 uses 2130837757 with the divider hidden. A single row uses
			// 2130837756 with no divider.
			if(p - 1 >= 0) {
				if(nextPosition>= totalNum) {
					convertView.setBackgroundResource(2130837757);
					holder.dividerView.setVisibility(View.GONE);
				} else {
					convertView.setBackgroundResource(2130837758);
					holder.dividerView.setVisibility(View.VISIBLE);
				}
			}else {
				if(nextPosition < totalNum){
					convertView.setBackgroundResource(2130837759);
					holder.dividerView.setVisibility(View.VISIBLE);
				}else{
					convertView.setBackgroundResource(2130837756);
					holder.dividerView.setVisibility(View.GONE);
				}
			}

		}
		// In mode 1, binding the last row calls onReachEnd; with 10 rows that is p 9. It fires
		// again each time that row is rebound.
		if(mode == 1 && callback != null && p == (getCount() - 1)) {
		    callback.onReachEnd();
		}
					
		return convertView;
	}
}
