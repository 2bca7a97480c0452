/*
 * Groups logo entries for one menu section and decides which of them are visible for a given input
 * state. The data constructor turns every layout of every child keyboard into a LogoItem and keeps
 * only those that have a logo. It then combines the main-key states of the kept layouts into one
 * state set. applyFilter rebuilds the visible list when the state changes, rescales icon sizes
 * when the single-hand ratio changes, and records the state it was given. getVisibleItems falls
 * back to the checked entries when no filter has run yet.
 */
package com.iflytek.inputmethod.newui.view.menu.layout.item;

import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.entity.data.KeyStyleData;
import com.iflytek.inputmethod.newui.entity.data.KeyboardData;
import com.iflytek.inputmethod.newui.entity.data.LayoutData2;
import com.iflytek.inputmethod.newui.entity.data.MenuItemData;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateSet;
import com.iflytek.inputmethod.newui.entity.state.impl.ModeStateSetImpl;
import com.iflytek.inputmethod.newui.view.menu.MenuItem;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.util.CalculateUtils;

import java.util.ArrayList;

/**
 * Wrapper of LogoItem.
 */
public final class LogoItemGroup extends MenuItem {
    private String title2;
    /**
     * Holds all entries. It stays null when no layout produced a logo; getCount then reports 0 and
     * getVisibleItems returns null.
     */
    private ArrayList items;
    /**
     * Created lazily, then cleared and refilled, so getVisibleItems returns the same list instance
     * across filters.
     */
    private ArrayList visibleItems;
    /**
     * Filter state holder.
     */
    private ModeState filterState;
    /**
     * Logo icon show rule.
     */
    private ModeStateSet stateRule;
    /**
     * Logo icon scale ratio, used to recalculate icon size.
     */
    private float scale = -1;

    /**
     * Casts each child to KeyboardData and each collected item to LayoutData2. stateRule stays
     * null when no kept layout has a main-key state.
     */
    public LogoItemGroup(MenuItemData data) {
        ArrayList keys = data.getChildren();
        if (null != keys && !keys.isEmpty()) {
            ArrayList states = new ArrayList();
            ArrayList keyList;
            LogoItem logoItem;
            for (Object key : keys) {
                keyList = ((KeyboardData) key).collectItems();
                if (null != keyList && !keyList.isEmpty()) {
                    for (Object item : keyList) {
                        LayoutData2 layout = (LayoutData2) item;
                        logoItem = new LogoItem(layout);
                        if (logoItem.hasLogo()) {
                            if (null == items) {
                                items = new ArrayList();
                            }
                            items.add(logoItem);
                            KeyStyleData styleData = layout.getMainKey();
                            if (null != styleData) {
                                ModeState state = styleData.getKeyState();
                                if (null != state) {
                                    states.add(state);
                                }
                            }
                        }
                    }
                }
            }
            if (!states.isEmpty()) {
                stateRule = new ModeStateSetImpl((ModeState[]) states.toArray(new ModeState[0]));
            }
        }
        title2 = data.getTitle();
    }

    /**
     * Stores the given list as is; filterState and stateRule stay null.
     */
    public LogoItemGroup(ArrayList items, String title2) {
        this.items = items;
        this.title2 = title2;
    }

    /**
     * Filter logo items.
     */
    public final void applyFilter(ModeState state) {
        if (null != items) {
            // Skips the rebuild when the previous state matches the new one. A null previous
            // state, as on the first call, always forces a rebuild.
            if (null == filterState || !filterState.matches(state)) {
                if (null == visibleItems) {
                    visibleItems = new ArrayList();
                } else {
                    visibleItems.clear();
                }
                ModeStateSet stateSet;
                for (Object item : items) {
                    LogoItem logoItem = (LogoItem) item;
                    if (null != logoItem) {
                        stateSet = logoItem.getStateRule();
                        // An entry without a state rule is visible in every state.
                        if (null == stateSet || stateSet.contains(state)) {
                            visibleItems.add(logoItem);
                        }
                    }
                }
            }
            // Icons keep their intrinsic size unless single-hand mode is on, where they shrink by
            // the input layout ratio. For example, a 96x64 icon with a ratio of 0.75 becomes
            // 72x48.
            float scale = 1;
            if (ImeEnvironment.getInstance().isSingleHandEnabled()) {
                scale = ImeEnvironment.getInstance().getInputLayoutRatio();
            }
            // Resizing is skipped when the ratio is unchanged or nothing is visible. In the second
            // case this.scale keeps its old value, so a later call still resizes.
            if (!CalculateUtils.isEqualValue(scale, this.scale)
                    && null != visibleItems && !visibleItems.isEmpty()) {
                Drawable drawable = null;
                for (Object item : visibleItems) {
                    LogoItem logoItem = (LogoItem) item;
                    if (null != logoItem) {
                        drawable = logoItem.getDrawable();
                        if (null != drawable) {
                            // The cast truncates, so 50 * 0.75 = 37.5 gives 37.
                            int w = (int) (drawable.getIntrinsicWidth() * scale);
                            int h = (int) (drawable.getIntrinsicHeight() * scale);
                            logoItem.setWidth(w);
                            logoItem.setHeight(h);
                        }
                    }
                }
                this.scale = scale;
            }
            // Recorded even when no rebuild happened, so the next call compares against this
            // state.
            filterState = state;
        }
    }

    @Override
    public final int getCount() {
        return null != items ? items.size() : 0;
    }

    public final String getTitle2() {
        return title2;
    }

    /**
     * Before any filter has run, the visible entries are the checked ones. After that, the stored
     * list is returned, so applyFilter's later changes show through it.
     */
    public final ArrayList getVisibleItems() {
        if (null == items) {
            return null;
        }
        if (null == visibleItems) {
            visibleItems = new ArrayList();
            LogoItem logo = null;
            for (Object item : items) {
                logo = (LogoItem) item;
                if (null != logo && logo.isChecked()) {
                    visibleItems.add(logo);
                }
            }
        }
        return visibleItems;
    }
}
