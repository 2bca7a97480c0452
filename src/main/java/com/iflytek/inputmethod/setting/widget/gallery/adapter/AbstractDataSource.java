package com.iflytek.inputmethod.setting.widget.gallery.adapter;

import com.iflytek.inputmethod.setting.widget.gallery.data.GalleryData;

/**
 * Base of the data a gallery shows. getSelectedIndex tells what the items are:
 * GalleryAdapter.SOURCE_URL (image URLs) or GalleryAdapter.SOURCE_RESOURCE (drawable ids written
 * as decimal strings).
 */
public abstract class AbstractDataSource implements GalleryData {
}
