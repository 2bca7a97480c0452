/*
 * Preference row with a title, an optional summary and an icon that can be set, built from a
 * screen-style layout.
 */
package com.iflytek.inputmethod.setting.custompreference.items;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.LayoutRes;

public final class ScreenItem extends PreferenceItem {
    public ScreenItem(Context context, int titleRes) {
        super(context, titleRes);
    }

    public ScreenItem(Context context, int titleRes, int summaryRes) {
        // The summary constructor shows the summary; the title-only one leaves it as the layout
        // sets it.
        super(context, titleRes, summaryRes);
    }

    @Override
    protected final View createView(LayoutInflater layoutinflater) {
        View view = layoutinflater.inflate(LayoutRes.xpreference_screen, null);
        titleView = (TextView)view.findViewById(IdRes.preference_screen_title);
        summaryView = (TextView)view.findViewById(IdRes.preference_screen_summary);
        return view;
    }

    /**
     * The icon is shown when the drawable resolves and hidden otherwise.
     */
    public final void setIcon(int iconRes) {
        Drawable drawable = context.getResources().getDrawable(iconRes);
        // The icon view is looked up in the row view each time this is called.
        ImageView imageview = (ImageView)getView().findViewById(IdRes.preference_screen_icon);
        if(drawable != null) {
            imageview.setImageDrawable(drawable);
            imageview.setVisibility(View.VISIBLE);
        } else {
            imageview.setVisibility(View.GONE);
        }
    }
}
