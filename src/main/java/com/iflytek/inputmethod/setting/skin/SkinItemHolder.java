/*
 * Grid item holder for skin entries. It adds the async image callback, the key compared with the
 * image view's tag, and the status icon and label views that bindItem sets.
 */
package com.iflytek.inputmethod.setting.skin;

import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.util.AsyncImageLoader;

public final class SkinItemHolder extends GridItemHolder
{

    protected SkinItemHolder(ThemeListAdapter themelistadapter)
    {
        super(themelistadapter);
        owner3 = themelistadapter;
    }

    AsyncImageLoader.ImageCallback imageCallback;
    String imageKey;
    ImageView iconView;
    TextView titleView2;
    final ThemeListAdapter owner3;
}
