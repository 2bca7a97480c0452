/*
 * Keeps one horizontally scrolling row of expression slots, filled from the ControlPanel's list of
 * ExpressionItem objects. The row has at least as many slots as the area's column count, and each
 * slot is an EditActionView in the inherited items list. Each slot with data starts an
 * AsyncImageLoader load, and an ExpressionImageCallback later puts the decoded image in.
 * initialize must run first: it stores the layout data, sizes each slot from the area width and
 * column count, builds the views and calls setPageIndex. setPageIndex fetches the data again,
 * rebuilds the views and marks the item whose resource id matches the panel title.
 * updateScrollState shifts every slot by the scroll offset and recomputes the visible index range.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.iflytek.inputmethod.DrawableResourceIds;
import com.iflytek.inputmethod.newui.control.contract.FocusController;
import com.iflytek.inputmethod.newui.control.contract.StateListener;
import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.ExpressionItem;
import com.iflytek.inputmethod.newui.entity.data.LayoutData2;
import com.iflytek.inputmethod.newui.entity.data.ThemeResources;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.newui.view.display.EditActionView;
import com.iflytek.inputmethod.newui.view.display.KeyDisplay;
import com.iflytek.util.AsyncImageLoader;
import com.iflytek.util.BitmapUtils;

import java.util.ArrayList;

/**
 * 常用表情界面缓存
 *
 */
public final class ComboArea extends FlingScrollArea {

    /** 图片加载类 */
    private AsyncImageLoader imageLoader = null;

    /** 表情图片 */
    private Drawable faceDrawable;

    /** 常用表情中表情的list */
    private ArrayList items;

    /** 格子数目 */
    private int itemCount;

    /**
     * @see FlingScrollArea
     */
    public ComboArea(Context context, ControlPanel settings, FocusController controller) {
        super(context, settings, controller);

        // 创建表情图片
        Resources res = context.getResources();
        // The face resource is decoded once, and its drawable is shared as the background of every
        // filled slot until that slot's own image arrives.
        Bitmap b = BitmapFactory.decodeResource(res, DrawableResourceIds.face);
        faceDrawable = BitmapUtils.createBitmapDrawable(this.context, b);
        imageLoader = new AsyncImageLoader();
        imageLoader.setFixThread(true);
        imageLoader.setNeedSave(false);
    }

    /** {@inheritDoc} */
    @Override
    public final int countItems() {
        int size = 0;
        if (items != null) {
            size = items.size();
        }
        // The slot count is the larger of the column count and the data size: 7 columns and 3
        // items give 7 slots, the last 4 empty, while 10 items give 10 slots.
        return (itemCount > size) ? itemCount : size;
    }

