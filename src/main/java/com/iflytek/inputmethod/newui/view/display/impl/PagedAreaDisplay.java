/*
 * Splits the word list supplied by settings into pages of KeyDisplay items, lays each page across
 * the area width, and moves focus and pages on direction keys and touch. setPageSelected computes
 * pages lazily: for up to 10 or 12 indices it has obtainItemView configure each item, measures
 * widths until the row is full, stores the page's exclusive end index in pageStarts, then places
 * and justifies the items. currentIndex picks the page, and getFirstIndex and getLastIndex turn it
 * into the item range used by navigation. clearPages drops stored page ends so they are
 * recomputed; setPageIndex does this and reloads page 0.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.iflytek.inputmethod.DimenResIds;
import com.iflytek.inputmethod.DrawableResourceIds;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.newui.control.contract.FocusController;
import com.iflytek.inputmethod.newui.control.contract.StateListener;
import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.KeyStyleData;
import com.iflytek.inputmethod.newui.entity.data.LayoutData2;
import com.iflytek.inputmethod.newui.entity.data.MultiStyleData;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.data.ThemeResources;
import com.iflytek.inputmethod.newui.view.control.impl.DirectionListener;
import com.iflytek.inputmethod.newui.view.control.impl.GestureListener;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;
import com.iflytek.inputmethod.newui.view.display.KeyDisplay;
import com.iflytek.inputmethod.newui.view.display.api.AreaDisplay;
import com.iflytek.inputmethod.newui.view.display.api.PageController;
import com.iflytek.inputmethod.newui.view.display.api.PageScrollListener;
import com.iflytek.inputmethod.newui.view.skin.SkinBitmapCache;
import com.iflytek.inputmethod.newui.view.skin.SkinLayoutUtils;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.newui.view.skin.SkinStore;
import com.iflytek.inputmethod.newui.view.skin.SymbolDataProvider;
import com.iflytek.inputmethod.process.ImeEnvironment;

import java.util.ArrayList;

/**
 * 多个Item分页展示的区域viewController。<br>
 * 该分页可以是单个item。
 */
public class PagedAreaDisplay extends BaseAreaDisplay2 implements DirectionListener, PageController {
    /**
     * Index of the first item on the page being laid out; obtainItemView gives that item
     * doubleUnitSize padding instead of unitSize. Stays -1 until setPageSelected lays out its
     * first page.
     */
    private int focusIndex = -1;
    /**
     * Set to -1 by clearPages; hasNext and hasPrevious both report false while it is negative.
     */
    protected int currentIndex;// 当前选择页号
    /**
     * Exclusive end index of each computed page, in page order: page p spans from pageStarts[p-1]
     * (or 0) up to pageStarts[p]. For example [10, 18] means page 0 holds items 0-9 and page 1
     * items 10-17. Only setPageSelected appends to it and only clearPages empties it.
     */
    protected ArrayList<Integer> pageStarts = new ArrayList<Integer>();
    protected GestureListener gestureListener;
    /**
     * When true, setPageSelected spreads leftover row width over every item of a page except the
     * first.
     */
    protected boolean justifyEnabled;
    /**
     * Pixel sizes from the 8dip dimension, truncated to int: unitSize is the normal item padding
     * and the justify unit, doubleUnitSize the focused item's padding, quadUnitSize the slack
     * threshold for capping justification.
     */
    private int unitSize, doubleUnitSize, quadUnitSize;
    protected GestureDetector gestureDetector;
    protected LayoutData2 areaData2;

    public PagedAreaDisplay(Context context, ControlPanel settings,
                            FocusController dispatcher) {
        super(context, settings, dispatcher);
        Resources res = context.getResources();
        unitSize = (int)res.getDimension(DimenResIds.dimen_8dip);
        doubleUnitSize = unitSize * 2;
        quadUnitSize = unitSize * 4;
        justifyEnabled = true;
    }

    @Override
    protected final void createDrawer() {

    }

    @Override
    protected void createAreaView() {
        // setupLayout, clearPages, scrollToPage, setFlipEnabled, setLoopEnabled and handleTouch
        // cast areaView to PageScrollListener or PageAreaView, so it must remain a PageAreaView.
        areaView = new PageAreaView(context, 0);
    }

