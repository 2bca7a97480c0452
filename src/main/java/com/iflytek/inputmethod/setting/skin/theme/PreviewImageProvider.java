/*
 * Adapts the detail activity's current skinData to the gallery's GalleryData interface, turning
 * its image URL array and single preview URL into an item count, an item array and a selected
 * index.
 */
package com.iflytek.inputmethod.setting.skin.theme;

import android.text.TextUtils;

import com.iflytek.inputmethod.setting.widget.gallery.data.GalleryData;

/**
 * 主题数据的预览图片的提供者.
 */
final class PreviewImageProvider implements GalleryData {
    final ThemeClassifyDetailActivity activity;

    PreviewImageProvider(ThemeClassifyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // Examples: no skinData gives 0; a null URL array gives 1 only if a preview URL exists; an
        // empty URL array gives 1; three URLs give 3.
        int count = 0;
        if (activity.skinData != null) {
            String[] layers = activity.skinData.getImageUrls();
            if (layers == null) {
                String previewPath = activity.skinData.getPreUrl();
                count = previewPath != null ? 1 : 0;
            } else {
                count = layers.length;
                count = count == 0 ? 1 : count;
            }
        }
        return count;
    }

    @Override
    public final String[] getItems() {
        String[] item = null;
        if (activity.skinData != null && activity.skinData.getImageUrls() != null) {
            item = activity.skinData.getImageUrls();
            // An empty URL array falls back to a one-element array holding the preview URL, or to
            // null when that is empty; a null URL array yields null even if a preview URL exists.
            if (item.length == 0) {
                item = !TextUtils.isEmpty(activity.skinData.getPreUrl()) ? new String[] { activity.skinData
                        .getPreUrl() } : null;
            }
        }
        return item;
    }

    @Override
    public final int getSelectedIndex() {
        // The index is 1 unless there is no skinData, no URL array, or an empty URL array together
        // with an empty preview URL, all of which give 2.
        int selected = 1;
        if (activity.skinData != null && activity.skinData.getImageUrls() != null) {
            if (activity.skinData.getImageUrls().length == 0
                    && TextUtils.isEmpty(activity.skinData.getPreUrl())) {
                selected = 2;
            }
        } else {
            selected = 2;
        }
        return selected;
    }
}
