package com.iflytek.inputmethod.setting.widget.carousel;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.setting.widget.gallery.adapter.GalleryAdapter;
import com.iflytek.inputmethod.setting.widget.gallery.adapter.ImageLoadedListener;
import com.iflytek.inputmethod.setting.widget.gallery.data.GalleryData;
import com.iflytek.inputmethod.setting.widget.gallery.ui.CustomGallery;

/**
 * A gallery of images with a row of position dots under it. Clicks on an image go to the listener
 * given; the position is the index in the data's items.
 */
public class CarouselPanel implements AdapterView.OnItemSelectedListener {

    private static final int DOT_SIZE = 12;

    protected Context context;
    protected GalleryAdapter adapter;
    protected CustomGallery gallery;
    protected LinearLayout rootView;
    private LinearLayout dots;

    public CarouselPanel(Context context, GalleryData data, AdapterView.OnItemClickListener listener) {
        this.context = context;
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        gallery = new CustomGallery(context);
        gallery.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        gallery.setSpacing(0);
        gallery.setUnselectedAlpha(1.0f);
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        dots.setGravity(Gravity.CENTER);
        rootView.addView(gallery);
        rootView.addView(dots);
        adapter = createAdapter(context, data, rootView);
        gallery.setAdapter(adapter);
        gallery.setOnItemSelectedListener(this);
        if (listener != null) {
            gallery.setOnItemClickListener(listener);
        }
        updateDots();
    }

    /** Makes the adapter of the gallery; called once, from the constructor. */
    protected GalleryAdapter createAdapter(Context context, GalleryData data, ViewGroup parent) {
        if (adapter == null) {
            adapter = new GalleryAdapter(context, data, parent);
        }
        return adapter;
    }

    public View getRootView() {
        return rootView;
    }

    public CustomGallery getGallery() {
        return gallery;
    }

    public void setDataSource(GalleryData data) {
        adapter.setDataSource(data);
        updateDots();
    }

    public void setImageLoadedListener(ImageLoadedListener listener) {
        adapter.setImageLoadedListener(listener);
    }

    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
        updateDots();
    }

    public void recycle() {
        adapter.recycle();
    }

    private void updateDots() {
        int count = adapter.getCount();
        dots.removeAllViews();
        if (count <= 1) {
            return;
        }
        int selected = gallery.getSelectedItemPosition();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DOT_SIZE, DOT_SIZE);
            lp.leftMargin = DOT_SIZE / 2;
            lp.rightMargin = DOT_SIZE / 2;
            dot.setLayoutParams(lp);
            dot.setBackgroundColor(i == selected ? 0xff3a9bd9 : 0xffc0c0c0);
            dots.addView(dot);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int count = dots.getChildCount();
        for (int i = 0; i < count; i++) {
            dots.getChildAt(i).setBackgroundColor(i == position ? 0xff3a9bd9 : 0xffc0c0c0);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