    // 准备item的样式
    private void prepareItemStyle(LayoutData2 itemData, int itemType){
        // Makes sure the item's special style exists before use: created with flags 272 if
        // missing, text size from contact_tel_size when 0, text colour from the area's main key
        // text style (black if none) when 0, and contact_tel_rect margins on all sides when bounds
        // are missing. itemType 1 then gets the IMAGE_CONTACT drawable or, failing that, a text
        // string; 8 gets the cloud_small drawable; any other value disables the style.
        MultiStyleData style = itemData.getSpecialItem();
        if (style == null){
            style = new MultiStyleData();
            style.setFlags(272);
            itemData.addFuncItem(style);
        }

        StyleData superStyle = style.getStyle();
        if (superStyle == null){
            superStyle = new StyleData();
            style.setStyle(superStyle);
        }

        if (superStyle.getTextSize() == 0){
            superStyle.setTextSize((int)(context.getResources().getDimension(DimenResIds.contact_tel_size)));
        }

        if (superStyle.getTextColor() == 0){
            KeyStyleData keyStyle = areaData2.getMainKey();
            int color = Color.BLACK;
            if (keyStyle != null && keyStyle.getTextStyle() != null){
                color = keyStyle.getTextStyle().getTextColor();
            }

            superStyle.setTextColor(color);
        }

        // 配置rect
        ElementBounds superDisplay = style.getBounds();
        if (superDisplay == null){
            superDisplay = new ElementBounds();

            int dim = (int)(context.getResources().getDimension(DimenResIds.contact_tel_rect));
            superDisplay.setMargin(new Rect(dim, dim, dim, dim));
            style.setBounds(superDisplay);
        }

        // 明确设为可用
        style.setEnabled(true);

        if (itemType == 1){
            // 配置上标，先试图从皮肤中获取
            SkinBitmapCache.getInstance();
            Drawable d = null;

            // The symbol provider is tried before the skin store, and either may be null; the
            // string resource is used only when neither returns a drawable.
            SymbolDataProvider sdp = SkinManager.getInstance().getSymbolProvider();
            if (sdp != null) {
                d = sdp.getDrawable("IMAGE_CONTACT", false);
            }
            if (d == null) {
                SkinStore store = SkinManager.getInstance().getSkinStore();
                if (store != null) {
                    d = store.getDrawable("IMAGE_CONTACT", false);
                }
            }

            style.setDrawable(d);

            // 如果d为null,需要配置text
            if (d == null){
                String text = context.getString(ResourceIds.word_contact_superscript_text);
                style.setText(text);
            }

        }else if (itemType == 8){
            Drawable d = context.getResources().getDrawable(DrawableResourceIds.cloud_small);
            style.setDrawable(d);
        }else{
            style.setEnabled(false);
        }
    }

    /**
     * Flag given in obtainItemView to each non-shift item that has data; subclasses can override
     * it.
     */
    protected int getItemType() {
        return 101;
    }

