package com.iflytek.inputmethod.setting.widget.gallery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.setting.widget.gallery.data.GalleryData;
import com.iflytek.util.AsyncImageLoader;

import java.util.HashMap;

/**
 * Shows the images of a GalleryData, one per gallery item. Items are image URLs (loaded in the
 * background and cached) or, when the data's getSelectedIndex is SOURCE_RESOURCE, drawable ids.
 */
public class GalleryAdapter extends BaseAdapter implements AsyncImageLoader.ImageCallback {

    public static final int SOURCE_URL = 1;
    public static final int SOURCE_RESOURCE = 2;

    private static final int ITEM_MARGIN = 5;

    protected Context context;
    protected GalleryData data;
    protected ViewGroup parent;
    private String[] items;
    private AsyncImageLoader imageLoader;
    private ImageLoadedListener imageLoadedListener;
    private final HashMap<String, Bitmap> loadedImages = new HashMap<String, Bitmap>();

    public GalleryAdapter(Context context, GalleryData data, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
        setDataSource(data);
    }

    public void setDataSource(GalleryData data) {
        this.data = data;
        items = data == null ? null : data.getItems();
        notifyDataSetChanged();
    }

    public void setImageLoadedListener(ImageLoadedListener listener) {
        imageLoadedListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        if (data != null) {
            items = data.getItems();
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (data == null || items == null) {
            return 0;
        }
        return Math.min(data.getCount(), items.length);
    }

    @Override
    public Object getItem(int position) {
        return items == null || position < 0 || position >= items.length ? null : items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        LinearLayout itemView;
        ImageView image;
        if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildAt(0) instanceof ImageView) {
            itemView = (LinearLayout) convertView;
            image = (ImageView) itemView.getChildAt(0);
        } else {
            itemView = new LinearLayout(context);
            itemView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            image = new ImageView(context);
            itemView.addView(image);
            styleItem(itemView, image);
        }
        bindImage(image, (String) getItem(position));
        return itemView;
    }

    /** Lays the image out in its item; subclasses may change the look. */
    protected void styleItem(View itemView, ImageView image) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.leftMargin = ITEM_MARGIN;
        lp.rightMargin = ITEM_MARGIN;
        lp.topMargin = ITEM_MARGIN;
        lp.bottomMargin = ITEM_MARGIN;
        image.setLayoutParams(lp);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    private void bindImage(ImageView image, String item) {
        image.setImageDrawable(null);
        if (item == null) {
            return;
        }
        if (data != null && data.getSelectedIndex() == SOURCE_RESOURCE) {
            try {
                image.setImageResource(Integer.parseInt(item));
            } catch (NumberFormatException e) {
                image.setImageDrawable(null);
            }
            return;
        }
        Bitmap bitmap = loadedImages.get(item);
        if (bitmap != null && !bitmap.isRecycled()) {
            image.setImageBitmap(bitmap);
            return;
        }
        if (imageLoader == null) {
            imageLoader = new AsyncImageLoader();
        }
        imageLoader.loadDrawable(item, item, this);
    }

    @Override
    public void imageLoadFinished(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return;
        }
        boolean isNew = loadedImages.put(path, bitmap) == null;
        if (isNew) {
            notifyDataSetChanged();
            if (imageLoadedListener != null) {
                imageLoadedListener.onImageLoaded(path);
            }
        }
    }

    @Override
    public void imageLoadFailed(int errorCode, String path) {
    }

    @Override
    public Bitmap loadBitmapFromPath(String path) {
        return null;
    }

    /** Stops loading and lets the loaded images go. */
    public void recycle() {
        if (imageLoader != null) {
            imageLoader.stopLoadDrawable();
            imageLoader.recycle();
            imageLoader = null;
        }
        loadedImages.clear();
    }
}
