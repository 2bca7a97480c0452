/*
 * Base for a paged menu view: a row of indicator dots above a ViewPager, one dot per page, with
 * the current page's dot drawn as selected. initLayout builds the dot row first and then the
 * pager, so a subclass's getPageCount and initPages must work at that point; initPages is expected
 * to fill pageList, which reaches setPages only when non-null. The dot row is made invisible,
 * keeping its height, when there is one page or none.
 */
package com.iflytek.inputmethod.newui.view.menu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.setting.view.BasePageTopTabView;

import java.util.ArrayList;

import unnamed.DimenRes;
import unnamed.DrawableRes;
import unnamed.PageChangeListener;
import unnamed.PageHost;
import unnamed.TabPage;

public abstract class LogoMenuBasePageView extends BasePageTopTabView
        implements TabPage, PageChangeListener {

    protected int indicatorHeight;
    protected ArrayList pageList;
    protected int pageCount;
    protected int tabPadding;

    public LogoMenuBasePageView(Context context, PageHost host) {
        super(context, host);

        tabPadding = (int) getResources().getDimension(DimenRes.menu_side_margin);
    }

    public abstract int getPageCount();

    @Override
    public void selectTab(int index) {
        // Reselecting the current index does nothing; otherwise the new dot is marked selected and
        // the old one reset. getChildAt returns null for an out-of-range index, so that dot is
        // skipped but the index still becomes currentIndex.
        if (index == currentIndex) {
            return;
        }

        ImageView curView = (ImageView) tabLayout.getChildAt(index);
        if (curView != null) {
            curView.setBackgroundResource(DrawableRes.page_indicator_selected);
        }
        ImageView oldView = (ImageView) tabLayout.getChildAt(currentIndex);
        if (oldView != null) {
            oldView.setBackgroundResource(DrawableRes.page_indicator_normal);
        }
        currentIndex = index;
    }

    /**
     * The pager callbacks are empty, so dots change only through selectTab or a rebuild of the
     * row.
     */
    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void setContentHeight(int height) {

    }

    public abstract void initPages();

    @Override
    public int getPageType() {
        // Every subclass reports page type 0 unless it overrides this.
        return 0;
    }

    @Override
    public void initLayout(Context context) {
        setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setOrientation(VERTICAL);
        initTabs(context);
        initContent(context);
    }

    /**
     * Removes all dots before adding new ones, so it can be rerun after the page count changes.
     */
    protected void initIndicatorItems() {
        pageCount = getPageCount();

        Resources res = getResources();
        Drawable indicatorDrawable = res.getDrawable(DrawableRes.page_indicator_normal);
        int padding = (int) res.getDimension(DimenRes.page_indicator_padding);
        // Row height is the dot height plus padding above and below, e.g. 8 + 4 + 4 = 16 px; each
        // dot gets only a top margin of that padding.
        indicatorHeight = indicatorDrawable.getIntrinsicHeight() + padding + padding;

        tabLayout.removeAllViews();
        for (int indx = 0; indx < pageCount; indx++) {
            ImageView indicatorView = new ImageView(viewContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = padding;
            params.rightMargin = padding;
            params.topMargin = padding;
            indicatorView.setLayoutParams(params);
            indicatorView.setBackgroundResource(DrawableRes.page_indicator_normal);
            tabLayout.addView(indicatorView);
        }

        // Marks the default page's dot directly; currentIndex, which selectTab compares against,
        // is not changed here.
        ImageView curView = (ImageView) tabLayout.getChildAt(defaultIndex);
        if (curView != null) {
            curView.setBackgroundResource(DrawableRes.page_indicator_selected);
        }

        if (pageCount > 1) {
            tabLayout.setVisibility(VISIBLE);
        } else {
            tabLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void initTabs(Context context) {
        // indicatorHeight is known only after initIndicatorItems runs, so the row's params are
        // built after that call.
        tabLayout = new LinearLayout(context);
        ((LinearLayout) tabLayout).setOrientation(HORIZONTAL);
        ((LinearLayout) tabLayout).setGravity(Gravity.CENTER);
        initIndicatorItems();

        LinearLayout.LayoutParams lblParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, indicatorHeight);
        tabLayout.setLayoutParams(lblParams);
        addView(tabLayout);
    }

    @Override
    protected void initContent(Context context) {
        contentLayout = new ViewPager(context);
        LinearLayout.LayoutParams lavParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(lavParams);
        addView(contentLayout);

        initPages();
        // The listener is registered before selectPage, so the initial selection happens with it
        // already in place.
        if (pageList != null) {
            setPages(pageList);
        }
        setPageChangeListener(this);
        selectPage(defaultIndex);
    }

}