    // 获取该item对应的view.方法由子类进行扩展
    protected KeyDisplay obtainItemView(int gridIndex, RectF dynamicBounds) {
        // Reuses the KeyDisplay stored at gridIndex after releasing its old state, or creates one
        // bound to a copy of the area's content layout and appends it. Because a new item goes to
        // the end of items rather than to gridIndex, callers must request indices in increasing
        // order without gaps, as setPageSelected does from page 0 onward.
        KeyDisplay item;
        if (gridIndex < items.size()) {
            item = (KeyDisplay)items.get(gridIndex);
            item.release();
        } else {
            item = new KeyDisplay(this, settings, dispatcher);
            item.bindKey(areaData2.copyLayout(), layout, pinned);
            this.items.add(item);
        }

        LayoutData2 keyContent = item.getKeyData();

        // 下标为负时没有对应的数据
        int func = 0;
        // Negative indices have no word. For an index at or past the count, hasPageAt asks
        // settings for more words, and flags are read only if the index is then in range;
        // otherwise func stays 0.
        if (gridIndex >= 0) {
            if (gridIndex >= countItems()) {
                hasPageAt(countItems());
            }
            if (gridIndex < countItems()) {
                func = settings.getWordFlags(gridIndex);
            }
        }

        MultiStyleData mainData = keyContent.getInputItem();
        if (mainData != null) {
            // isHard is true outside soft-keyboard mode; only in soft-keyboard mode does the digit
            // label get default margins and its text.
            boolean isHard =  ImeEnvironment.getInstance().isSoftKeyboardMode() ? false : true;
            mainData.setEnabled(settings.isDigitHintEnabled());
            if (!isHard){
                ElementBounds superRule = mainData.getBounds();
                if (superRule == null){
                    superRule = new ElementBounds();
                    mainData.setBounds(superRule);
                }
                if (superRule.getMargin() == null){
                    int dim = (int)(context.getResources().getDimension(DimenResIds.contact_tel_rect));
                    superRule.setMargin(new Rect(dim, dim, dim, dim));
                }
                // Example: on a page starting at 10, gridIndex 14 gives 5 and gridIndex 19 gives
                // 10, which is shown as "0".
                int num = gridIndex - getFirstIndex(currentIndex) + 1;
                if (num == 10){ // 第10项显示为0
                    num = 0;
                }
                mainData.setText(String.valueOf(num));
            }
        }

        // Both the very first word and every item with flags 1114120 are marked with markModeTwo.
        if (gridIndex == 0 || func == 1114120) {
            keyContent.markModeTwo();
        }

        String itemName = null;
        if (gridIndex >= 0) {
            if (gridIndex >= countItems()) {
                hasPageAt(countItems());
            }
            if (gridIndex < countItems()) {
                itemName = settings.getWordText(gridIndex);
            }
        }

        // The low bit selects the contact style; 1114120 is even, so it reaches the cloud branch,
        // while 2097153 is odd and also gets the contact style. Otherwise a special style left
        // enabled by an earlier use of a reused item is switched off.
        MultiStyleData supplyStyle = keyContent.getSpecialItem();
        if ((func & 1) == 1){
            // 联系人
            prepareItemStyle(keyContent, 1);
        }else if (func == 1114120){
            // 云
            prepareItemStyle(keyContent, 8);
        }else{
            if (supplyStyle != null){
                supplyStyle.setEnabled(false);// 取消默认的联系人
            }
        }

        // 第二项为空串时显示云图标
        Drawable cloudDraw = null;
        if (gridIndex == 1 && itemName != null && itemName.equals("")){
            cloudDraw = SkinBitmapCache.getInstance().getCloudDrawable();
        }

        // A null word with no cloud drawable means the index has no word: the item gets index -1,
        // code 512 and flag 1. An empty word at index 1 still counts as data through its cloud
        // drawable.
        if (itemName != null || cloudDraw != null) {// 有显示数据
            keyContent.setText(itemName);
            keyContent.setBackground(cloudDraw);

            item.setIndex(gridIndex);
            int flag = 1;
            int itemType = getItemType();
            // Items with func 2097153 keep flag 1 and get main key width -1110; other items with a
            // main key style get width 0 and the getItemType flag, as do items without one. Code
            // 512 marks the cloud-drawable case, 256 an ordinary word.
            boolean shift = func == 2097153;

            KeyStyleData mainStyle = keyContent.getMainKey();
            if (mainStyle != null) {
                if (shift) {
                    mainStyle.setWidth(-1110);
                } else {
                    mainStyle.setWidth(0);
                    flag = itemType;
                }
            } else {
                flag = itemType;
            }

            item.setFlag(flag);
            if (cloudDraw != null){
                item.setCode(512);
            }else{
                item.setCode(256);
            }

            // Lock and hold states come from the isFillEnabled and isSpanEnabled hooks, true and
            // false by default.
            item.setLocked(isFillEnabled());
            item.setHeld(isSpanEnabled());
        } else {// 无显示数据
            keyContent.setText((String)null);
            keyContent.setBackground((Drawable)null);

            item.setIndex(-1);
            item.setCode(512);
            item.setFlag(1);
        }

        // With explicit bounds the item is placed directly. Otherwise the padding target is
        // doubleUnitSize for focusIndex and unitSize for the rest, and clearDirty runs only when
        // the padding actually changes, before resetPosition.
        if (dynamicBounds != null){
            // 明确指定位置时直接设置
            item.setBounds(dynamicBounds.left, dynamicBounds.top, dynamicBounds.right, dynamicBounds.bottom);
        }else{
            int padding = keyContent.getPadding();
            int target = gridIndex == focusIndex ? doubleUnitSize : unitSize;
            if (padding != target){// 填充变化，应重写设置
                keyContent.setPadding(target);
                keyContent.clearDirty();
            }
            item.resetPosition();
        }

        return item;
    }

