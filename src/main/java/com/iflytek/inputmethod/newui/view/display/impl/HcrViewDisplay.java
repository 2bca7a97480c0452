/*
 * Handwriting area embedded in the keyboard layout, drawn by an HcrView that is also the area
 * view. initialize sizes the view from the area bounds and registers this display with the
 * recognizer when one exists. handleTouch passes touches to the view only while a recognizer is
 * available, and restores the view's size after a release has hidden it. Recognizer callbacks are
 * posted to HcrViewHandler, which sets candidates and finishes the view's session.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrInput;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrInputListener;
import com.iflytek.inputmethod.newui.control.contract.StateListener;
import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.data.ThemeResources;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.newui.view.display.HcrView;
import com.iflytek.inputmethod.process.ImeEnvironment;

import java.util.ArrayList;

/**
 * 手写内嵌显示模块
 */
public class HcrViewDisplay extends BaseAreaDisplay implements HcrInputListener {

	protected HcrView hcrView;

	private boolean hidden;

	protected ControlPanel controller;

	private boolean hcrAvailable;

	/**
	 * Created with the no-argument Handler constructor, so it runs on the constructing thread's
	 * looper.
	 */
	private Handler handler = new HcrViewHandler(this);
	
	private HcrInput hcrInput;

	protected static final String TAG = HcrViewDisplay.class.getSimpleName();

	@Override
	public final View getView() {
		return hcrView;
	}

	public HcrViewDisplay(Context context, ControlPanel controller) {
		this.context = context;
		this.controller = controller;
		hcrView = new HcrView(context, controller);
		areaView = hcrView;
		// Fetched once here; initialize uses it to decide whether handwriting is available.
		hcrInput = controller.getHcrInput();
	}

	@Override
	public final void initialize(AreaData data, ThemeResources res, StateListener focusController, boolean isPopup) {
		super.initialize(data, res, focusController, isPopup);
		hidden = false;
		StyleData styleData = data.getStyleData();
		ElementBounds bounds = data.getBounds();
		// Without style data, the view keeps its earlier size. The screen size uses the
		// controller's display height, not the full screen height.
		if (styleData != null) {
			//强制设置大小
			hcrView.applyStyle(styleData, res, data.getExtraData(), isPopup, bounds);
			hcrView.setViewSize((int) bounds.getWidth(), (int) bounds.getHeight());
			ImeEnvironment temp = ImeEnvironment.getInstance();
			hcrView.setScreenSize(temp.getScreenWidth(), controller.getDisplayHeight());
			hcrView.setHcrAreaSize((int) bounds.getWidth(), (int) bounds.getHeight());
		}
		//需要手写内嵌
		if (hcrInput != null) {
			hcrAvailable = true;
			hcrInput.setHcrWorkListener(this);
		} else {
			hcrAvailable = false;
		}

	}

	@Override
	public final boolean handleTouch(MotionEvent event) {
		boolean consumed = false;
		if (hcrAvailable && null != hcrView) {
			// After a release, the first touch restores the size from the area bounds before it is
			// handled.
			if (hidden) {
				ElementBounds bounds = areaData.getBounds();
				if (null != bounds) {
					hcrView.restoreSize((int) bounds.getWidth(), (int) bounds.getHeight());
				}
				hidden = false;
			}
			consumed = hcrView.onHcrTouch(event);
		}
		return consumed;
	}

	@Override
	public final void release() {
		// Runs once until the next touch clears hidden. Queued results are dropped so they cannot
		// reach the candidates after release.
		if (!hidden) {
			handler.removeMessages(HcrViewHandler.MSG_HCR_RESULT);
			//准备释放
			if (null != hcrView) {
				hcrView.release();
			}
			hidden = true;
		}
	}

	@Override
	public final void clearChildren() {
		release();
	}

	@Override
	public void onError(int recogErrorCode) {
		// An error posts MSG_HCR_SHOW, which only finishes the view's current session.
		handler.sendEmptyMessage(HcrViewHandler.MSG_HCR_SHOW);
	}

	public void onFade(int[] fade) {
	}

	@Override
	public void onHcrBegin() {
		if (null != hcrView) {
			hcrView.onHcrBegin();
		}
	}

	@Override
	public void onResult(ArrayList list, boolean last) {
		// Every result is forwarded, including a null list; arg1 is 1 only for the last one.
		Message message = handler.obtainMessage();
		message.what = HcrViewHandler.MSG_HCR_RESULT;
		message.arg1 = last ? 1 : 0;
		message.obj = list;
		handler.sendMessage(message);
	}
}
