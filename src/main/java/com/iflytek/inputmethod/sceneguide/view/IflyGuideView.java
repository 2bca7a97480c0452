/*
 * Builds the logo guide: onSizeReady stacks a dimmed backdrop, a light patch and logo at the
 * top-left, an instruction image and a pointing hand in the inherited container.
 * startHandAnimation starts IflyGuideHandler's loop, which toggles handImage through the
 * package-visible animating and handUp flags until stopHandAnimation. A touch-down on the light
 * patch calls onGuideStart. Any other touch-down calls onGuideStop, but only after
 * setDismissable(true).
 */
package com.iflytek.inputmethod.sceneguide.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.AnimResIds;
import com.iflytek.inputmethod.DrawableResourceIds;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.sceneguide.AbstractSceneGuideView;
import com.iflytek.inputmethod.sceneguide.SceneGuideListener;
import com.iflytek.util.BitmapUtils;

/**
 * iflytek guide view.
 */
public class IflyGuideView extends AbstractSceneGuideView {
	
	/** ImageView to diaplay text */
	private ImageView textImage;
	
	/** Lay out containing text */
	private LinearLayout textLayout;
	
	/** Linear layout for hand */
	private LinearLayout handLayout;
	
	/** Linear layout for logo */
	private LinearLayout logoLayout;
	
	/** Image view for logo */
	private ImageView logoImage;
	
	/** ImageView for light */
	private ImageView lightImage;
	
	/** ImageView for hand */
	ImageView handImage;
	
	/** Width of hit area */
	private float hitWidth;
	
	/** Height of hit area */
	private float hitHeight;
	
	/** Detect dismiss */
	private boolean dismissable = false;
	
	/** Handler for guide */
	Handler handler = new IflyGuideHandler(this);
	
	/** Animation for fade in */
	private Animation fadeInAnimation = AnimationUtils.loadAnimation(context, AnimResIds.push_in);
	
	/** Flag for animation */
	boolean animating = true;
	
	/** Flag for hand up */
	boolean handUp = true;
	
	/**
	 * Creates the guide view.
	 */
	public IflyGuideView(Context context, SceneGuideListener listener) {
		super(context, listener);
	}
	
	/** Start hand animation */
	public final void startHandAnimation(){
		// Posts the first tick at once; because handUp starts true, the hand first shows the first
		// of its two drawables.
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
		
		lightImage = new ImageView(context);
		// The light patch is a sixth of the guide in each direction at the top-left, and
		// onTouchEvent's hit box uses the same size.
		FrameLayout.LayoutParams laLayoutParams = new FrameLayout.LayoutParams(width/6, height/6);
		lightImage.setBackgroundResource(DrawableResourceIds.light_bg);
		lightImage.setLayoutParams(laLayoutParams);
		container.addView(lightImage);

		logoLayout = new LinearLayout(context);
		
		LinearLayout.LayoutParams logoLayoutParams = new LinearLayout.LayoutParams(width, height);
		logoLayout.setLayoutParams(logoLayoutParams);
		// Insets of width/21 and height/24 put the logo's corner inside the light patch, which is
		// width/6 by height/6.
		logoLayout.setPadding(width/21, height/24, 0, 0);
		logoImage = new ImageView(context);
		FrameLayout.LayoutParams logoImageLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		logoImage.setBackgroundResource(DrawableResourceIds.logo_ic);
		logoImage.setLayoutParams(logoImageLayoutParams);
		logoLayout.addView(logoImage);
		
		container.addView(logoLayout);
		
		textLayout = new LinearLayout(context);
		
		LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(width, height);
		textLayout.setLayoutParams(paramsText);
		// Side padding of width/32 on each side leaves 15/16 of the width, which is why the image
		// height below is (width*15/16) / ratio; the text starts two fifths of the way down.
		textLayout.setPadding(width/32, height*2/5, width/32, 0);
		
		textImage = new ImageView(context);
		Drawable drawable = this.context.getResources().getDrawable(DrawableResourceIds.text);
		Bitmap b = BitmapUtils.drawableToBitmap(drawable);
		float ratio = (float) b.getWidth() / b.getHeight();
		// For example, with width 640 and a 5:1 drawable, 640*15/16 = 600 gives a height of 120,
		// which keeps the drawable's aspect ratio at the width it actually gets.
		FrameLayout.LayoutParams paramsImageText = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, (int) ((width*15/16) / ratio));
		textImage.setLayoutParams(paramsImageText);
		textImage.setBackgroundResource(DrawableResourceIds.text);
		
		textLayout.addView(textImage);
		container.addView(textLayout);
		
		handLayout = new LinearLayout(context);
		
		LinearLayout.LayoutParams paramsHandLayout = new LinearLayout.LayoutParams(width, height);
		handLayout.setLayoutParams(paramsHandLayout);
		// Places the hand just inside the light patch, sized width/8 by 9/40 of the height.
		handLayout.setPadding(width/24, height/9, 0, 0);
		
		handImage = new ImageView(context);
		handImage.setBackgroundResource(DrawableResourceIds.ifly_guide_hand);
		FrameLayout.LayoutParams paramsHandImage = new FrameLayout.LayoutParams(width/8, height*9/40);
		handImage.setLayoutParams(paramsHandImage);
		handLayout.addView(handImage);
		
		container.addView(handLayout);
		// Integer divisions: width 720 and height 600 give a 120x100 hit box.
		hitWidth = width/6;
		hitHeight = height/6;
	}

	/**
	 * Set if dismissed.
	 * 
	 * @param dismissable
	 * <code>true</code> if dismissed
	 */
	public final void setDismissable(boolean dismissable) {
		this.dismissable = dismissable;
	}
	
	/**
	 * Stop hand animation.
	 */
	public final void stopHandAnimation(){
		// Clearing the flag ends IflyGuideHandler's reposting, and removing message 0 drops the
		// tick already queued.
		animating = false;
		if(handler != null) handler.removeMessages(0);
	}
	
	/**
	 * Play entry animation.
	 */
	public final void playEntryAnimation(){
		// One shared fade-in instance is started on each layer; the null checks skip layers that
		// onSizeReady has not yet built.
		if(fadeInAnimation != null){
			if(contentView != null) contentView.startAnimation(fadeInAnimation);
			if(lightImage != null) lightImage.startAnimation(fadeInAnimation);
			if(logoImage != null) logoImage.startAnimation(fadeInAnimation);
			if(textImage != null) textImage.startAnimation(fadeInAnimation);
			if(handImage != null) handImage.startAnimation(fadeInAnimation);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getRawX();
		float y = event.getRawY();
			
	    if(event.getAction() == MotionEvent.ACTION_DOWN){
	    	// The hit box uses raw screen coordinates: x must be under hitWidth, and y less than
	    	// hitHeight below the line screenHeight minus 6*hitHeight. That line is about the
	    	// guide's top edge when the guide sits at the screen bottom. For example, a 720x600
	    	// guide on a 1280 screen puts the line at 680, so a tap at (60, 700) starts the guide.
	    	if(x < hitWidth && (y - (ImeEnvironment.getInstance().getScreenHeight() - hitHeight * 6)) < hitHeight)
	    		listener.onGuideStart();
	    	else if(dismissable)
	    		listener.onGuideStop();
	    }
		return true;
	}

}
