/*
 * Builds the handwriting guide: onSizeReady stacks a dimmed backdrop, an instruction image, an
 * HcrAnimationView demo area and a hand image in the inherited container. moveHand moves the hand
 * and feeds the same event into the demo trace. reset clears that trace, and recycleAnimation
 * frees its background. A touch-down outside the demo area closes the guide through the listener,
 * but only after setDismissable(true).
 */
package com.iflytek.inputmethod.sceneguide.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.DrawableResourceIds;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.sceneguide.AbstractSceneGuideView;
import com.iflytek.inputmethod.sceneguide.SceneGuideListener;
import com.iflytek.util.BitmapUtils;

/**
 * Guide view of HCR.
 */
public class HcrGuideView extends AbstractSceneGuideView {
	
	/** Image view for text */
	private ImageView textImage;
	
	/** Linear layout for text */
	private LinearLayout textLayout;
	
	/** Layout for hand */
	private LinearLayout handLayout;
	
	/** HAnd image */
	private ImageView handImage;
	
	/** Width of guide */
	private int guideWidth;
	
	/** Height of guide */
	private int guideHeight;
	
	/** Bitmap to show */
	private Bitmap bitmap;
	
	/** Detect dismiss */
	private boolean dismissable = false;

	/** Animation view */
	private HcrAnimationView animationView;
	
	/** Layout for animation */
	private LinearLayout animationLayout;
	
	/**
	 * Creates the HCR guide view.
	 */
	public HcrGuideView(Context context, SceneGuideListener listener) {
		super(context, listener);
	}

	/**
	 * Clear the trace of the animation.
	 */
	public final void reset(){
		if(animationView != null) animationView.clearTrace();
	}

	@Override
	public final void onSizeReady(int width, int height) {
		contentView = new ImageView(context);
	    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
	    // 0x88000000 is black at about half opacity (alpha 0x88 of 0xFF), which dims what lies
	    // behind the guide.
	    contentView.setBackgroundColor(0x88000000);
		params.width = width;
		params.height = height;
		contentView.setLayoutParams(params);
		container.addView(contentView);


		textLayout = new LinearLayout(context);
		LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(width, height);
		textLayout.setLayoutParams(paramsText);
		// Pushes the instruction image down by a twelfth of the guide height.
		textLayout.setPadding(0, height/12, 0, 0);
		
		textImage = new ImageView(context);
		Drawable drawable = this.context.getResources().getDrawable(DrawableResourceIds.hcr_text);
		Bitmap b = BitmapUtils.drawableToBitmap(drawable);
		// The drawable's aspect ratio sizes the image at full width and width / ratio high; for
		// example, a 400x100 drawable at width 720 gives 720x180.
		float ratio = (float) b.getWidth() / b.getHeight();
		LinearLayout.LayoutParams paramsImageText = new LinearLayout.LayoutParams(width, (int) (width / ratio));
		textImage.setLayoutParams(paramsImageText);
		textImage.setBackgroundResource(DrawableResourceIds.hcr_text);
		
		textLayout.addView(textImage);
		container.addView(textLayout);
		
		
	    animationLayout = new LinearLayout(context);
		
		LinearLayout.LayoutParams paramsAnimation = new LinearLayout.LayoutParams(width, height);
		animationLayout.setLayoutParams(paramsAnimation);
		// Quarter insets plus a half-size child centre the animation view; for example, with
		// 800x400 it spans x 200–600 and y 100–300.
		animationLayout.setPadding(width/4, height/4, 0, 0);
		
		// Takes the bitmap set so far, so setBitmap must come before onSizeReady for the demo to
		// have a background.
		animationView = new HcrAnimationView(this.context, width/2, height/2, this.bitmap);
		LinearLayout.LayoutParams paramsHand = new LinearLayout.LayoutParams(width/2, height/2);
		animationView.setLayoutParams(paramsHand);
		animationLayout.addView(animationView);
		
		container.addView(animationLayout);
		
		handLayout = new LinearLayout(context);
		
		LinearLayout.LayoutParams paramsHandLayout = new LinearLayout.LayoutParams(width, height);
		handLayout.setLayoutParams(paramsHandLayout);
		// Uses the same quarter insets as the animation layout, so the hand starts at the demo
		// area's top-left corner.
		handLayout.setPadding(width/4, height/4, 0, 0);
		
	    handImage = new ImageView(context);
		LinearLayout.LayoutParams paramsHandImage = new LinearLayout.LayoutParams(width/12, height/10);
		handImage.setLayoutParams(paramsHandImage);
		handImage.setBackgroundResource(DrawableResourceIds.ifly_guide_hand);
		handLayout.addView(handImage);
		
		container.addView(handLayout);
		
		// Kept for moveHand and onTouchEvent, which derive the hand offset and the dismiss box
		// from these values.
		guideWidth = width;
		guideHeight = height;
	}

	/**
	 * Set a bitmap as background.
	 * 
	 * @param bitmap
	 * 		Background bitmap.
	 */
	public final void setBitmap(Bitmap bitmap){
		this.bitmap = bitmap;
	}

	/**
	 * Set if guide can be dismissed.
	 * 
	 * @param dismissable
	 * 		<code>true</code> if dismissable.
	 */
	public final void setDismissable(boolean dismissable) {
		this.dismissable = dismissable;
	}

	/**
	 * Move hand to trace HCR animation.
	 * 
	 * @param event
	 * 		Event containing position information.
	 * 
	 * @return
	 * 		<code>true</code> if moved and event consumed.
	 */
	public final boolean moveHand(MotionEvent event) {
		if(handLayout != null){
			// Adds the event position to the demo area's quarter insets, so an event in
			// animation-view coordinates puts the hand's top-left at the traced point.
			handLayout.setPadding((int) (event.getX()+guideWidth/4), (int) (event.getY()+guideHeight/4), 0, 0);
			handImage.invalidate();
		}
		if(animationView != null) animationView.addTouchEvent(event);
		return true;
	}

	/**
	 * Recycle bitmaps related to animation.
	 */
	public final void recycleAnimation() {
		if(animationView != null) animationView.recycleBitmap();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		float x = event.getRawX();
		float y = event.getRawY();
		// The dismiss box uses raw screen coordinates: x lies between a quarter and three quarters
		// of the guide width, and y between three quarters and one quarter of the guide height
		// above the screen bottom. For example, an 800x400 guide on a 1280-high screen gives x
		// 200–600 and y 980–1180, which is the demo area when the guide sits at the screen bottom.
		float dismissX = guideWidth /4;
		float dismissY = ImeEnvironment.getInstance().getScreenHeight() - guideHeight*3/4;
		float dismissW = guideWidth *3/4;
		float dismissH = ImeEnvironment.getInstance().getScreenHeight()-guideHeight/4;

	    if(event.getAction() == MotionEvent.ACTION_DOWN){
	    	// A touch-down outside that box closes the guide only when dismissable, and touches
	    	// inside it are ignored.
	    	if(!(x > dismissX && x < dismissW && y > dismissY && y < dismissH) && dismissable){
	    		listener.onGuideStop();
	    	}
	    }
		return true;
	}
}