    /**
     * 从区域配置中获取元素间隔的布局信息，宽高未配置时进行补全
     */
    @Override
    public final ElementBounds getLayoutData() {
        StyleData sd = areaData.getSelectedStyle();
        ElementBounds ed = areaData.getOrCreateLayoutHelper();

        // Nothing is filled when the selected style or the helper is null. The width filled here
        // becomes the spacing between items in setPageSelected: the background's intrinsic width,
        // or 1 when only a background colour is set.
        if (sd != null && ed != null){
            if (ed.getWidth() <= 0){
                if (sd.getBackground() != null){
                    // 优先使用skin with
                    ed.setWidth(sd.getBackground().getIntrinsicWidth());
                }else if (sd.getBackgroundColor() != 0){
                    ed.setWidth(1.0f);
                }
            }

            // Example: area height 120 with padding top 10 and bottom 6 gives a height of 104;
            // without padding the full height is used.
            if (ed.getHeight() <= 0){
                ElementBounds itemBounds = getAreaData();
                Rect padding = itemBounds.getPadding();
                int padTop = 0, padBottom = 0;
                if (padding != null){
                    padTop = padding.top;
                    padBottom = padding.bottom;
                }
                ed.setHeight(itemBounds.getHeight() - padTop - padBottom);
            }
        }

        return ed;
    }

    @Override
    public final int getRows() {
        // Returns the index of the current page's first item, via getFirstIndex.
        return getFirstIndex(currentIndex);
    }

    @Override
    public int getColumns() {
        return 1;
    }

    @Override
    public void initialize(AreaData areaData, ThemeResources themeData,
                           StateListener stateListener, boolean cacheEnabled) {
        // areaData2 is assigned before super.initialize, so obtainItemView and prepareItemStyle
        // find it set if that call reaches them.
        this.areaData2 = areaData.getContent();
        super.initialize(areaData, themeData, stateListener, cacheEnabled);
    }

    public final void onPageScrolled(boolean forward, boolean animated, int page) {
    }

    /**
     * 初始化皮肤区域的样式
     */
    @Override
    protected final void setupLayout(ThemeResources themeData, boolean cacheEnabled){
        // Without theme data the layout state is cleared. The view is given this controller as its
        // handler before the normal style is applied.
        int state = areaData.getAreaAttributes();

        if (themeData != null) {
            layoutState = themeData.getLayoutState(state, cacheEnabled);
        } else {
            layoutState = null;
        }

        // 执行皮肤对于区域的其他操作
        PageScrollListener root = (PageScrollListener)areaView;
        root.setHandler(this);
        areaView.applyStyle(areaData.getNormalStyle(), themeData, areaData.getAreaAttributes(), cacheEnabled, areaData.getAreaBounds());
    }

    /**
     * Computes pages one by one from 0 until the last stored end index reaches the item count,
     * reporting each range to settings; scrollToPage uses it in cyclic mode so wrapping can reach
     * the last page.
     */
    protected final void ensureAllPages() {
        if (countItems() > 0) {
            for (int i = 0; pageStarts.isEmpty() || pageStarts.get(pageStarts.size() - 1) < countItems(); i++) {
                setPageSelected(i, true);
            }
        }
    }

