/*
 * A CarouselPanel whose gallery uses ThemeGalleryItemView as its adapter. createAdapter builds
 * that adapter on its first call and returns the same instance afterwards, ignoring the context,
 * data and parent passed on later calls.
 */
package com.iflytek.inputmethod.setting.skin.theme.view;

import android.content.Context;
import android.view.ViewGroup;

import com.iflytek.inputmethod.setting.widget.carousel.CarouselPanel;
import com.iflytek.inputmethod.setting.widget.gallery.adapter.GalleryAdapter;
import com.iflytek.inputmethod.setting.widget.gallery.data.GalleryData;

public final class ThemeGalleryController extends CarouselPanel{
	public ThemeGalleryController(Context context, GalleryData data) {super(context, data, null);}
	@Override
	protected final GalleryAdapter createAdapter(Context paramContext,GalleryData paramGalleryData, ViewGroup paramViewGroup) {
		if (this.adapter == null) {
			this.adapter = new ThemeGalleryItemView(paramContext, paramGalleryData, paramViewGroup);
		}
		return this.adapter;
	}
}
