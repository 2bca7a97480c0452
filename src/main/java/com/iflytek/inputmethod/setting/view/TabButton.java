/*
 * One button in a tab bar, drawn from a TabInfo. The constructor only gives it a weight of 1 so
 * buttons share the bar's width. bindTab builds a frame holding a vertical icon-and-title layout
 * and an optional badge overlay, followed by an optional strip from the badge icon, then applies
 * setPressedState or setNormalState from the TabInfo's selected flag. Those two methods later
 * switch the icon, text colour and background, and pressed records which one was last applied.
 * bindTab appends without removing earlier children, so a caller rebinding must remove them first.
 */
package com.iflytek.inputmethod.setting.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.inputmethod.ColorResIds;
import com.iflytek.inputmethod.DimenResIds;
import com.iflytek.inputmethod.DrawableResourceIds;

public class TabButton
        extends LinearLayout {
    protected ImageView badgeView = null;
    protected Context context;
    protected LinearLayout contentLayout;
    protected FrameLayout frameLayout;
    protected boolean pressed;
    protected ImageView iconView;
    protected TabInfo tabInfo;
    protected TextView titleView;
    /**
     * Read by bindTab; subclasses change it in their constructor.
     */
    protected int textSize = 15;

    public TabButton(Context paramContext) {
        super(paramContext);
        this.context = paramContext;
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -1, 1.0F);
        setLayoutParams(localLayoutParams);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * paramDrawable1 serves plain enabled and empty states, paramDrawable2 pressed or focused
     * ones. StateListDrawable takes the first matching entry in the order added. A pressed enabled
     * button therefore matches the first entry and gets paramDrawable2, while an idle enabled one
     * falls through to ENABLED_STATE_SET and gets paramDrawable1.
     */
    private static StateListDrawable createStateDrawable(Drawable paramDrawable1, Drawable paramDrawable2) {
        StateListDrawable localStateListDrawable = new StateListDrawable();
        localStateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET, paramDrawable2);
        localStateListDrawable.addState(View.ENABLED_FOCUSED_STATE_SET, paramDrawable2);
        localStateListDrawable.addState(View.ENABLED_STATE_SET, paramDrawable1);
        localStateListDrawable.addState(View.PRESSED_FOCUSED_SELECTED_STATE_SET, paramDrawable2);
        localStateListDrawable.addState(View.FOCUSED_STATE_SET, paramDrawable2);
        localStateListDrawable.addState(View.EMPTY_STATE_SET, paramDrawable1);
        return localStateListDrawable;
    }

    public final void bindTab(TabInfo paramTabInfo) {
        this.tabInfo = paramTabInfo;
        // Dropping the old badge reference keeps hideBadge from acting on a badge of an earlier
        // binding.
        this.badgeView = null;
        this.frameLayout = new FrameLayout(this.context);
        LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(-1, -1, 1.0F);
        localLayoutParams1.gravity = 5;
        this.frameLayout.setLayoutParams(localLayoutParams1);
        this.contentLayout = new LinearLayout(this.context);
        int i = (int) getResources().getDimension(DimenResIds.padding_3dip);
        this.contentLayout.setPadding(0, i, 0, 0);
        LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-1, -1, 1.0F);
        localLayoutParams2.gravity = 17;
        this.contentLayout.setLayoutParams(localLayoutParams2);
        this.contentLayout.setGravity(17);
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        this.iconView = new ImageView(this.context);
        LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(-1, -2);
        localLayoutParams3.gravity = 17;
        localLayoutParams3.topMargin = (int) getResources().getDimension(DimenResIds.margin_4dip);
        this.iconView.setLayoutParams(localLayoutParams3);
        this.titleView = new TextView(this.context);
        LinearLayout.LayoutParams localLayoutParams4 = new LinearLayout.LayoutParams(-1, -2);
        localLayoutParams4.gravity = 17;
        localLayoutParams4.weight = 1.0F;
        this.titleView.setLayoutParams(localLayoutParams4);
        this.titleView.setTextColor(this.context.getResources().getColor(ColorResIds.setting_tab_normal_text_color));
        this.titleView.setTextSize(this.textSize);
        this.titleView.setGravity(17);
        this.contentLayout.addView(this.iconView);
        this.contentLayout.addView(this.titleView);
        Drawable localDrawable1 = this.tabInfo.getBadgeIcon();
        ImageView localImageView = null;

        // A present badge icon becomes a full-height strip horizontal_2dip wide, added after the
        // frame.
        if (localDrawable1 != null) {
            int j = (int) getResources().getDimension(DimenResIds.horizontal_2dip);
            localImageView = new ImageView(this.context);
            LinearLayout.LayoutParams localLayoutParams5 = new LinearLayout.LayoutParams(j, -1);
            localLayoutParams5.gravity = 17;
            localImageView.setLayoutParams(localLayoutParams5);
            localImageView.setBackgroundDrawable(localDrawable1);
        }
        String str = this.tabInfo.getTitle();

        Drawable localDrawable2 = this.tabInfo.getNormalIcon();
        boolean bool = this.tabInfo.isSelected();
        if (this.tabInfo.isHighlighted()) {
            // Display width in pixels drives the badge margins. On a 1080px-wide screen,
            // rightMargin is (int)(1080 / 480.0 * 12) = 27 and topMargin is (int)(2.25 * 7) = 15.
            int k = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            this.badgeView = new ImageView(this.context);
            FrameLayout.LayoutParams localLayoutParams6 = new FrameLayout.LayoutParams(-2, -2);
            localLayoutParams6.gravity = 5;
            // margins scale with the screen width relative to a 480px-wide screen
            localLayoutParams6.rightMargin = ((int) (k / 480.0D * 12.0D));
            localLayoutParams6.topMargin = ((int) (k / 480.0D * 7.0D));
            this.badgeView.setLayoutParams(localLayoutParams6);
            this.badgeView.setBackgroundResource(DrawableResourceIds.superscript_bg);
            this.badgeView.setVisibility(View.VISIBLE);
        }

        if (localDrawable2 != null) {
            this.iconView.setImageDrawable(localDrawable2);
            this.iconView.setVisibility(View.VISIBLE);
        } else {
            // With no normal icon the icon view takes no space; the state methods only swap in
            // icons that are non-null.
            this.iconView.setVisibility(View.GONE);
        }
        this.titleView.setText(str);
        // The state is applied before contentLayout joins the frame, which works because the state
        // methods only touch views created above.
        if (bool) {
            setPressedState();

        } else {
            setNormalState();
        }
        this.frameLayout.addView(this.contentLayout);

        // Added after contentLayout so the badge draws on top of it.
        if (this.badgeView != null) {
            this.frameLayout.addView(this.badgeView);
        }
        addView(this.frameLayout);
        if (localImageView != null)
            addView(localImageView);
    }

    /**
     * Later calls do nothing until a bind with a highlighted TabInfo creates a new badge.
     */
    public final void hideBadge() {
        if (this.badgeView != null) {
            this.badgeView.setVisibility(View.GONE);
            this.badgeView.setVisibility(View.INVISIBLE);
            this.badgeView = null;
        }
    }

    public final boolean isPressedState() {
        return this.pressed;
    }

    /**
     * In normal state, touching shows the pressed background; otherwise the normal colour resource
     * is shown.
     */
    public void setNormalState() {
        this.pressed = false;
        Drawable localDrawable = this.tabInfo.getNormalIcon();
        if (localDrawable != null) {
            this.iconView.setImageDrawable(localDrawable);
        }
        Resources localResources = this.context.getResources();
        this.titleView.setTextColor(localResources.getColor(ColorResIds.setting_tab_normal_text_color));
        StateListDrawable localStateListDrawable = createStateDrawable(localResources.getDrawable(ColorResIds.setting_tab_normal_bg_color), localResources.getDrawable(DrawableResourceIds.setting_mian_tab_pressed_bg));
        setBackgroundDrawable(localStateListDrawable);
    }

    public void setPressedState() {
        this.pressed = true;
        Drawable localDrawable = this.tabInfo.getPressedIcon();
        if (localDrawable != null) {
            this.iconView.setImageDrawable(localDrawable);
        }
        Resources localResources = this.context.getResources();
        this.titleView.setTextColor(localResources.getColor(ColorResIds.setting_tab_pressed_text_color));
        // Both slots get the pressed background, so the selected tab looks the same whether
        // touched or not.
        StateListDrawable localStateListDrawable = createStateDrawable(localResources.getDrawable(DrawableResourceIds.setting_mian_tab_pressed_bg), localResources.getDrawable(DrawableResourceIds.setting_mian_tab_pressed_bg));
        setBackgroundDrawable(localStateListDrawable);
    }

    /**
     * Needs a prior bindTab, which creates titleView.
     */
    public final void setTitle(String paramString) {
        this.titleView.setText(paramString);
    }
}
