/*
 * Caches one list row's child views plus the name of the hot word it shows now.
 * HolderImageCallback compares a loaded bitmap's name against that name before setting the icon.
 */
package com.iflytek.inputmethod.setting.hotword;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.util.AsyncImageLoader.ImageCallback;

final class ViewHolder {
    TextView classTitle;
    LinearLayout normalContainer;
    ImageView iconImage;
    TextView nameText;
    TextView updateTimeText;
    TextView descText;
    Button actionButton;
    ImageView dividerImage;
    /**
     * Rewritten on every bind and compared by the image callback to reject stale bitmaps.
     */
    String imageName;
    ImageCallback imageCallback;
    final HotWordAdapter adapter;

    private ViewHolder(HotWordAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The byte parameter is ignored; the adapter passes 0.
     */
    ViewHolder(HotWordAdapter adapter2, byte b) {
        this(adapter2);
    }
}