    /**
     * 计算直到指定页为止的各页范围，并排布页内元素
     */
    @Override
    public boolean setPageSelected(int num, boolean animated) {
        // A page already computed is only re-announced to settings with its stored end index;
        // nothing is laid out again.
        if (num < pageStarts.size()) {// 该页面数据已经初始化，无需加载
            notifyRangeChanged(num, pageStarts.get(num));
            return true;
        }
        if (areaData == null || settings == null || areaData2 == null){
            return false;
        }

        // 根据区域宽度将元素拆分为多页
        ElementBounds area = areaData.getAreaBounds();

        float w = area.getWidth();

        // 扣除区域的内边距
        Rect padding = area.getPadding();
        int paddingLeft, paddingRight, paddingTop, paddingBottom;
        paddingLeft = paddingRight = paddingTop = paddingBottom = 0;

        if (padding != null){
            paddingLeft = padding.left;
            paddingRight = padding.right;
            paddingTop = padding.top;
            paddingBottom = padding.bottom;
        }
        w -= paddingLeft + paddingRight;

        // With no usable width or no items, no page is added and false is returned.
        if (w <= 0.0f){
            return false;
        }

        if (countItems() == 0) {// 无元素可加载
            // the keys of an emptied strip let go of the focus, so SPACE finds no candidate to take
            for (Object item : items) {
                ((KeyDisplay) item).reset();
            }
            return false;
        }

        // Computation resumes after the last stored page, so every page up to num is built in
        // order; asking for page 3 with two pages stored builds pages 2 and 3.
        int lastPageAnchor = pageStarts.size();

        // spacing is added once for every item, including the first, when measuring.
        float spacing = 0;// 取适当的间隔(相邻元素间隔)
        ElementBounds layout = getLayoutData();
        if (layout != null){
            spacing = layout.getWidth();
        }

        int total = countItems();
        if (total <= 0){
            return false;
        }

        for(int p = lastPageAnchor; p <= num; p++){

            int startAnchor = p > 0 ? pageStarts.get(p - 1) : 0;
            // PAGE_SIZE caps the items per page: 10 in soft-keyboard mode or compact layout,
            // otherwise 12; fewer are taken when the width runs out.
            int PAGE_SIZE = 10;
            if (!ImeEnvironment.getInstance().isSoftKeyboardMode()){
                if (!SkinManager.getInstance().isCompactLayout()){
                    PAGE_SIZE = 12;
                }
            }

            int endRange = startAnchor + PAGE_SIZE;
            int endAnchor = Math.min(total, endRange);
            // Set before the items are obtained so the page's first item gets the wider padding.
            focusIndex = startAnchor;

            // 测量本页能容纳的元素
            int index = startAnchor;
            float yard = 0;

            while (index < endAnchor) {
                KeyDisplay keyDisplay = obtainItemView(index, null);
                // 计算单元格所占的宽度
                ElementBounds itemData = keyDisplay.getAreaData();

                // inc is the running row width: each item adds its width, the spacing and its left
                // and right margins.
                float inc = itemData.getWidth() + yard + spacing;

                // 计算边距
                if (itemData.getMargin() != null){
                    inc += itemData.getMargin().left + itemData.getMargin().right;
                }

                // The 0.1 tolerance and int truncation let a row overshoot slightly: with w 300,
                // inc 301.05 still fits but 301.1 breaks. Example with 80-wide items, spacing 10
                // and no margins: inc runs 90, 180, 270, then 360 breaks, so three items fit and
                // yard is 270.
                if ((int)(inc - 0.1f) > (int)w) {
                    break;
                }

                yard = inc;

                index++;
                // When the last known word is consumed, more are requested; if any arrive, total
                // and the page limit are refreshed so the page keeps filling.
                if ((index >= total) // 数据不足，填充
                    && hasPageAt(total)) {
                    total = countItems();
                    endAnchor = Math.min(total, endRange);
                }
            }

            int rangeCount = index - startAnchor;// 可容纳的字符数
            if (rangeCount > 0){
                pageStarts.add(index); // 添加分页

                // Leftover width is split over the gaps and added to every item after the first,
                // capped at 2 * unitSize per item when the slack exceeds that cap by more than
                // quadUnitSize. Continuing the example with unitSize 8: remain 30, cap 48, 30 - 48
                // is not above 32, so extra is 15. With remain 200 the cap applies and extra
                // becomes 48 / 2 = 24.
                float remain = w - yard;// 剩余可填充空间
                float extra = 0;
                if (rangeCount > 1 && justifyEnabled) {
                    int max = unitSize * rangeCount * 2;
                    if (remain - max > quadUnitSize) {// 剩余空间过大时只按上限分配
                        remain = max;
                    }
                    extra = remain / (rangeCount - 1);
                }

                float tmpStartX = paddingLeft;
                float tmpStartY = paddingTop;
                float tmpEndY = area.getHeight() - paddingBottom;

                // Items run from paddingLeft, each shifted by its left margin; the next starts
                // after this item's right edge, right margin and spacing. With the example numbers
                // the three items span 0-80, 90-185 and 195-290, all at full height minus vertical
                // padding.
                for (int i = startAnchor; i < index; i++) {
                    KeyDisplay keyDisplay = (KeyDisplay)items.get(i);
                    ElementBounds itemConfig = keyDisplay.getAreaData();
                    float itemWidth = itemConfig.getWidth();
                    int left = 0;
                    int right = 0;
                    if (itemConfig.getMargin() != null){
                        left = itemConfig.getMargin().left;
                        right = itemConfig.getMargin().right;
                    }
                    float itemLeft = tmpStartX + left;
                    float itemRight;
                    if (i == startAnchor) {
                        itemRight = itemLeft + itemWidth;
                    } else {
                        itemRight = itemLeft + itemWidth + extra;
                    }
                    keyDisplay.setBounds(itemLeft, tmpStartY, itemRight, tmpEndY);
                    tmpStartX = right + itemRight + spacing;
                }
            } else {// 单个元素的宽度大于区域宽度，则直接将item宽度填充满整个区域
                // Advancing index by one gives the oversized item a page to itself, so pagination
                // still moves forward.
                index++;
                pageStarts.add(index);

                KeyDisplay keyDisplay = (KeyDisplay)items.get(startAnchor);
                ElementBounds ed = keyDisplay.getAreaData();
                int tmpLeft = 0, tmpRight = 0;
                if (ed.getMargin() != null){
                    tmpLeft = ed.getMargin().left;
                    tmpRight = ed.getMargin().right;
                }

                float tmpStartX = tmpLeft + paddingLeft;

                keyDisplay.setBounds(tmpStartX, paddingTop, paddingLeft + w - tmpRight, area.getHeight() - paddingBottom);
            }

            // animated controls whether each newly built page's range is reported to settings.
            if (animated){
                notifyRangeChanged(p, index);
            }
        }

        return true;
    }

