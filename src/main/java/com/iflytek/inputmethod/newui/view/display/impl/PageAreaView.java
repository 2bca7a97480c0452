/*
 * Shows a paged area through a ViewPager whose pages are NormalAreaView instances, each with an
 * indexed drawer bound to the PageController. pages is the list given to the adapter, and
 * pageCache holds every view created, at most five of them. applyStyle has to run after setHandler
 * and before anything else, because it builds the first page with the current controller and
 * creates the lists and the adapter. When a page is selected, the controller is updated and the
 * next page is preloaded if the controller reports one.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.data.ThemeResources;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.newui.view.display.api.PageController;
import com.iflytek.inputmethod.newui.view.display.api.PageScrollListener;
import com.iflytek.inputmethod.newui.view.draw.impl.SelectedItemDrawer;
import com.iflytek.inputmethod.newui.view.draw.interfaces.DrawHandler;
import com.iflytek.inputmethod.newui.view.draw.interfaces.IndexedDrawHandler;
import com.iflytek.inputmethod.setting.view.PageViewAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public class PageAreaView extends ViewPager implements PageScrollListener {

    /**
     * Views given to the adapter, in page order; from the sixth page on, the entries reuse cached
     * views.
     */
    protected ArrayList pages;
    /**
     * Each view this pager created; entry 0 is the first page and survives reset.
     */
    protected ArrayList pageCache;
    /**
     * adapter
     */
    protected PageViewAdapter pagerAdapter;
    protected PageController pageController;
    /**
     * current selected page
     */
    protected int currentPage = -1;
    /**
     * pageIndex, forceLayout (the showText flag), areaData, sizeData and style keep the last
     * applyStyle arguments, so pages created later get the same setup.
     */
    protected int pageIndex;
    protected boolean forceLayout;
    protected Context context;
    protected ThemeResources areaData;
    protected Rect bounds;
    protected ElementBounds sizeData;
    protected StyleData style;
    private ControlPanel pageChangeListener;
    /**
     * True from the event on which onInterceptTouchEvent claimed the gesture until that gesture's
     * UP or CANCEL.
     */
    private boolean dragging;

    public PageAreaView(
            Context context,
            int initialIndex) {
        super(context);
        this.context = context;
        bounds = new Rect();
        setCurrentItem(initialIndex);
        // The pager's selection and scroll-state callbacks are passed to this class's
        // onPageSelected and onPageScrollStateChanged.
        setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                PageAreaView.this.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                PageAreaView.this.onPageScrollStateChanged(state);
            }
        });
        requestLayout();
    }

    /**
     * Offers a touch of the area to the pager as a parent view would: the pager watches the gesture
     * until it starts a drag, then takes the rest of it. True while the pager has the gesture.
     */
    public boolean interceptTouch(MotionEvent event) {
        if (!dragging) {
            // Interception is only asked while no drag is running; once it returns true, later
            // events go straight to onTouchEvent.
            dragging = onInterceptTouchEvent(event);
        }
        if (dragging) {
            onTouchEvent(event);
            int action = event.getActionMasked();
            // For example, DOWN returns false, a MOVE that starts a drag returns true, and each
            // later MOVE is handled by the pager until UP, which is also passed on and returns
            // true.
            dragging = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
            return true;
        }
        return false;
    }

    /**
     * 翻到相邻页面
     *
     * @param index   目标页的绘制索引
     * @param forward 是否向前翻
     */
    private void scrollPage(
            int index,
            boolean forward) {
        // Moves one page only if that page already exists. For example, with currentPage 2 and
        // three pages, it cannot move forward, because target 3 is out of range.
        int pageSize = pages.size();
        int target = forward ? currentPage + 1 : currentPage - 1;
        if (target < 0 || target >= pageSize) {
            return;
        }
        NormalAreaView areaView = (NormalAreaView) pages.get(target);
        ((IndexedDrawHandler) areaView.drawer).onIndexDrawn(index);
        // The target page's drawer is set to index before setCurrentItem runs.
        setCurrentItem(target);
    }

    /**
     * 选择指定页面
     *
     * @param index  页面索引
     * @param update 是否更新显示
     */
    private void selectPage(int index, boolean update) {
        // Choosing the page that is already current does nothing.
        if (currentPage == index) {
            return;
        }
        currentPage = index;
        // update is true when the pager itself selected the page through onPageSelected, and false
        // from onPageChanged.
        if (update) {
            if (pageChangeListener != null) {
                pageChangeListener.showTipIfNeeded(currentPage);
            }

            // The controller is moved to the page without smooth scrolling and then told that its
            // data changed.
            pageController.scrollToPage(currentPage, false);
            pageController.notifyDataChanged();
        }
        // The selected page is drawn with its own position as index.
        if (currentPage >= 0 && currentPage < pages.size()) {
            NormalAreaView areaView = (NormalAreaView) pages.get(currentPage);
            ((IndexedDrawHandler) areaView.drawer).onIndexDrawn(currentPage);
        }
        // preload
        int target = currentPage + 1;
        NormalAreaView areaView = null;
        int size = pages.size();
        // A next page is appended only when it does not exist yet and the controller reports one
        // more page (PagedAreaDisplay.hasPrevious tells of items after the current page).
        if (target >= size) {
            if (pageController.hasPrevious()) {
                pageController.setPageSelected(target, false);
                // At most five views are created. From the sixth page on, page target reuses cache
                // slot target % 5, so page 7 reuses the view of page 2.
                int maxCacheSize = 5;
                if (target >= maxCacheSize) {
                    areaView = (NormalAreaView) pageCache.get(target
                            % maxCacheSize);
                }
                else if (target >= pageCache.size()) {
                    // A new view is made only when the cache has no slot for target yet; it gets
                    // the stored applyStyle settings and a drawer aimed at target.
                    areaView = new NormalAreaView(context);
                    areaView.setFocusable(false);
                    areaView.applyStyle(style, areaData, pageIndex, forceLayout,
                            sizeData);
                    SelectedItemDrawer drawer = new SelectedItemDrawer();
                    drawer.setDisplay(pageController);
                    drawer.onIndexDrawn(target);
                    areaView.setDrawer(drawer);
                    pageCache.add(areaView);
                }
                else {
                    // The cache already holds a view for this page, for example after reset cut
                    // pages back to one.
                    areaView = (NormalAreaView) pageCache.get(target);
                }
                // add preload page
                pages.add(areaView);
                // The adapter gets the grown list so the pager can move to target.
                pagerAdapter.setPages(pages);
            }
        }
        else {
            // The next page already exists, so only its drawer index is refreshed below.
            areaView = (NormalAreaView) pages.get(target);
        }
        // areaView stays null when there is no next page, and no drawer is touched.
        if (areaView != null) {
            IndexedDrawHandler drawer = (IndexedDrawHandler) areaView.drawer;
            drawer.onIndexDrawn(target);
        }
    }

    /**
     * Treats its argument as a page index and, when it is in range, sets that page's drawer to the
     * same index.
     */
    public final void onPageScrollStateChanged(
            int index) {
        if (index >= 0 && index < pages.size()) {
            NormalAreaView areaView = (NormalAreaView) pages.get(index);
            IndexedDrawHandler drawer = (IndexedDrawHandler) areaView.drawer;
            drawer.onIndexDrawn(index);
        }
    }

    @Override
    public final void invalidateRect(
            Rect rect) {
        // Only the selected page is invalidated; with no selection (-1), the pager itself is
        // invalidated.
        int size = pages.size();
        if (currentPage >= 0 && currentPage < size) {
            View page = (View) pages.get(currentPage);
            if (page != null) {
                page.invalidate(rect);
            }
        } else {
            invalidate(rect);
        }
    }

    @Override
    public final void applyStyle(
            StyleData styleData,
            ThemeResources themeResources,
            int initialIndex,
            boolean showText,
            ElementBounds sizeData) {
        // Without size data, nothing is stored or built.
        if (sizeData == null) {
            return;
        }

        bounds.set((int) sizeData.getX(), (int) sizeData.getY(), (int) sizeData.getWidth(),
                (int) sizeData.getHeight());
        style = styleData;
        areaData = themeResources;
        pageIndex = initialIndex;
        forceLayout = showText;
        this.sizeData = sizeData;

        // The first page, the two lists and the adapter are built only once; later calls just
        // update bounds and the stored settings.
        if (pagerAdapter == null) {
            pages = new ArrayList();
            pageCache = new ArrayList();
            NormalAreaView areaView = new NormalAreaView(context);
            areaView.setFocusable(false);
            areaView.applyStyle(styleData, themeResources, initialIndex,
                    showText, sizeData);
            // The first view is entry 0 of both pages and pageCache, and reset keeps it.
            pages.add(areaView);
            pageCache.add(areaView);
            SelectedItemDrawer drawer = new SelectedItemDrawer();
            // Uses whatever controller setHandler has given by this point.
            drawer.setDisplay(pageController);
            drawer.onIndexDrawn(0);
            areaView.setDrawer(drawer);

            pagerAdapter = new PageViewAdapter(pages);
            setAdapter(pagerAdapter);
            // The layout size comes from right and bottom, which hold width and height, for
            // example 300 by 200.
            android.view.ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    bounds.right, bounds.bottom);
            setLayoutParams(params);
        }
    }

    public final void setPageChangeListener(
            ControlPanel listener) {
        this.pageChangeListener = listener;
    }

    @Override
    public final void setHandler(
            PageController handler) {
        pageController = handler;
    }

    /**
     * Each page gets its own drawer in applyStyle or selectPage, so a drawer passed here has no
     * effect.
     */
    @Override
    public final void setDrawer(
            DrawHandler drawer) {
        // do nothing
    }

    @Override
    public final void flipForward(
            boolean animate,
            int index) {
        // animate is not passed on; scrollPage moves the pager with setCurrentItem.
        scrollPage(index, true);
    }

    public final void onPageSelected(
            int index) {
        // Selection by the pager runs the full update: tip, controller and preload.
        selectPage(index, true);
    }

    @Override
    public final void flipBackward(
            boolean animate,
            int index) {
        scrollPage(index, false);
    }

    @Override
    public final void invalidateArea() {
        int size = pages.size();
        if (currentPage >= 0 && currentPage < size) {
            View page = (View) pages.get(currentPage);
            if (page != null) {
                page.invalidate();
            }
        } else {
            invalidate();
        }
    }

    @Override
    public final void onPageChanged(
            int newPosition) {
        // The page after currentPage is pointed at newPosition and the pager moves to it; then
        // currentPage becomes newPosition without notifying the controller. For example, with
        // currentPage 0 and newPosition 1, page 1's drawer gets 1 before the pager shows item 1.
        int pageSize = pages.size();
        int preload = currentPage + 1;
        if (preload < pageSize) {
            NormalAreaView areaView = (NormalAreaView) pages.get(preload);
            IndexedDrawHandler drawer = (IndexedDrawHandler) areaView.drawer;
            drawer.onIndexDrawn(newPosition);
        }
        setCurrentItem(preload);
        selectPage(newPosition, false);
    }

    @Override
    public final void stop() {
        // do nothing
    }

    @Override
    public final void reset() {
        // Clears the selection, sets each cached drawer to -1 and cuts pages back to the first
        // cached view. Setting the adapter again makes the pager rebuild from that single page.
        currentPage = -1;
        Iterator itor = pageCache.iterator();
        while (itor.hasNext()) {
            IndexedDrawHandler drawer = (IndexedDrawHandler) ((NormalAreaView) itor
                    .next()).drawer;
            drawer.onIndexDrawn(-1);
        }
        removeAllViews();
        pages.clear();
        pages.add(pageCache.get(0));
        pagerAdapter.setPages(pages);
        setAdapter(pagerAdapter);
    }

    @Override
    public final Rect getBounds() {
        // Returns the live Rect holding x, y, width and height.
        return bounds;
    }

    @Override
    public final View getView() {
        return this;
    }
}
