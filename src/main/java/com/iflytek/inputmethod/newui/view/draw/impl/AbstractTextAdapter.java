/*
 * Base list adapter that keeps a context, a layout inflater and the normal menu text color read
 * once in the constructor, plus a font size and selection listener for subclasses. Its defaults
 * report no items, a null item, the position as the id and one span.
 */
package com.iflytek.inputmethod.newui.view.draw.impl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.iflytek.inputmethod.ColorResIds;
import com.iflytek.inputmethod.newui.view.skin.SkinLayoutUtils;

public abstract class AbstractTextAdapter extends BaseAdapter {
    public Context context;
    protected int fontSize;
    protected LayoutInflater inflater;
    public SelectionCallback listener;
    protected int textColor;

    public AbstractTextAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        Resources resources = context.getResources();
        this.textColor = resources.getColor(ColorResIds.menu_text_normal_color);
    }

    public int getSpanCount() {
        return 1;
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    public final void setListener(SelectionCallback selectionCallback) {
        this.listener = selectionCallback;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }

    /**
     * Fits only the first character of str into one fifth of i2, then keeps the smaller of i and
     * that result; for example, i=40 and i2=100 pass 20 as the width. With a null str or paint, i
     * is returned unchanged, and an empty str makes substring throw.
     */
    protected static int fitTextSize(int i, int i2, int i3, String str, Paint paint) {
        if (!(str == null || paint == null)) {
            String substring = str.substring(0, 1);
            i2 = i2 / 5;
            i3 = SkinLayoutUtils.fitTextSize(i, i2, i3, substring, paint);
            if (i3 < i) {
                i = i3;
            }
        }
        return i;
    }
}
