/*
 * Builds and drives the view for a normal area. initialize lets the base class store the data,
 * creates a FrameAnimationDrawer bound to this display, and creates a NormalAreaView styled from
 * the area data with that drawer attached. It then calls setPageIndex with the 0x40 flag so the
 * drawer is positioned at the controller's current page and the view is redrawn. Methods that
 * touch areaView or areaDrawer need initialize to have run first.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.iflytek.inputmethod.newui.control.contract.StateListener;
import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.ThemeResources;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.newui.view.control.interfaces.LayoutHost;
import com.iflytek.inputmethod.newui.view.display.KeyDisplay;
import com.iflytek.inputmethod.newui.view.draw.impl.FrameAnimationDrawer;

/**
 * 【实现类】 普通区块显示类
 *
 */
public final class NormalAreaDisplay extends BaseAreaDisplay implements LayoutHost
{

    /**
     * Source of the current page used to position the drawer; setPageIndex reads it, so the
     * constructor must be given a usable panel.
     */
    protected ControlPanel controller;

    /* 此区块专属的绘制逻辑，控制绘制模块对视图的具体绘制 */
    protected FrameAnimationDrawer areaDrawer;

    public NormalAreaDisplay(Context context, ControlPanel controller) {
        this.context = context;
        this.controller = controller;
    }

    @Override
    public final void initialize(AreaData data, ThemeResources resources, StateListener lis, boolean adjust) {
        super.initialize(data, resources, lis, adjust);
        // The drawer must exist before setDrawer and before setPageIndex, which calls
        // areaDrawer.setPosition; reordering these steps would throw a NullPointerException.
        areaDrawer = new FrameAnimationDrawer();
        areaDrawer.setDisplay(this);
        areaView = new NormalAreaView(context);
        areaView.applyStyle(data.getNormalStyle(), resources, data.getAreaAttributes(), adjust, data.getElementBounds());
        areaView.setDrawer(areaDrawer);
        // 64 equals 0x40, the flag setPageIndex tests, so this forces the first drawer positioning
        // and redraw.
        setPageIndex(64);
    }

    @Override
    public final void setData(KeyDisplay page) {

    }

    @Override
    public final ElementBounds getAreaData() {
        return areaData.getElementBounds();
    }

    @Override
    public final boolean isInside(int x, int y) {
        return  false;
    }

    @Override
    public final View getView() {
        // Unlike the base version there is no null check, so calling this before initialize
        // throws.
        return areaView.getView();
    }

    @Override
    public final void setBounds(Rect rect) {
        // Hands the rect to the view's invalidateRect; no bounds are stored on this display.
        areaView.invalidateRect(rect);
    }

    @Override
    public final void invalidate() {
    }

    @Override
    public final void setPageIndex(int activeIndex) {
        // 0x40 标志位表示需要刷新绘制位置
        if ((activeIndex & 0x40) != 0) {
            // Example: 0x41 has the 0x40 bit set and repositions the drawer; 0x01 or 0x80 leave it
            // unchanged. The given value is only tested; the position comes from the controller.
            areaDrawer.setPosition(controller.getCurrentPage());
            areaView.invalidateArea();
        }
    }

    @Override
    public final void clearChildren() {

    }

    @Override
    public final void update() {
        areaView.invalidateArea();
    }



}
