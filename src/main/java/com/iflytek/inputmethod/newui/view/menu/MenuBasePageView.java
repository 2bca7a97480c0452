/*
 * Builds a vertical menu page: a row of indicator dots above a ViewPager of pages. initHeader
 * builds the dot bar first and then the pager. Inside initTabBar, initTabIndicators must run
 * before the bar's layout params are made, because it computes buttonHeight. Subclasses supply the
 * dot count through getTabCount and the pages through initPages, which may fill items for
 * setPages. Swipes arrive at onPageSelected, which moves the lit dot and updates currentIndex.
 */
package com.iflytek.inputmethod.newui.view.menu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.DimenResIds;
import com.iflytek.inputmethod.DrawableResourceIds;
import com.iflytek.inputmethod.setting.view.BasePageTopTabView;

import java.util.ArrayList;

public abstract class MenuBasePageView extends BasePageTopTabView implements
        ViewPager.OnPageChangeListener, MenuPage {

    protected int padding = (int) getResources().getDimension(DimenResIds.padding_3dip);

    protected LinearLayout.LayoutParams pageParams;

    protected boolean animated = true;

    /**
     * Pages handed to setPages once initPages has run; if it stays null, setPages is skipped.
     */
    protected ArrayList items;

    protected int tabCount;

    /**
     * Dot drawable's intrinsic height plus the padding twice; for example, a 12px dot with 4px
     * padding gives a 20px bar.
     */
    protected int buttonHeight;

    @Override
    public final void onPageScrollStateChanged(int index) {

    }

    @Override
    public void setPageVisible(boolean visible, int pageOffset_, int pageHeight_) {

    }

    public MenuBasePageView(Context context,
            MenuHost host) {
        super(context, host);
    }

    @Override
    public final void initHeader(Context context) {
        // -1 and -2 are match-parent and wrap-content: full width, with a height that wraps the
        // bar and the pager.
        setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        setOrientation(LinearLayout.VERTICAL);
        initTabBar(context);
        initContent(context);
    }

    public abstract int getTabCount();

    @Override
    protected final void initTabBar(Context context) {
        // A horizontal row with centred gravity.
        tabBar = new LinearLayout(context);
        ((LinearLayout) tabBar)
                .setOrientation(LinearLayout.HORIZONTAL);
        ((LinearLayout) tabBar)
                .setGravity(Gravity.CENTER);
        initTabIndicators();
        LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(-1, buttonHeight);
        tabBar.setLayoutParams(tabParams);
        addView(tabBar);
    }

    @Override
    protected final void initContent(Context context) {
        contentContainer = new ViewPager(context);
        pageParams = new LinearLayout.LayoutParams(-1, -2);
        contentContainer.setLayoutParams(pageParams);
        addView(contentContainer);
        // initPages has to fill items before this null check, or the pager gets no pages.
        initPages();
        if (items != null) {
            setPages(items);
        }
        addPageListener(this);
        // Runs after the page listener is attached, with the subclass's initialIndex.
        onTabSelected(initialIndex);
    }

    // one indicator dot per tab; the bar is hidden when there is only one
    protected final void initTabIndicators() {
        // Cached so the dot count stays consistent with the number of child views added below.
        tabCount = getTabCount();
        Resources res = getResources();
        Drawable drawable = res.getDrawable(DrawableResourceIds.menu_sel_nor);
        int padding = (int) res.getDimension(DimenResIds.horizontal_2dip);
        // Computed before initTabBar builds the bar's layout params, which use it as the bar
        // height.
        buttonHeight = drawable.getIntrinsicHeight() + padding + padding;
        tabBar.removeAllViews();
        for (int index = 0; index < tabCount; ++index) {
            ImageView view = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            params.leftMargin = padding;
            params.rightMargin = padding;
            params.topMargin = padding;
            params.bottomMargin = padding;
            view.setLayoutParams(params);
            view.setBackgroundResource(DrawableResourceIds.menu_sel_nor);
            tabBar.addView(view);
        }
        // getChildAt returns null when initialIndex is out of range, for example with zero tabs,
        // so the highlight is then skipped.
        ImageView selected = (ImageView) tabBar.getChildAt(initialIndex);
        if (selected != null) {
            selected.setBackgroundResource(DrawableResourceIds.menu_sel_hl);
        }
        // INVISIBLE rather than GONE keeps the bar's height reserved even when there is a single
        // page.
        if (tabCount > 1) {
            tabBar.setVisibility(View.VISIBLE);
        } else {
            tabBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageSelected(int index) {
        // Reselecting the current page does nothing; otherwise the new dot is lit and the old one
        // dimmed, and any missing dot is skipped.
        if (index != currentIndex) {
            ImageView tab = (ImageView) tabBar.getChildAt(index);
            if (tab != null) {
                tab.setBackgroundResource(DrawableResourceIds.menu_sel_hl);
            }
            ImageView currentTab = (ImageView) tabBar.getChildAt(currentIndex);
            if (currentTab != null) {
                currentTab.setBackgroundResource(DrawableResourceIds.menu_sel_nor);
            }
            currentIndex = index;
        }
    }

    public abstract void initPages();

    @Override
    public int getTabType() {
        // MenuBaseTabView.showPage shows a page only when this type equals the selected tab's
        // TabInfo type.
        return 0;
    }
}
