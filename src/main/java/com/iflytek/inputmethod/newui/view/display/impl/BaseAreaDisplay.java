/*
 * Implements AreaController around one stored AreaData and an optional DrawableArea view.
 * initialize stores the data. The getters that read it (layout index, normal style, state, element
 * bounds and the data itself) dereference areaData, so they need initialize to have run first.
 * getBounds and getView return null until a subclass assigns areaView. Many of the other members
 * return fixed false, zero or null values or do nothing, and many are final, so subclasses cannot
 * change those answers.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.newui.control.contract.StateListener;
import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.AreaData.LayoutType;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.LayoutArea;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.data.StyleSet;
import com.iflytek.inputmethod.newui.entity.data.ThemeResources;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateSet;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener.Direction;
import com.iflytek.inputmethod.newui.view.display.KeyDisplay;
import com.iflytek.inputmethod.newui.view.display.api.AreaController;
import com.iflytek.inputmethod.newui.view.display.api.AreaDisplay;
import com.iflytek.inputmethod.newui.view.display.api.DrawableArea;

import java.util.ArrayList;

/**
 * 区块显示的基类，根据区块数据与资源，绘制区块的UI
 */
public class BaseAreaDisplay implements AreaController
{

    /* 上下文环境 */
    protected Context context;
    /* 区块的数据 */
    protected AreaData areaData;

    /* 区块对应的视图容器 */
    protected DrawableArea areaView;

    /**
     * Stores only the data; resources, listener and adjust flag are not used here, so a subclass
     * that needs them overrides this and calls super first so areaData is set.
     */
    @Override
    public void initialize(AreaData data, ThemeResources resources, StateListener controller, boolean adjust) {
        areaData = data;
    }

    @Override
    public final void addChild(AreaDisplay page) {

    }

    @Override
    public void updateState(boolean changed, boolean animate, int duration) {

    }

    /**
     * Final and always false, so no area built on this class reports that it can move in any
     * direction, whatever bounds are passed.
     */
    @Override
    public final boolean canMove(Direction direction, RectF currentBounds) {
        return false;
    }

    @Override
    public final boolean canMoveTo(Direction direction) {
        return false;
    }

    @Override
    public void setPageIndex(int activeIndex) {

    }

    /**
     * Reads the index straight from the stored data, so calling this before initialize throws a
     * NullPointerException on the null areaData.
     */
    @Override
    public final int getLayoutIndex() {
        return areaData.getIndex();
    }

    @Override
    public final int getPageIndex(int coordinate) {
        return 0;
    }

    /**
     * Returns null instead of throwing while no view exists, for example before a subclass's
     * initialize has assigned areaView.
     */
    @Override
    public final Rect getBounds() {
        return areaView != null ? areaView.getBounds() : null;
    }

    @Override
    public final LayoutType getLayoutType() {
        return null;
    }

    @Override
    public final void recycle() {

    }

    @Override
    public final void removeChild(AreaDisplay page) {

    }

    /**
     * Gives the data's normal style, while getStyleData returns null, so callers wanting a style
     * must use this method.
     */
    @Override
    public final StyleData getStyle() {
        return areaData.getNormalStyle();
    }

    @Override
    public final KeyDisplay getPage(int i) {
        return null;
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        return false;
    }

    @Override
    public final int getColumns() {
        return 0;
    }

    @Override
    public int getRows() {
        return 0;
    }

    @Override
    public int getPageCount() {
        return 0;
    }

    @Override
    public final StyleSet getAreaInfo() {
        return null;
    }

    @Override
    public final void layoutChildren() {

    }

    /**
     * The state set comes from the area data, not from this display, so changes to the data's
     * state show here directly.
     */
    @Override
    public final ModeStateSet getState() {
        return areaData.getState();
    }

    @Override
    public final boolean isVisible() {
        return false;
    }

    @Override
    public final boolean isActive() {
        return false;
    }

    @Override
    public final boolean isLocked() {
        return false;
    }

    @Override
    public void reset() {

    }

    /**
     * Not final, so a subclass may override it; NormalAreaDisplay does, returning the same element
     * bounds.
     */
    @Override
    public ElementBounds getAreaData() {
        return areaData.getElementBounds();
    }

    @Override
    public final ElementBounds getLayoutData() {
        return null;
    }

    @Override
    public final StyleData getStyleData() {
        return null;
    }

    @Override
    public final AreaData getAreaDataValue() {
        // Exposes the stored data reference itself, which is null before initialize.
        return areaData;
    }

    @Override
    public void release() {

    }

    @Override
    public final AreaDisplay createChild(LayoutArea data, ThemeResources resources, boolean adjust) {
        return null;
    }

    @Override
    public final AreaDisplay getAreaDisplay() {
        return null;
    }

    @Override
    public void clearChildren() {

    }

    @Override
    public final void notifyChanged() {

    }

    @Override
    public ArrayList getPageList() {
        return null;
    }

    @Override
    public View getView() {
        // Same null guard as getBounds, so callers must handle a null view before a subclass has
        // created one.
        return areaView != null ? areaView.getView() : null;
    }

}
