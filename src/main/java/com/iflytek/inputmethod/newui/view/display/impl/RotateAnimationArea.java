/*
 * Hosts a rotating image animation in one area. initialize builds a RotatingImageDrawer bound to
 * this area, creates a ManualRotateAnimationAreaView styled from the area data, and gives it the
 * drawer. update invalidates that view to draw the next frame. The constructor only stores the
 * context, so initialize must precede setBounds and update. Hit testing always returns false, and
 * the other overrides do nothing.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;
import android.graphics.Rect;

import com.iflytek.inputmethod.newui.control.contract.StateListener;
import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.ThemeResources;
import com.iflytek.inputmethod.newui.view.control.interfaces.LayoutHost;
import com.iflytek.inputmethod.newui.view.display.KeyDisplay;
import com.iflytek.inputmethod.newui.view.draw.impl.RotatingImageDrawer;

/**
 * Rotate animation
 */
public final class RotateAnimationArea extends BaseAreaDisplay implements LayoutHost{

	public RotateAnimationArea(Context context) {
		this.context = context;
	}

	protected RotatingImageDrawer rotateHelper;
	
	@Override
	public final void setBounds(Rect rect) {
		// Copies the rectangle into the view's own bounds object.
		this.areaView.getBounds().set(rect);
	}

	@Override
	public final void initialize(AreaData aData, ThemeResources resources, StateListener stateListener,
			boolean refreshEnabled) {
		super.initialize(aData, resources, stateListener, refreshEnabled);
		
		this.rotateHelper = new RotatingImageDrawer(this);
		this.rotateHelper.setDisplay(this);
		
		this.areaView = new ManualRotateAnimationAreaView(this.context);
		this.areaView.applyStyle(aData.getNormalStyle(), resources, aData.getAreaAttributes(), refreshEnabled, aData.getElementBounds());
		this.areaView.setDrawer(this.rotateHelper);
	}
	
	@Override
	public final void update() {
		// Repaints the whole area on each call.
		this.areaView.invalidateArea();
	}

	@Override
	public final void setData(KeyDisplay keyTag) {
	}

	@Override
	public final boolean isInside(int x, int y) {
		return false;
	}

	@Override
	public final void invalidate() {
	}

	@Override
	public final void clearChildren() {
	}

}
