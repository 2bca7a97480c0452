/*
 * Builds the switch-panel guide: onSizeReady stacks a dimmed backdrop, a light box holding the
 * switch icon in the second sixth of the top edge, an instruction image and a pointing hand in the
 * inherited container. When the popup shows, SwitchPanelGuide runs playEntryAnimation and
 * startHandAnimation and makes the view non-dismissable; HideHandler re-enables dismissal 2000 ms
 * later. SwitchPanelHandler toggles the hand via the animating and handUp flags until
 * stopHandAnimation. A touch-down on the light box calls onGuideStart, and other touch-downs call
 * onGuideStop once dismissable.
 */
package com.iflytek.inputmethod.sceneguide.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iflytek.inputmethod.AnimResIds;
import com.iflytek.inputmethod.DrawableResourceIds;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.sceneguide.AbstractSceneGuideView;
import com.iflytek.inputmethod.sceneguide.SceneGuideListener;
import com.iflytek.util.BitmapUtils;

/**
 * Guide view of switching panel.
 */
public class SwitchPanelGuideView extends AbstractSceneGuideView {
	
	/** Image view for text */
	private ImageView textImage;
	
	/** Layout container of text */
	private LinearLayout textLayout;
	
	/** Layout container of hand */
	private LinearLayout switchLayout;
	
	/** Image view for switch */
	private ImageView switchImage;
	
	/** Imaeg of hand */
	ImageView handImage;
	
	/** Width of guide hit box */
	private float hitWidth;
	
	/** Height of guide hit box */
	private float hitHeight;
	
	/** Flag for able to dismiss */
	private boolean dismissable = false;
	
	/** Handle guide */
	Handler handler = new SwitchPanelHandler(this);
	
	/** Animation for fade in */
	private Animation fadeInAnimation = AnimationUtils.loadAnimation(context, AnimResIds.push_in);
	
	/** Element for animation */
	private LinearLayout lightLayout;
	
	/** Box for light */
	private RelativeLayout lightBoxLayout;
	
	/** Flag for animating */
	boolean animating = true;
	
	/** Hand animation state */
	boolean handUp = true;
	
	/** Guide view of switching panel. */
	public SwitchPanelGuideView(Context context, SceneGuideListener listener) {
		super(context, listener);
	}
	
	/** Start hand animation */
	public final void startHandAnimation(){
		// Posts the first tick with zero delay; SwitchPanelHandler then repeats it every 400 ms.
		if(handler != null) handler.sendEmptyMessageDelayed(0, 0);
	}

	@Override
	public final void onSizeReady(int width, int height) {
		contentView = new ImageView(context);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		// Black at alpha 0x88 dims whatever lies behind the guide.
		contentView.setBackgroundColor(0x88000000);
		params.width = width;
		params.height = height;
		contentView.setLayoutParams(params);
		container.addView(contentView);
		
		lightLayout = new LinearLayout(context);
		
		LinearLayout.LayoutParams paramsLight = new LinearLayout.LayoutParams(width, height);
		lightLayout.setLayoutParams(paramsLight);
		// A left inset of width/6 puts the light box in the second sixth of the width, the same x
		// range that onTouchEvent accepts.
		lightLayout.setPadding(width/6, height/144, 0, 0);
		
		lightBoxLayout = new RelativeLayout(context);		
		RelativeLayout.LayoutParams rlLayoutParams = new RelativeLayout.LayoutParams(width/6, height/6);
		lightBoxLayout.setBackgroundResource(DrawableResourceIds.light_bg);
		lightBoxLayout.setLayoutParams(rlLayoutParams);
		// Centres the switch icon inside the light box.
		lightBoxLayout.setGravity(Gravity.CENTER);
		
		switchImage = new ImageView(context);
		RelativeLayout.LayoutParams paramsSwitch = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		switchImage.setBackgroundResource(DrawableResourceIds.switch_ic);
		switchImage.setLayoutParams(paramsSwitch);
		
		lightBoxLayout.addView(switchImage);
		lightLayout.addView(lightBoxLayout);
		
		container.addView(lightLayout);

		textLayout = new LinearLayout(context);
		
		LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(width, height);
		textLayout.setLayoutParams(paramsText);
		// Side padding of width/32 leaves 15/16 of the width for the text, matching the
		// (width*15/16) / ratio height below, so the drawable keeps its aspect ratio.
		textLayout.setPadding(width/32, height*2/5, width/32, 0);
		
		textImage = new ImageView(context);
		Drawable drawable = this.context.getResources().getDrawable(DrawableResourceIds.switch_text);
		Bitmap b = BitmapUtils.drawableToBitmap(drawable);
		// For example, a 4:1 drawable at width 640 gives 600 / 4, a 150-pixel-high text image.
		float ratio = (float) b.getWidth() / b.getHeight();
		FrameLayout.LayoutParams paramsImageText = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, (int) ((width*15/16) / ratio));
		textImage.setLayoutParams(paramsImageText);
		textImage.setBackgroundResource(DrawableResourceIds.switch_text);
		
