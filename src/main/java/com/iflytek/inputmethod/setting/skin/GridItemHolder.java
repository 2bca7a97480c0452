/*
 * Holds one grid cell's title, preview image and container views, plus the SkinGridAdapter that
 * owns it; layoutItem sizes these views.
 */
package com.iflytek.inputmethod.setting.skin;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * <p>GRIDVIEW中的ITEM持有类</p>
 */
public class GridItemHolder {
	public TextView titleView;
	public ImageView imageView;
	public FrameLayout container;
	
	final SkinGridAdapter owner;
	
	/**
	 * @param owner
	 */
	protected GridItemHolder(SkinGridAdapter owner) {
		super();
		this.owner = owner;
	}
}