    @Override
    public boolean onDirection(OnKeyActionListener.Direction direction) {
        return false;
    }

    @Override
    public final boolean canMove(OnKeyActionListener.Direction direction, RectF anchor) {
        // The current page spans startAnchor inclusive to lastIndex exclusive; both are -1 when
        // the page is not computed, and then no move is possible.
        int startAnchor = getFirstIndex(currentIndex);
        int lastIndex = getLastIndex(currentIndex);

        if (items.size() == 0 || startAnchor < 0 || lastIndex < 0) {
            return false;
        }

        // Without an anchor this area takes hover focus directly.
        if (anchor == null) {
            // 如果没有初始位置，则直接选择可用的第一个
            KeyDisplay keyDisplay = (KeyDisplay)items.get(startAnchor);
            keyDisplay.isLocked();
            dispatcher.setHoverView(this);
            return true;
        }

        // The anchor centre is in this area's local coordinates; adding the area's x and y tests
        // it against the area's own bounds, and centres outside are left to the base class.
        float x = anchor.centerX();
        float y = anchor.centerY();
        ElementBounds cfg = getAreaData();

        if (!SkinLayoutUtils.contains(cfg, (int)(x + cfg.getX()), (int)(y + cfg.getY()))) {
            return super.canMove(direction, anchor);
        }

        // The first touch-enabled item on the page containing the centre is the starting item; if
        // none contains it, there is no move.
        int i = startAnchor;
        for (; i < lastIndex; i++) {
            KeyDisplay keyDisplay = (KeyDisplay)items.get(i);
            if (!keyDisplay.isTouchEnabled()) continue;
            if (SkinLayoutUtils.contains(keyDisplay.getAreaData(), (int)x, (int)y)) break;
        }
        if (i >= lastIndex) {
            i = -1;
        }
        if (i < 0) return false;

        // LEFT past the first item flips back a page and then takes index startAnchor - 1, the
        // item just before this page.
        if (direction == OnKeyActionListener.Direction.LEFT) {
            if (--i < startAnchor) {
                if (!setLoopEnabled(true)) {
                    return false;
                }
            }
            KeyDisplay newCurrent = (KeyDisplay)items.get(i);
            newCurrent.isLocked();
            dispatcher.setHoverView(this);
            return true;
        }

        // RIGHT past the last item flips forward a page and takes index lastIndex, the item just
        // after this page.
        if (direction == OnKeyActionListener.Direction.RIGHT) {
            if (++i >= lastIndex) {
                if (!setFlipEnabled(true)) {
                    return false;
                }
            }
            KeyDisplay newCurrent = (KeyDisplay)items.get(i);
            newCurrent.isLocked();
            dispatcher.setHoverView(this);
            return true;
        }

        // For UP and DOWN a nearest item in the area gets hover only when its isLocked returns
        // true.
        AreaDisplay nearest = findNearestItem(direction, anchor);
        if (nearest != null) {
            if (nearest.isLocked()) {
                dispatcher.setHoverView(this);
                return true;
            }
            return false;
        }

        // With no nearest item, UP flips back without cycling and hands the base class a rectangle
        // with the current item's x and width placed just below the area's height; DOWN flips
        // forward and places it just above the top edge.
        if (direction == OnKeyActionListener.Direction.UP) {
            if (setLoopEnabled(false)) {
                KeyDisplay keyDisplay = (KeyDisplay)items.get(i);
                RectF bounds = new RectF();
                bounds.left = keyDisplay.getAreaData().getX();
                bounds.right = bounds.left + keyDisplay.getAreaData().getWidth();
                bounds.top = getAreaData().getHeight();
                bounds.bottom = keyDisplay.getAreaData().getHeight() + bounds.top;

                return super.canMove(direction, bounds);
            }
            return false;
        }

        if (direction == OnKeyActionListener.Direction.DOWN) {
            if (setFlipEnabled(false)) {
                KeyDisplay keyDisplay = (KeyDisplay)items.get(i);
                RectF bounds = new RectF();
                bounds.left = keyDisplay.getAreaData().getX();
                bounds.right = bounds.left + keyDisplay.getAreaData().getWidth();
                bounds.bottom = 0;
                bounds.top = bounds.bottom - keyDisplay.getAreaData().getHeight();

                return super.canMove(direction, bounds);
            }
            return false;
        }

        return false;
    }