		textLayout.addView(textImage);
		container.addView(textLayout);
		
		switchLayout = new LinearLayout(context);
		LinearLayout.LayoutParams paramsHandLayout = new LinearLayout.LayoutParams(width, height);
		switchLayout.setLayoutParams(paramsHandLayout);
		
		// A hand inset of width*5/24 sits within the light box's horizontal span, which runs from
		// width/6 to width/3.
		switchLayout.setPadding(width*5/24, height/9, 0, 0);
		
		handImage = new ImageView(context);
		handImage.setBackgroundResource(DrawableResourceIds.ifly_guide_hand);
		FrameLayout.LayoutParams paramsHandImage = new FrameLayout.LayoutParams(width/8, height*9/40);
		handImage.setLayoutParams(paramsHandImage);
		switchLayout.addView(handImage);
		
		container.addView(switchLayout);
		hitWidth = width/6;
		// The box size comes from integer divisions; for example, 720x600 gives 120x100.
		hitHeight = height/6;
	}

	/**
	 * Set if this view can be dismissed.
	 * 
	 * @param dismissable
	 * 		<code>true</code> if able to dismiss.
	 */
	public final void setDismissable(boolean dismissable) {
		this.dismissable = dismissable;
	}
	
	/** Stop hand animation */
	public final void stopHandAnimation(){
		// Clears the flag so SwitchPanelHandler stops reposting, and drops the queued tick;
		// SwitchPanelGuide calls this when it dismisses the popup.
		animating = false;
		if(handler != null) handler.removeMessages(0);
	}
	
	/** Play show animation */
	public final void playEntryAnimation(){
		// Starts the same fade-in instance on every built layer; the null checks skip layers that
		// onSizeReady has not made.
		if(fadeInAnimation != null){
			if(contentView != null) contentView.startAnimation(fadeInAnimation);
			if(lightBoxLayout != null) lightBoxLayout.startAnimation(fadeInAnimation);
			if(switchImage != null) switchImage.startAnimation(fadeInAnimation);
			if(textImage != null) textImage.startAnimation(fadeInAnimation);
			if(handImage != null) handImage.startAnimation(fadeInAnimation);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getRawX();
		float y = event.getRawY();
			
	    if(event.getAction() == MotionEvent.ACTION_DOWN){
	    	// Accepts x strictly between hitWidth and 2*hitWidth, and y less than hitHeight below
	    	// screenHeight minus 6*hitHeight. For example, a 720x600 guide on a 1280 screen gives
	    	// x 120–240 and puts the line at 680, so a tap at (180, 700) starts the guide.
	    	// Elsewhere, a touch-down closes the guide only if dismissable.
	    	if(x - hitWidth < hitWidth && x - hitWidth > 0 && (y - (ImeEnvironment.getInstance().getScreenHeight() - hitHeight * 6)) < hitHeight)
	    		listener.onGuideStart();
	    	else if(dismissable)
	    		listener.onGuideStop();
	    }
		// Every event is consumed, whether or not it triggered anything.
		return true;
	}

}
