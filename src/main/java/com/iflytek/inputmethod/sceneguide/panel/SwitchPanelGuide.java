package com.iflytek.inputmethod.sceneguide.panel;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.process.InputMethodController;
import com.iflytek.inputmethod.sceneguide.AbstractSceneGuide;
import com.iflytek.inputmethod.sceneguide.SceneGuideListener;
import com.iflytek.inputmethod.sceneguide.view.SwitchPanelGuideView;

/**
 * Switch panel guide.
 */
public final class SwitchPanelGuide extends AbstractSceneGuide implements SceneGuideListener{
	
	/** Anchor view of which to show guide */
	private View mAnchorView;
	
	/** Guide view */
	View guideView;


	/**
	 * The anchor is read once here; a later change of the controller's root view does not reach
	 * this guide.
	 */
	public SwitchPanelGuide(InputMethodController inputController, Context context) {
	    
		super(inputController, context);
		mAnchorView = inputController.getRootView();
	}
	/**
	 * dismiss the popupwindow
	 */
	@Override
	protected final void dismissPopup(){
		// Acts only while the popup is showing, so repeated calls do nothing. Stops the hand
		// animation and resets the guide state to 0.
		if(popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
			if(guideView != null) ((SwitchPanelGuideView)guideView).stopHandAnimation();
			callback.onGuideEvent(0);
		}
	}
	
	@Override
	protected final void showGuide(int width, int height) {
		// The guide view is built once and reused. Its size is fixed by the first width and height
		// passed in.
		if(guideView == null){
			guideView = new SwitchPanelGuideView(context, this);
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
			params.width = width;
			params.height = height;
			guideView.setLayoutParams(params);
			((SwitchPanelGuideView)guideView).onSizeReady(width, height);
		}
		
		if(popupWindow != null){
			popupWindow.setContentView(guideView);
		}	
		
		// Anchor not attached yet: retry showing later
		if(mAnchorView.getWindowToken() == null || !mAnchorView.getWindowToken().isBinderAlive() || !mAnchorView.isShown()){
		    // Retries through handler at zero delay until the anchor has a live window token
		    // and is shown.
		    handler.sendEmptyMessageDelayed(0, 0);
		}
		else if(inputController.isInputViewShown()){
			// Shown only while the input view is visible. Otherwise nothing is rescheduled and the
			// guide stays hidden.
			inputController.showPopupWindow(mAnchorView, popupWindow, Gravity.LEFT | Gravity.TOP, 0, 0);
			((SwitchPanelGuideView)guideView).playEntryAnimation();
			((SwitchPanelGuideView)guideView).startHandAnimation();
			
			// Touches cannot dismiss the guide until HideHandler runs 2000 ms later.
			if(guideView != null) ((SwitchPanelGuideView)guideView).setDismissable(false);
			
			hideHandler.sendEmptyMessageDelayed(0, 2000);
			// Drops any queued show retry so the popup is not shown a second time.
			handler.removeMessages(0);
			callback.onGuideEvent(0);
		}
	}

	@Override
	public final void onGuideStart() {
		dismissPopup();
		// The popup is dismissed before the layout switch menu (-19) is requested, as the logo
		// guide requests the logo menu (-2).
		this.viewController.handleMenuAction(-19, (ElementBounds) null);
	}

	@Override
	public final void onGuideStop() {
		if(popupWindow != null && popupWindow.isShowing())
			dismissPopup();		
	}

	
	/**
	 * handle the dismiss message
	 */
	private Handler hideHandler = new HideHandler(this);

	/**
	 * handle input events
	 */
	@Override
	public final void onEvent(int uiEvent) {
		// -50 always dismisses. -49 queues a show only when shouldShow(0) holds and no guide is
		// showing; otherwise it dismisses.
		switch (uiEvent) {
		case -50:
			dismissPopup();
			break;
		case -49:
			if(shouldShow(0)){
				if(!callback.isRecentlyShown()){
					handler.sendEmptyMessageDelayed(0, 0);
				}
			}else{
			    dismissPopup();
			}
			break;
		default:
			break;
		}
	}
}
