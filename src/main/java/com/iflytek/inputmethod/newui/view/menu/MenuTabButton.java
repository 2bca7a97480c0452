/*
 * Tab button for MenuBaseTabView, built from an inflated layout with a title, a highlight image, a
 * divider and a superscript marker. resetStyle returns it to the normal text colour and hides the
 * highlight. setHighlighted shows the highlight in the highlight colour and, when its flag
 * changes, moves the highlight between the top and bottom edges with a matching margin and
 * drawable. A layout weight of 1 gives each button an equal share of the horizontal bar.
 */
package com.iflytek.inputmethod.newui.view.menu;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.animation.PaintCreator;
import com.iflytek.inputmethod.ColorResIds;
import com.iflytek.inputmethod.DimenResIds;
import com.iflytek.inputmethod.DrawableResourceIds;
import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.LayoutRes;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.inputmethod.setting.view.TabInfo;

public class MenuTabButton extends LinearLayout {

    private TextView titleView;

    private ImageView superscriptView;

    private ImageView highlightView;

    private ImageView dividerView;

    private RelativeLayout.LayoutParams highlightParams;

    /**
     * Gap kept on the edge opposite the highlight's anchor: at the bottom while anchored to the
     * top, and at the top while anchored to the bottom.
     */
    private int bottomMarginPx;

    /**
     * Last flag passed to setHighlighted; it starts false, matching the top-anchored params set in
     * the constructor, so a first call with false leaves the position unchanged.
     */
    private boolean selected = false;

    public MenuTabButton(Context context) {
        super(context);
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context)
                .inflate(LayoutRes.menu_tab_layout, null);
        titleView = (TextView) layout
                .findViewById(IdRes.content);
        titleView.setTypeface(PaintCreator.getTypeface(Settings2
                .getKeyFontsName()));
        highlightView = (ImageView) layout
                .findViewById(IdRes.background);
        highlightView.setBackgroundResource(DrawableResourceIds.tab_selected);
        highlightParams = new RelativeLayout.LayoutParams(
                -1, -1);
        bottomMarginPx = (int) getResources().getDimension(
                DimenResIds.dimen_7dip);
        highlightParams.bottomMargin = bottomMarginPx;
        highlightView.setLayoutParams(highlightParams);
        dividerView = (ImageView) layout
                .findViewById(IdRes.divider);
        superscriptView = (ImageView) layout
                .findViewById(IdRes.superscript);
        resetStyle();
        // Match-parent width with weight 1 splits the bar equally among all buttons.
        setLayoutParams(new LinearLayout.LayoutParams(
                -1, -1, 1));
        addView(layout);
    }

    public final void resetStyle() {
        Resources res = getResources();
        titleView.setTextColor(res.getColor(ColorResIds.menu_text_normal_color));
        titleView.setTypeface(PaintCreator.getTypeface(Settings2
                .getKeyFontsName()));
        highlightView.setVisibility(View.INVISIBLE);
    }

    public final void setItem(TabInfo info, boolean divider) {
        String title = info.getTitle();
        titleView.setText(title);
        // Each new item starts from the normal style, whatever state the button had before.
        resetStyle();
        if (divider) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.INVISIBLE);
        }
    }

    public final void setSuperscriptVisible(boolean visible) {
        if (visible) {
            superscriptView.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the superscript from layout, while the divider uses INVISIBLE and keeps
            // its space.
            superscriptView.setVisibility(View.GONE);
        }
    }

    public final void setDividerVisible(boolean visible) {
        if (visible) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.INVISIBLE);
        }
    }

    public final void setHighlighted(boolean highlighted) {
        Resources res = getResources();
        titleView.setTextColor(res.getColor(ColorResIds.menu_text_higilight_color));
        titleView.setTypeface(PaintCreator.getTypeface(Settings2
                .getKeyFontsName()));
        // Colour, font and visibility are applied whatever the flag, so a call with false still
        // shows the highlight; only its anchor, margins and drawable depend on the flag.
        highlightView.setVisibility(View.VISIBLE);
        if (selected != highlighted) {
            selected = highlighted;
            // 12 = align parent bottom, 10 = align parent top
            if (highlighted) {
                // Highlighted: anchored to the bottom, with the gap on top and the second
                // drawable.
                highlightParams.addRule(12, -1);
                highlightParams.addRule(10, 0);
                highlightParams.topMargin = bottomMarginPx;
                highlightParams.bottomMargin = 0;
                highlightView
                        .setBackgroundResource(DrawableResourceIds.tab_selected2);
            } else {
                highlightParams.addRule(12, 0);
                highlightParams.addRule(10, -1);
                highlightParams.bottomMargin = bottomMarginPx;
                highlightParams.topMargin = 0;
                highlightView
                        .setBackgroundResource(DrawableResourceIds.tab_selected);
            }
            // The params object is changed in place without setLayoutParams being called again, so
            // a new layout pass has to be requested here.
            requestLayout();
        }
    }
}
