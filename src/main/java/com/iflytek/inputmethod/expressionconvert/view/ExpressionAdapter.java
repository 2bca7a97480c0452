/*
 * Binds one category's expression items to a grid of square thumbnail cells, each an image with a
 * small check icon in its top-right corner. The owning category adapter supplies the item list,
 * column count, cell size and the two check backgrounds before it hands this adapter to the grid.
 * For each cell, getView builds a loader path from the item's type, key and thumb. It passes that
 * path to the shared AsyncImageLoader with an ExpressionImageCallback that paints the result onto
 * that cell's image view. ExpressionImageCallback.loadBitmapFromPath reads streams through this
 * adapter's ExpressionImageLoader.
 */
package com.iflytek.inputmethod.expressionconvert.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iflytek.inputmethod.expressionconvert.imageloader.ExpressionImageLoader;
import com.iflytek.inputmethod.expressionconvert.model.ExpressionItem;
import com.iflytek.util.AsyncImageLoader;

import java.io.File;
import java.util.List;

public class ExpressionAdapter extends BaseAdapter {

	protected static final String TAG = ExpressionAdapter.class.getSimpleName();

	Context context;

	private Drawable selectedBackground;
	private Drawable normalBackground;
	
	List items;

	private AsyncImageLoader imageLoader;

	private int columnCount;
	
	ExpressionImageLoader expressionImageLoader;

	public ExpressionAdapter(Context ctx, List items, int columnCount,
			AsyncImageLoader imageLoader) {
		this.items = items;
		this.context = ctx;
		this.columnCount = columnCount;
		this.imageLoader = imageLoader;
		expressionImageLoader = new ExpressionImageLoader(ctx);
	}

	private int itemWidth, itemHeight;
	
	
	/**
	 * Set these before cells are created; getView sizes each new cell itemWidth by itemWidth, e.g.
	 * a 960 px grid with 4 columns gives 240 px cells.
	 */
	public final void setItemSize(int width, int height) {
		itemWidth = width;
		itemHeight = height;
	}

	public final void setBackgrounds(Drawable selected, Drawable normal) {
		selectedBackground = selected;
		normalBackground = normal;
	}


	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
		
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		ExpressionItemHolder holder;
		// New cells are built in code: a padded RelativeLayout holds the full-size image and a 20
		// dp check icon pinned top-right. The holder is stored as the view's tag so recycled views
		// skip this step.
		if (convertView == null) {
			holder = new ExpressionItemHolder(this);
			
			Context ctx = context;
			DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
			// 2 dp of padding in pixels, e.g. density 2.0 gives 4 px on each side.
			int padding = (int) (dm.density * 2);
			
			RelativeLayout layout = new RelativeLayout(ctx);
			layout.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
			layout.setPadding(padding, padding, padding, padding);

			// image
			ImageView imageView = new ImageView(ctx);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			layout.addView(imageView);
			
			// check
			ImageView checkIcon = new ImageView(ctx);
			RelativeLayout.LayoutParams checkParams = new RelativeLayout.LayoutParams((int) (20 * dm.density),
					(int) (20 * dm.density));
			checkParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			checkParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layout.addView(checkIcon, checkParams);
			
			holder.iconView = imageView;
			holder.checkIcon = checkIcon;
			holder.layout = layout;
			
			convertView = layout;
			convertView.setTag(holder);
		} else {
			holder = (ExpressionItemHolder) convertView.getTag();
		}
		ImageView iconView = holder.iconView;
		
		ExpressionItem item = (ExpressionItem) items.get(position);
		
		StringBuffer path = new StringBuffer();
		switch(item.getType()){
		case Sg2iFlyek_ExpressionConvertor:
			path.append("file:///");
			path.append(item.getThumb());
			break;
		case QQ2iFlyek_ExpressionConvertor:
			path.append("file:///");
			path.append(item.getKey());
			path.append(File.separator);
			path.append(item.getThumb());
			break;
		case Bd2iFlyek_ExpressionConvertor:
			path.append("file:///");
			path.append(item.getKey());
			path.append(File.separator);
			path.append(item.getThumb());
			break;
		case Wx2iFlyek_ExpressionConvertor:
			path.append("zip:///");
			path.append(item.getKey());
			path.append("[");
			path.append(item.getThumb());
			path.append("]");
			break;
		}
		
		// Each bind starts a load for the current position's image; the callback keeps the image
		// view it was given here.
		imageLoader.loadDrawable(path.toString(), new ExpressionImageCallback(
				this, iconView));

		// The check icon background follows the item's selection flag, which
		// ExpressionItemClickListener toggles before it refreshes this adapter.
		if (((ExpressionItem) items.get(position)).isSelected()) {
			holder.checkIcon.setBackgroundDrawable(this.selectedBackground);
		} else {
			holder.checkIcon.setBackgroundDrawable(this.normalBackground);
		}
		
		return convertView;
	}
}