    /**
     * Page 0, or any page while none are stored, starts at 0; page p up to the stored count starts
     * at pageStarts[p-1]; others give -1. With [10, 18]: page 1 gives 10, page 2 gives 18, page 3
     * gives -1.
     */
    @Override
    public final int getFirstIndex(int pageNum) {
        int start = -1;
        if (pageNum >= 0){
            if (pageNum == 0 || pageStarts.size() == 0) {
                start = 0;
            } else if (pageNum <= pageStarts.size()) {
                start = pageStarts.get(pageNum - 1);
            }
        }

        return start;
    }

    /**
     * Exclusive end index of a computed page, or -1 for negative or not yet computed pages.
     */
    @Override
    public final int getLastIndex(int pageNum) {
        if (pageNum < 0 || pageStarts.size() == 0 || pageNum >= pageStarts.size()) {
            return -1;
        }
        return pageStarts.get(pageNum);
    }

    /**
     * Item count of a computed page: with [10, 18], page 0 has 10 and page 1 has 8; 0 for any
     * other page.
     */
    @Override
    public final int getPageAt(int pageNum) {
        if (pageNum >= 0 && pageNum < pageStarts.size()) {
            if (pageNum > 0) {
                return pageStarts.get(pageNum) - pageStarts.get(pageNum - 1);
            }
            return pageStarts.get(pageNum);
        }
        return 0;
    }

    @Override
    public final int getPageCount() {
        // Returns the current page's exclusive end index, via getLastIndex.
        return getLastIndex(currentIndex);
    }

    @Override
    public int getPageIndex(int key) {
        // key is ignored; the result is the current page's item count.
        return getPageAt(currentIndex);
    }

    /**
     * Releases the items, stops and resets the view, forgets all page ends and sets currentIndex
     * to -1, so nothing reports a next or previous page until a page is selected again.
     */
    final public void clearPages() {
        release();
        PageScrollListener view = (PageScrollListener)areaView;
        view.stop();
        view.reset();
        pageStarts.clear();
        currentIndex = -1;
    }

    @Override
    public boolean setFlipEnabled(boolean cyclic) {
        // Flips forward only when hasPrevious reports a later page: scrollToPage builds it without
        // notifying the view, then the view animates forward; cyclic is passed through.
        if (hasPrevious()) {
            scrollToPage(++currentIndex, false);
            PageScrollListener view = (PageScrollListener)areaView;
            view.flipForward(cyclic, currentIndex);

            return true;
        }

        return false;
    }

    @Override
    public boolean setLoopEnabled(boolean cyclic) {
        // Backward counterpart, gated by hasNext.
        if (hasNext()) {
            scrollToPage(--currentIndex, false);
            PageScrollListener view = (PageScrollListener)areaView;
            view.flipBackward(cyclic, currentIndex);
            return true;
        }

        return false;
    }