    /** {@inheritDoc} */
    @Override
    protected final KeyDisplay createItem(int index, RectF bounds) {
        KeyDisplay candidate;
        int size = 0;
        if (items != null) {
            size = items.size();
        }
        // An index past the slot count gets a fresh view whose key data is flagged 512 with its
        // styles cleared. It is appended without text, index or bounds, and no reuse is tried.
        if (index >= ((itemCount > size) ? itemCount : size)) {
            candidate = new EditActionView(this, this.settings, dispatcher);
            LayoutData2 keyData = styleData.copyKeyData();
            keyData.setFlags(512);
            keyData.setStyles((SparseArray) null);
            candidate.bindKey(keyData, layout, pinned);
            super.items.add(candidate);
        } else {
            // Inside the slot count, a view at this position is reused after release(); otherwise
            // a new one is appended, which matches the index only when index equals
            // super.items.size().
            if (index < super.items.size()) {
                candidate = (KeyDisplay) super.items.get(index);
                candidate.release();
            } else {
                candidate = new EditActionView(this, this.settings, dispatcher);
                candidate.bindKey(styleData.copyKeyData(), layout, pinned);
                super.items.add(candidate);
            }
            LayoutData2 keyData = candidate.getKeyData();
            // The expression's position and resource id are set on the view before the name check,
            // so an item with a null name still carries them.
            if (items != null && index < items.size()) {
                ((EditActionView) candidate).setSelectedIndex(((ExpressionItem) items.get(index))
                        .getPosition());
                ((EditActionView) candidate).setLabel(((ExpressionItem) items.get(index))
                        .getResId());
            }
            // 绑定数据
            String name = null;
            if (items != null && (index >= 0 && index < items.size())) {
                ExpressionItem ei = ((ExpressionItem) items.get(index));
                name = ei.getName();
            }

            // 绑定图片
            if (name != null) {
                // A named item shows the shared face drawable now, and
                // ExpressionImageCallback.imageLoadFinished later replaces the background with the
                // loaded icon. Empty slots get index -1 and code 512 but keep flag 50, like filled
                // ones.
                keyData.setBackground(faceDrawable);
                candidate.setIndex(index);
                candidate.setCode(256);
                candidate.setFlag(50);

                candidate.setLocked(true);
                candidate.setHeld(true);
            } else {
                keyData.setText((String) null);
                keyData.setBackground((Drawable) null);
                candidate.setIndex(-1);
                candidate.setCode(512);
                candidate.setFlag(50);
            }

            // 更新绑定状态
            if (bounds != null) {
                candidate.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
            } else {
                candidate.resetPosition();
            }
        }
        return candidate;
    }

    @Override
    protected final void applyDefaultStyle() {
        // 32768 is 0x8000, one of the two bits setPageIndex checks, so this always refreshes.
        setPageIndex(32768);
    }

    /** {@inheritDoc} */
    @Override
    public final void initialize(AreaData areaData, ThemeResources layout,
            StateListener menuListener, boolean pinned) {
        // Initialize area fields.
        this.layout = layout;
        // These fields must be set before refreshList runs, since it builds items with
        // layout and pinned.
        this.pinned = pinned;
        this.areaData = areaData;
        this.menuListener = menuListener;

        // styleData is the template every slot's key data is copied from; its width is overwritten
        // below, so each copy starts with the computed slot width.
        styleData = areaData.getContent();
        // 获取modifySize的值
        ElementBounds bound = areaData.getBounds();
        Rect padding = bound.getPadding();
        // 左右内边距
        int modifySizeTopPadding = 0;
        int modifyWidthRightPadding = 0;
        if (padding != null) {
            // Only the left and right padding reduce the content width. For example, width 720
            // with padding 10 and 10 gives contentSize 700, and 7 columns make each slot 100 wide.
            modifySizeTopPadding = padding.left;
            modifyWidthRightPadding = padding.right;
        }
        contentSize = bound.getWidth() - modifySizeTopPadding - modifyWidthRightPadding;
        itemCount = bound.getColumnCount();
        float modifyScaleSize = contentSize / itemCount;
        styleData.getBounds().setWidth(modifyScaleSize);

        createDrawer();
        createAreaView();

        createController();
        // hands the drawer and the area's bounds to the area view, as FlingScrollArea does
        setupLayout(layout, pinned);
        // This first pass uses whatever items holds at this point; setPageIndex below fetches
        // fresh data and builds again.
        buildItems(layout, pinned);
        // Initialize content state.
        setPageIndex(32768);
    }
   
