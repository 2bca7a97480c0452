/*
 * Wraps one inflated recommend-skin category section, a title text above a grid. Callers add the
 * root view to a container and attach an adapter and click listener to the package-visible grid
 * directly.
 */
package com.iflytek.inputmethod.setting.skin.theme.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.iflytek.inputmethod.R;

final class CategoryHolder {
    private TextView titleView;
    GridView gridView;
    private View rootView;

    CategoryHolder(Context paramContext) {
        // With a null parent, the layout's root layout params are not applied until the view is
        // added to a container.
        View categoryView = LayoutInflater.from(paramContext)
                .inflate(R.layout.layout_recommend_skin_category, null);
        this.titleView = ((TextView) categoryView.findViewById(R.id.title));
        this.gridView = ((GridView) categoryView.findViewById(R.id.category_gridview));
        this.rootView = categoryView;
    }

    public final View getRootView() {
        return this.rootView;
    }

    public final void setTitle(String paramString) {
        this.titleView.setText(paramString);
    }
}
