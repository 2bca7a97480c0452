/*
 * Hosts the logo menu tab view as the menu content, inset left and right by the padding size. It
 * forwards bounds and tab flags to that view when the menu is updated.
 */
package com.iflytek.inputmethod.newui.view.menu.logo;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.view.display.MenuView;
import com.iflytek.inputmethod.newui.view.display.api.LayoutMetrics;
import com.iflytek.inputmethod.newui.view.menu.MenuHost;

/**
 * Logo menu view.
 */
public class LogoMenuContainer extends MenuView {
    /**
     * Initializing logo menu view.
     */
    public LogoMenuContainer(Context context, MenuHost tabHost, LayoutMetrics layoutMetrics) {
        super(context, tabHost, layoutMetrics);
    }

    @Override
    protected final View createContentView() {
        // settings is cast to MenuHost, so it must hold one.
        contentView = new LogoMenuTabView(context, (MenuHost) settings);
        contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        contentLayoutParams.leftMargin = paddingSize;
        contentLayoutParams.rightMargin = paddingSize;
        return contentView;
    }

    /**
     * Updates the layout first so that the content size passed on reflects the new bounds. The tab
     * view gets the width minus both side paddings, matching the margins set in createContentView,
     * and expands when the menu layout is not selected.
     */
    public final void updateMenu(ElementBounds bounds, boolean tabChanged, boolean selectNotice, boolean refreshTitle) {
        updateLayout(bounds);
        LogoMenuTabView tabView = (LogoMenuTabView) contentView;
        tabView.updateTabs(!menuLayout.isSelected(), menuLayout.isEnabled(), tabChanged, selectNotice,
                contentWidth - paddingSize - paddingSize, contentHeight, refreshTitle);
    }
}