    /**
     * 构建候选Item
     */
    @Override
    protected final void buildItems(ThemeResources themeData, boolean pinned) {
        if (this.styleData != null) {
            focusedItem = null;
            // getColumns gives the number of groups and getPageIndex(i) the slot count of group i.
            // base adds up the earlier groups, so index runs across the whole row.
            int pageCount = getColumns();
            // 获取modifySize偏移宽度
            float modifyScaleSize = contentSize / itemCount;
            ElementBounds bounds = this.styleData.getBounds();
            bounds.setWidth(modifyScaleSize);
            Rect padding = bounds.getPadding();
            int paddingTop = (padding != null) ? padding.top : 0;
            Rect inset = bounds.getInset();
            int insetTop = 0;
            int insetLeft = 0;
            int insetRight = 0;
            int insetBottom = 0;
            if (inset != null) {
                insetTop = inset.top;
                insetLeft = inset.left;
                insetRight = inset.right;
                insetBottom = inset.bottom;
            }
            Rect modifySizePadding = areaData.getBounds().getPadding();
            int modifyPaddingTop = 0;
            int modifyPaddingLeft = 0;
            int modifyPaddingRight = 0;
            int modifyPaddingBottom = 0;
            if (modifySizePadding != null) {
                modifyPaddingTop = modifySizePadding.top;
                modifyPaddingLeft = modifySizePadding.left;
                modifyPaddingRight = modifySizePadding.right;
                modifyPaddingBottom = modifySizePadding.bottom;
            }
            for (int i = 0, base = 0; i < pageCount; i++) {
                // This local itemCount hides the field inside the loop and holds only the size of
                // group i.
                int itemCount = getPageIndex(i);
                for (int offset = 0; offset < itemCount; offset++) {
                    // Slot left edge = bounds left + index × width + left inset + area left
                    // padding, and right = left + width − right inset − right padding. With bounds
                    // left 0, width 100, insets 0 and paddings 10, index 2 spans 210 to 300.
                    int index = base + offset;
                    // 处理Item的位置。一切以layout中的modifySize为主
                    itemRect.left = bounds.getLeft() + index * bounds.getWidth() + insetLeft
                            + modifyPaddingLeft;
                    itemRect.top = paddingTop + insetTop + modifyPaddingTop;
                    itemRect.right = itemRect.left + bounds.getWidth() - insetRight
                            - modifyPaddingRight;
                    itemRect.bottom = itemRect.top  + bounds.getHeight() - insetBottom
                            - modifyPaddingBottom;
                    // The view must exist before loading starts, because the callback looks it up
                    // in super.items by index.
                    createItem(index, itemRect);
                    // 异步加载表情图片
                    if (items != null && index < items.size()) {
                        // The load key joins the icon path, the slot index and the item's key plus
                        // position with commas. ExpressionImageCallback splits it again, taking
                        // field 0 as the file path and field 1 as the slot index.
                        String iconUrl = ((ExpressionItem) items.get(index)).getIconPath();
                        // 此处增加id作为异步引擎的唯一识别
                        String key = String.valueOf(((ExpressionItem) items.get(index)).getKey())
                                + ((ExpressionItem) items.get(index)).getPosition();
                        int emotionId = ((ExpressionItem) items.get(index)).getPosition();
                        // The item's position is passed as the callback's grayscale value, so an
                        // item with a nonzero position gets a gray icon.
                        imageLoader.loadDrawable(iconUrl + "," + index + "," + key,
                                new ExpressionImageCallback(this, emotionId));
                    }
                }
                base += itemCount;
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void setPageIndex(int scrollIndex) {
        // Bit 0x8000 (this area's own refresh) or 0x10000 (flushInput: the packs were reloaded)
        // triggers a refresh.
        boolean updated = (scrollIndex & 0x18000) != 0;
        if (!updated) {
            return;
        }
        // 从数据源取回数据
        items = settings.getItems();
        // Reset and resume scroll state.
        resetScroll();
        // buildItems runs before maxOffset is computed, since it writes the slot width that
        // maxOffset multiplies.
        this.buildItems(layout, pinned);

        // 刷新空内容
        int size = 0;
        if (items != null) {
            size = items.size();
        }
        // maxOffset is the slot count times the slot width; 7 slots of width 100 give 700.
        maxOffset = ((itemCount > size) ? itemCount : size) * styleData.getBounds().getWidth();

        startIndex = 0;
        // The visible range restarts as the first itemCount slots.
        endIndex = itemCount;

        ExpressionItem selectItem = null;
        int index = 0;
        String selectResId = settings.getTitle();
        // A null or empty list selects nothing; the rebuilt empty slots are drawn as they are.
        if (items == null || items.isEmpty()) {
            areaView.invalidateArea();
            return;
        }

        // The selected item is the first whose resource id equals the panel title; if none
        // matches, the loop ends at items.size() and the first item is used instead.
        for (index = 0; index < items.size(); index++) {
            selectItem = (ExpressionItem) items.get(index);
            if (selectItem.getResId().equals(selectResId)) {
                break;
            }
        }
        if (index >= items.size()) {
            index = 0;
        }

        // Only a slot that has a view is marked. isInside gets half the column count, rounded
        // down, times the slot width, minus the slot's left edge: 7 columns, width 100 and left
        // 210 give 3 × 100 − 210 = 90.
        if (index < super.items.size()) {
            KeyDisplay candidate = (KeyDisplay) super.items.get(index);
            candidate.onHoldEnd(true);
            RectF bounds = candidate.getKeyBounds();
            isInside((int) (itemCount / 2 * bounds.width() - bounds.left), 0);
        }
        areaView.invalidateArea();
    }

    /** {@inheritDoc} */
    @Override
    protected final void updateScrollState() {
        // 刷新空内容
        int size = 0;
        if (items != null) {
            size = items.size();
        }
        // The loop below reads super.items for every i below count, so super.items must hold at least
        // count views.
        int count = ((itemCount > size) ? itemCount : size);
        // 获取modifySize的值
        ElementBounds bounds = styleData.getBounds();
        Rect padding = bounds.getPadding();
        int paddingTop = (padding != null) ? padding.top : 0;
        Rect inset = bounds.getInset();
        int insetTop = 0, insetLeft = 0, insetRight = 0, insetBottom = 0;
        if (inset != null) {
            insetTop = inset.top;
            insetLeft = inset.left;
            insetRight = inset.right;
            insetBottom = inset.bottom;
        }
        Rect modifySizePadding = areaData.getBounds().getPadding();
        int modifyPaddingTop = 0, modifyPaddingLeft = 0, modifyPaddingRight = 0, modifyPaddingBottom = 0;
        if (modifySizePadding != null) {
            modifyPaddingTop = modifySizePadding.top;
            modifyPaddingLeft = modifySizePadding.left;
            modifyPaddingRight = modifySizePadding.right;
            modifyPaddingBottom = modifySizePadding.bottom;
        }
        // Update candidates properties (like x position).
        for (int i = 0; i < count; i++) {
            KeyDisplay candidate = (KeyDisplay) super.items.get(i);
            // Each slot keeps its buildItems geometry shifted left by scrollOffset, so slot i
            // starts at bounds left + i × width + inset + padding − scrollOffset.
            float left = bounds.getLeft() + i * bounds.getWidth() + insetLeft + modifyPaddingLeft
                    - scrollOffset;
            float top = paddingTop + insetTop + modifyPaddingTop;
            float right = left + bounds.getWidth() - insetRight - modifyPaddingRight;
            float bottom = top + bounds.getHeight() -insetBottom - modifyPaddingBottom;
            candidate.setBounds(left, top, right, bottom);
        }

        // Update scrolled range.
        startIndex = (int) (scrollOffset / styleData.getBounds().getWidth());
        endIndex = (int) ((scrollOffset + contentSize) / styleData.getBounds().getWidth()) + 1;
        if (endIndex > count) {
            endIndex = count;
        }
        update();
    }

    /** {@inheritDoc} */
    @Override
    public final void layoutChildren() {
        // The image loader is recycled only when super.items is non-null.
        if (super.items != null) {
            // After the clear, the next createItem calls build new views. An image callback that
            // arrives later finds an empty list, and its index check skips it.
            super.items.clear();
            if (imageLoader != null) {
                imageLoader.recycle(); // 回收图片资源
            }
        }
    }

}
