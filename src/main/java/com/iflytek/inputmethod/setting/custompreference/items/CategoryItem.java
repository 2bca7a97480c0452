/*
 * Preference row that shows only a title in a layout that cannot be clicked.
 */
package com.iflytek.inputmethod.setting.custompreference.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.LayoutRes;

public final class CategoryItem extends PreferenceItem {
    public CategoryItem(Context context, int titleRes) {
        // Uses the title-only constructor, so no summary view is set for this item.
        super(context, titleRes);
    }

    @Override
    protected final View createView(LayoutInflater layoutinflater) {
        View view = layoutinflater.inflate(LayoutRes.xpreference_category, null);
        titleView = (TextView)view.findViewById(IdRes.preference_category_title);
        // Turning off clicks keeps the category header from reacting to touches.
        view.setClickable(false);
        return view;
    }
}
