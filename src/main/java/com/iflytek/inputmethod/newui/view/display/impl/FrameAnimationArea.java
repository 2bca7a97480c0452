/*
 * Hosts a dots loading animation in a single area. initialize builds a DotsLoadingDrawer bound to
 * this area, creates a ManualFrameAnimationAreaView styled from the area data, and hands the
 * drawer to that view. update then just invalidates the view so the next frame is drawn. The
 * constructor only stores the context, so initialize must run before setBounds or update, which
 * both use areaView. The remaining overrides are empty or return false, 0 or null, so the area
 * takes no hits and reports no rows, pages or children.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;
import android.graphics.Rect;

import com.iflytek.inputmethod.newui.control.contract.StateListener;
import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.ThemeResources;
import com.iflytek.inputmethod.newui.view.control.interfaces.LayoutHost;
import com.iflytek.inputmethod.newui.view.display.KeyDisplay;
import com.iflytek.inputmethod.newui.view.draw.impl.DotsLoadingDrawer;

import java.util.ArrayList;

/**
 * Frame animation
 * 
 */
public final class FrameAnimationArea extends BaseAreaDisplay implements LayoutHost{

	public FrameAnimationArea(Context context) {
		this.context = context;
	}

	protected DotsLoadingDrawer animationHelper;
	
	@Override
	public final void setBounds(Rect rect) {
		// The rectangle's values are copied into the view's existing bounds object, not kept by
		// reference.
		this.areaView.getBounds().set(rect);
	}

	@Override
	public final void initialize(AreaData aData, ThemeResources resources, StateListener stateListener,
			boolean refreshEnabled) {
		// The base setup runs first, and the view is then created here rather than through the
		// base class.
		super.initialize(aData, resources, stateListener, refreshEnabled);
		
		this.animationHelper = new DotsLoadingDrawer(this);
		this.animationHelper.setDisplay(this);
		
		this.areaView = new ManualFrameAnimationAreaView(this.context);
		this.areaView.applyStyle(aData.getNormalStyle(), resources, aData.getAreaAttributes(), refreshEnabled, aData.getElementBounds());
		this.areaView.setDrawer(this.animationHelper);
	}
	
	@Override
	public final void update() {
		// Each call asks the view to repaint its whole area, which is how the animation advances.
		this.areaView.invalidateArea();
	}

	@Override
	public final void setData(KeyDisplay keyTag) {
	}

	@Override
	public final void updateState(boolean generateDrawable, boolean renderResources, int state) {
	}

	@Override
	public final boolean isInside(int x, int y) {
		return false;
	}

	@Override
	public final void invalidate() {
	}

	@Override
	public final int getRows() {
		return 0;
	}

	@Override
	public final int getPageCount() {
		return 0;
	}

	@Override
	public final void clearChildren() {
	}

	@Override
	public final ArrayList getPageList() {
		return null;
	}

}
