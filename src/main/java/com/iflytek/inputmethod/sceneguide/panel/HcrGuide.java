/*
 * Handwriting guide for scene 1: it shows a snapshot of the keyboard root view in the popup and
 * replays a recorded pen trace over it. onEvent is a small state machine: -1011 moves IDLE to
 * STARTED, 2001 moves STARTED to READY, and -51 in READY may schedule the show, always ending in
 * IDLE. playbackHandler runs the show, moves the hand for each point HcrPlaybackTask posts, and
 * closes the popup at the end.
 */
package com.iflytek.inputmethod.sceneguide.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.process.InputMethodController;
import com.iflytek.inputmethod.sceneguide.AbstractSceneGuide;
import com.iflytek.inputmethod.sceneguide.GuideState;
import com.iflytek.inputmethod.sceneguide.SceneGuideListener;
import com.iflytek.inputmethod.sceneguide.view.HcrGuideView;
import com.iflytek.thread.WorkThreadManager;

public final class HcrGuide extends AbstractSceneGuide implements SceneGuideListener {

	private View anchorView;
	/**
	 * Milliseconds the playback task sleeps before its next trace line; the task rewrites it from
	 * each line.
	 */
	long playbackDelay  = 0L;  

	View guideView; 

	/**
	 * Message 0 shows the guide, 1 moves the hand, 2 dismisses; see HcrGuideHandler.
	 */
	Handler playbackHandler; 
    private Handler dismissHandler;
	private int state;
	private Bitmap snapshot;

	public HcrGuide(InputMethodController inputController, Context context) {

		super(inputController, context);

		this.playbackHandler = new HcrGuideHandler(this);
		this.dismissHandler = new HcrDismissHandler(this);
		this.state = GuideState.STATE_IDLE;
		
		this.anchorView = inputController.getRootView();
		
	} 


	/**
	 * Besides closing the popup, it cancels queued show, move and dismiss messages and the
	 * dismissable timer, so no queued message reopens or redraws the guide. It also recycles the
	 * snapshot bitmap.
	 */
	@Override
	protected final void dismissPopup() {

		if ((this.popupWindow != null) && (this.popupWindow.isShowing())) {

			this.popupWindow.dismiss();
		}
		if(playbackHandler!=null){
			playbackHandler.removeMessages(1);
			playbackHandler.removeMessages(2); 
			playbackHandler.removeMessages(0);
		}
		if (dismissHandler!=null) {
			dismissHandler.removeMessages(3);
		}
		if(guideView!=null){
			((HcrGuideView) guideView).recycleAnimation();
		}
		if(snapshot!=null){
			snapshot.recycle();
		}

	}
	@Override
	public final void onGuideStart() {
		
	}
	@Override
	public final void onGuideStop() {
		if ((this.popupWindow != null) && (this.popupWindow.isShowing())) {
			dismissPopup();

		}
	}
	
	@Override
	protected final void showGuide(int maxWidth, int maxHeight) {
	
		// retry shortly until the keyboard view is attached and visible
		if (anchorView.getWindowToken() == null || !anchorView.getWindowToken().isBinderAlive() || !anchorView.isShown()) {
			// 20 ms later, HcrGuideHandler's default branch calls showGuide again.
			this.playbackHandler.sendEmptyMessageDelayed(0, 20L);
			return;
		}
		
		// Built only once; later shows reuse the view and its first snapshot.
		if (this.guideView == null) {

			this.guideView = new HcrGuideView(this.context, this);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(maxWidth, maxHeight);
			params.width = maxWidth;
			params.height = maxHeight;
			guideView.setLayoutParams(params);
			

			// The bitmap matches the anchor's current size, and draw renders the keyboard into it
			// for the view.
			snapshot=Bitmap.createBitmap(anchorView.getWidth(), anchorView.getHeight(), Bitmap.Config.ARGB_8888 );
			Canvas canvas=new Canvas(snapshot);

			anchorView.draw(canvas); 
			((HcrGuideView) this.guideView).setBitmap(snapshot);
			

			((HcrGuideView) this.guideView).onSizeReady(maxWidth, maxHeight);
		}

		if(this.popupWindow!=null){
			this.popupWindow.setContentView(this.guideView);
			
		}

		// Gravity 51 is Gravity.TOP | Gravity.LEFT (48 + 3), at offset 0, 0.
		this.inputController.showPopupWindow(anchorView, this.popupWindow, 51, 0, 0);

		// The task starts after the popup is shown because it stops as soon as it finds the popup
		// not showing.
		WorkThreadManager.executeTaskInPool(new HcrPlaybackTask(this));


		inputController.resetDecodeState();
		if(this.guideView!=null){

			((HcrGuideView) this.guideView).setDismissable(false);
		}
		this.dismissHandler.sendEmptyMessageDelayed(3, 2000L);
		
		this.playbackHandler.removeMessages(0);

		// The scene is reported done as soon as the guide appears, while playback continues.
		this.callback.onGuideEvent(1);
		
	}
	
	@Override
	public final void onEvent(int event) {
		
		// Example: -1011, then 2001, then -51 shows the guide; -1011 then -51 without 2001 only
		// resets to IDLE; 2001 outside STARTED is ignored.
		switch (event) {

		case -50: 
			dismissPopup();
			break;
		case -51:
			if (state == GuideState.STATE_READY) {

			
				if(shouldShow(1))
				{
					// isRecentlyShown runs only after shouldShow passes, so a refused check does
					// not move the stored time.
					if(!this.callback.isRecentlyShown())
					    playbackHandler.sendEmptyMessageDelayed(0, 0L); 
				}
				else dismissPopup();
			}
			state = GuideState.STATE_IDLE;			
			break;
		case -1011:

			if (state == GuideState.STATE_IDLE) {
			
				state = GuideState.STATE_STARTED;
			}

			break;
		case 2001:
			if (state == GuideState.STATE_STARTED) {
				state = GuideState.STATE_READY; 
			}
			break;
		}
	}

}
