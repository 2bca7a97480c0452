/*
 * Guide for scene 2, offered on code -49 when its own shouldShow passes and no guide ran in the
 * last two hours. showGuide builds the IflyGuideView once and retries until the keyboard root view
 * is attached. Then, on the main panel, it shows the popup, starts the entry and hand animations,
 * blocks dismissal for 2 s and reports the scene done. onGuideStart closes the guide and sends
 * menu action -2 to the panel, and code -2 through onEvent also marks the scene done.
 */
package com.iflytek.inputmethod.sceneguide.panel;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;
import com.iflytek.inputmethod.operation.BlcOperationHandler;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.process.InputMethodController;
import com.iflytek.inputmethod.sceneguide.AbstractSceneGuide;
import com.iflytek.inputmethod.sceneguide.GuideState;
import com.iflytek.inputmethod.sceneguide.SceneGuideListener;
import com.iflytek.inputmethod.sceneguide.view.IflyGuideView;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.util.system.DateHelper;

public final class IflyGuide extends AbstractSceneGuide implements SceneGuideListener {
	/**
	 * Package-visible so IflyGuideHandler can reach it; null until the first showGuide.
	 */
	View guideView;
	private Handler dismissHandler;
	private View anchorView;

	public IflyGuide(InputMethodController inputController, Context context) {

		super(inputController, context);

		this.dismissHandler = new IflyGuideHandler(this);
		this.anchorView = inputController.getRootView();

	} 

	/**
	 * Unlike the base version, it also stops the hand animation and reports scene 2 done, but only
	 * when the popup was showing.
	 */
	@Override
	protected final void dismissPopup() {

		if ((this.popupWindow != null) && (this.popupWindow.isShowing())) {
			this.popupWindow.dismiss();
			
			if(guideView != null) {
				((IflyGuideView) this.guideView).stopHandAnimation();
			}
			this.callback.onGuideEvent(2);
		}
	} 

	@Override
	protected final void showGuide(int maxWidth, int maxHeight) {
		if (this.guideView == null) {

			this.guideView = new IflyGuideView(this.context, this);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(maxWidth, maxHeight);
			params.width = maxWidth;
			params.height = maxHeight;
			guideView.setLayoutParams(params);

			
			((IflyGuideView) this.guideView).onSizeReady(maxWidth, maxHeight);
		}
		
		// The content view is set before the attach check, so a retry finds it ready.
		if(this.popupWindow!=null){
			this.popupWindow.setContentView(this.guideView);
		}
		// retry shortly until the keyboard view is attached and visible
		if (anchorView.getWindowToken() == null || !anchorView.getWindowToken().isBinderAlive() || !anchorView.isShown()) {
			// handler is the base SceneGuideHandler, whose message calls showGuide again.
			this.handler.sendEmptyMessageDelayed(0, 20L);
			return;
		}
		// If the keyboard is not on its main panel (1), nothing is shown and no retry is scheduled.
		if (this.inputController.getModeController().isInPanel()) {
			// Gravity 51 is Gravity.TOP | Gravity.LEFT, at offset 0, 0.
			this.inputController.showPopupWindow(anchorView, this.popupWindow, 51, 0, 0);
			inputController.resetDecodeState();
		
			((IflyGuideView) this.guideView).playEntryAnimation();
			((IflyGuideView) this.guideView).startHandAnimation();
			
			if(this.guideView!=null){

				((IflyGuideView) this.guideView).setDismissable(false);
			}
			// Posted to dismissHandler, not handler, so the removeMessages(0) below cancels only
			// pending retries and keeps this 2000 ms timer.
			this.dismissHandler.sendEmptyMessageDelayed(0, 2000L);
			
			this.handler.removeMessages(0);
			this.callback.onGuideEvent(2);
		}
	}

	@Override
	public final void onGuideStart() {

		this.dismissPopup();
		this.viewController.handleMenuAction(-2, (ElementBounds) null);
	}
	@Override
	public final void onGuideStop() {
		if ((this.popupWindow != null) && (this.popupWindow.isShowing()))
			dismissPopup();

	}
	/**
	 * -50 closes the guide, -49 may schedule a show at once, and -2 marks the scene done without
	 * closing the popup.
	 */
	@Override
	public final void onEvent(int event) {
		switch (event) {
		case -50: 

			dismissPopup();
			break;
		case -49: 
			if (shouldShow(2)) {

				if (!this.callback.isRecentlyShown())
					this.handler.sendEmptyMessageDelayed(0, 0L);
			}
			else dismissPopup();
			break;
		case -2: 

			this.callback.onGuideEvent(2);
		}
	} 


	/**
	 * Every refusal reports scene 2 done except the DateHelper.isOneDay check on now and now plus
	 * four hours. That check returns false without marking, so the guide can pass it on a later
	 * -49.
	 */
	@Override
	protected final boolean shouldShow(int sceneId) {

	  if(ImeEnvironment.getInstance().getPhysicalDiagonal() > 6.0)
		{
			callback.onGuideEvent(sceneId);
			return false;
		}
		long currentTimeMillis = System.currentTimeMillis();

		if(DateHelper.isOneDay(currentTimeMillis, currentTimeMillis + 4L * BlcOperationHandler.ONE_HOUR_MS)) {
		  
			return false;
		}
		String themeId = Settings2.getThemeId();
		if(themeId != null && !themeId.equals(GuideState.DEFAULT_THEME_ID)) {
			callback.onGuideEvent(2);
		    return false;
		}
		ModeState modeState = this.inputController.getModeController().getModeState(); 

	    // Display style and landscape are left out of result so each can be refused separately
	    // below.
	    boolean result =  ((this.inputController.getModeController().isInPanel()) && (!modeState.isLayoutPanelMethodThree()) && 
	      (!ImeEnvironment.getInstance().isSoftKeyboardMode()));
	    
	    if(result) {
	    	 if(Settings2.getSettingInputDisplayStyle() != 0){
	    		 callback.onGuideEvent(2);
	    		 return false;
	    	 }
	    	 else if(ImeEnvironment.getInstance().isScreenLandscape()) {
	    		 callback.onGuideEvent(2);
	    		 return false;
	    	 }
	    }
	    else {
	    	callback.onGuideEvent(2);
	    	return false;
	    }

		return result;
	} 
}
