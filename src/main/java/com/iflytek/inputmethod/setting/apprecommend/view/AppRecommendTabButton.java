/*
 * Tab button for the app recommendation screen whose title gets fixed margins and whose icon stays
 * hidden. Both state setters first apply the margins, once per instance, then style the title. The
 * selected state uses the title_bg color over the selected background drawable; the normal state
 * uses the title_bg_normal color on a transparent background.
 */
package com.iflytek.inputmethod.setting.apprecommend.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.setting.view.TabButton;

/**
 * 应用推荐 TabButton
 * 实现动态修改 margin
 * 
 */
public class AppRecommendTabButton extends TabButton
{
    /**
     * Guards applyMargins so the layout params are built only on the first state change.
     */
    private boolean marginsApplied;

    /**
     * 应用推荐 TabButton
     * @param context
     *            上下文
     */
    public AppRecommendTabButton(Context context)
    {
        super(context);
    }
    
    private void applyMargins()
    {
        if (!marginsApplied)
        {
            // The title fills the button, inset on each side by the two dimension resources, read
            // in pixels and truncated to int.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            int marginX = (int) getContext().getResources().getDimension(R.dimen.title_text_margin_x);
            int marginY = (int) getContext().getResources().getDimension(R.dimen.title_text_margin_y);
            params.leftMargin = marginX;
            params.rightMargin = marginX;
            params.topMargin = marginY;
            params.bottomMargin = marginY;
            titleView.setLayoutParams(params);
            marginsApplied = true;
        }
    }
    
    @Override
    public final void setPressedState()
    {
        applyMargins();
        Resources resources = context.getResources();
        titleView.setTextColor(resources.getColor(R.color.title_bg));
        Drawable backgound = resources.getDrawable(R.drawable.title_bg_selected);
        titleView.setBackgroundDrawable(backgound);
        iconView.setVisibility(View.GONE);
    }
    
    @Override
    public final void setNormalState()
    {
        applyMargins();
        Resources resources = context.getResources();
        titleView.setTextColor(resources.getColor(R.color.title_bg_normal));
        titleView.setBackgroundColor(Color.TRANSPARENT);
        iconView.setVisibility(View.GONE);
    }
}
