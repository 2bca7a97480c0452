/*
 * Variant of LocalSkinAdapter whose cells come from ThemeItemView. Each column takes an equal
 * share of the screen width, with padding instead of margins.
 */
package com.iflytek.inputmethod.setting.skin;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.skin.manager.callback.StatusProvider;
import com.iflytek.inputmethod.setting.skin.theme.view.TabTitleView;

/**
 * <p>
 * 皮肤GRIDVIEW界面适配类，继承LocalSkinAdapter，重写layoutItem布局定义
 * </p>
 */
public final class SkinItemAdapter extends LocalSkinAdapter{
	public SkinItemAdapter(Context context, StatusProvider dataManager) {
		super(context, dataManager);
	}

	/**
	 * 创建自定义样式的GRIDITEM
	 * 
	 * @return
	 */
	@Override
	protected final TabTitleView createItemView(LayoutInflater inflater) {
		return new ThemeItemView(this,inflater);
	}
	@Override
	protected final void layoutItem(GridItemHolder holder) {
		// Does not call the superclass layout, so the container's layout params must already
		// exist. Example with a 1080-pixel screen and two columns: itemWidth 540, itemHeight 448,
		// paddingX 27, paddingY 22, giving an image of 486 by 404. The padding shrinks as the
		// column count grows.
		ImeEnvironment ime = ImeEnvironment.getInstance();
		// 计算ITEM的尺寸和内边距
		itemWidth = ime.getAbsScreenWidth() / columnCount;
		itemHeight = (int) (itemWidth * 0.83f);
		int paddingX = (int) (itemWidth * 0.1f / columnCount);
		int paddingY = (int) (itemHeight * 0.1f / columnCount);
		int width = itemWidth - paddingX * 2;
		int height =  itemHeight - paddingY * 2;

		holder.imageView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
		holder.titleView.setWidth(width);
		holder.container.setPadding(paddingX, paddingY, paddingX, paddingY);
		holder.container.getLayoutParams().width = itemWidth;
		holder.container.getLayoutParams().height = itemHeight;
		holder.imageView.setBackgroundResource(R.drawable.theme_bk);
	}
}
