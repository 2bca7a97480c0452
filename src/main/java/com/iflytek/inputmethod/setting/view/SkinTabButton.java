/*
 * Tab button variant that marks the selected tab with an indicator image under the icon and title,
 * instead of swapping background drawables. textSize is raised before bindTab reads it. Both state
 * methods call ensureIndicator, so the indicator exists whenever a state is applied.
 */
package com.iflytek.inputmethod.setting.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.ColorResIds;
import com.iflytek.inputmethod.DrawableResourceIds;

public class SkinTabButton extends TabButton {
    private ImageView skinIndicator;

    public SkinTabButton(Context paramContext) {
        super(paramContext);
        // Set before bindTab, which reads textSize when it builds the title.
        this.textSize = 16;
    }

    /**
     * Created on the first state change after each bindTab, which triggers one, and appended below
     * the icon and title.
     */
    private void ensureIndicator() {
        // bindTab replaces contentLayout, so an indicator whose parent is not the current layout
        // belongs to an old binding, and a new one is made.
        if (this.skinIndicator == null || this.skinIndicator.getParent() != this.contentLayout) {
            this.skinIndicator = new ImageView(getContext());
            LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
            localLayoutParams.gravity = 17;
            localLayoutParams.bottomMargin = 1;
            this.skinIndicator.setLayoutParams(localLayoutParams);
            this.skinIndicator.setBackgroundResource(DrawableResourceIds.setting_tab_selected_bg);
            this.contentLayout.addView(this.skinIndicator);
        }
    }

    /**
     * Overrides without calling super, so this button keeps no state-list background; tabInfo must
     * already be bound.
     */
    @Override
    public final void setNormalState() {
        this.pressed = false;
        ensureIndicator();
        // INVISIBLE keeps the indicator's space, so the button does not shift between states.
        this.skinIndicator.setVisibility(View.INVISIBLE);
        Resources localResources = this.context.getResources();
        this.titleView.setTextColor(localResources.getColor(ColorResIds.setting_tab_normal_text_color));
        Drawable localDrawable = this.tabInfo.getNormalIcon();
        if (localDrawable != null) {
            this.iconView.setImageDrawable(localDrawable);

        }
    }

    @Override
    public final void setPressedState() {
        this.pressed = true;
        ensureIndicator();
        this.skinIndicator.setVisibility(View.VISIBLE);
        Drawable localDrawable = this.tabInfo.getPressedIcon();
        if (localDrawable != null){
            this.iconView.setImageDrawable(localDrawable);

        }
        Resources localResources = this.context.getResources();
        this.titleView.setTextColor(localResources.getColor(ColorResIds.setting_tab_pressed_text_color));
    }
}