    @Override
    public final void scrollToPage(int num, boolean anim) {
        // Cyclic mode builds all pages if none are stored and wraps: below 0 goes to the last
        // page, at or past the count to page 0. Otherwise num is stored as given and pages through
        // num are built.
        if (isCyclic()) {
            if (pageStarts.isEmpty()) {
                ensureAllPages();
            }
            if (num < 0) {
                currentIndex = pageStarts.size() - 1;
            } else if (num >= pageStarts.size()) {
                currentIndex = 0;
            } else {
                currentIndex = num;
            }
        } else {
            currentIndex = num;
            setPageSelected(num, true);
        }
        if (anim) {
            PageScrollListener pager = (PageScrollListener)areaView;
            pager.onPageChanged(currentIndex);
        }
        if (isAnimated()) {
            isLocked();
        }
        areaView.invalidateArea();
    }

    @Override
    public final boolean hasNext() {
        // True for any page above 0; on page 0 only in cyclic mode with more than one page; false
        // for -1.
        if (currentIndex <= 0 && (currentIndex != 0 || !isCyclic() || pageStarts.size() <= 1)) {
            return false;
        }

        return true;
    }

    @Override
    public final boolean hasPrevious() {
        // Reports whether a page follows the current one: in cyclic mode whenever there are
        // several pages, otherwise when the current page is computed and ends below the word
        // count. If it ends exactly at the count, more words are requested once; with [10] and 10
        // words, fetching up to 15 makes it true.
        if (currentIndex < 0) {
            return false;
        }
        if (isCyclic()) {
            return pageStarts.size() > 1;
        }

        if (pageStarts.size() > currentIndex) {
            int size = countItems();
            int start = pageStarts.get(currentIndex);
            if (start < size) {
                return true;
            }
            if (hasPageAt(size)) {
                return start < countItems();
            }
            return false;
        }

        return false;
    }

    @Override
    public final StyleData getStyleData() {
        return areaData.getSelectedStyle();
    }

    @Override
    public final void invalidate() {
        super.invalidate();
        if (areaView instanceof PageAreaView){
            ((PageAreaView)areaView).invalidateArea();
        }
    }

    /**
     * Defaults to false; overriding it makes scrollToPage wrap and hasNext and hasPrevious depend
     * only on the page count.
     */
    protected boolean isCyclic() {
        // 是否支持循环翻页
        return false;
    }

    @Override
    public void setPageIndex(int num) {
        // Either bit 0x01 or 0x100 triggers a full reload starting at page 0 with the view
        // notified; applyDefaultStyle passes 257, which has both bits set.
        if ((num & 0x01) != 0 || (num & 0x100) != 0) { // 再次加载Word
            clearPages();
            scrollToPage(0, true);
        }
    }

    @Override
    public void notifyDataChanged() {
        layoutChildren();

        settings.sendKeyCode(-1115, 11);
    }

    @Override
    public boolean handleTouch(MotionEvent me) {
        PageAreaView v = (PageAreaView)areaView;
        // When the page view intercepts the gesture, pending messages are cancelled; a MOVE is
        // consumed here, and other actions reach the base class rewritten as CANCEL.
        if (v.interceptTouch(me)) {
            controller.cancelPendingMessages();
            if (me.getAction() != MotionEvent.ACTION_MOVE) {
                me.setAction(MotionEvent.ACTION_CANCEL);
            } else {
                return true;
            }
        }
        return super.handleTouch(me);
    }

    @Override
    protected void applyDefaultStyle() {
        setPageIndex(257);
    }

    /**
     * Both callers pass the page's exclusive end index as start.
     */
    protected void notifyRangeChanged(int num, int start) {
        settings.setPageRange(num, start);
    }

    @Override
    public int countItems() {
        // Read live from settings, so it can grow after hasPageAt.
        return settings.getWordCount();
    }

    protected boolean isFillEnabled() {
        return true;
    }

    protected boolean isSpanEnabled() {
        return false;
    }

    protected boolean isAnimated() {
        return true;
    }

    /**
     * Callers re-read countItems only when this returns true.
     */
    protected boolean hasPageAt(int newCount) {
        return settings.requestMore(newCount);
    }
}
