/*
 * Shows a handwriting demo: a background bitmap stretched to the view's fixed size, with a
 * handwriting trace drawn on top. Touch events passed to addTouchEvent go to an HcrTraceDrawing.
 * That drawing reports redraw needs through HcrInvalidateListener, and full redraws reach
 * invalidateView through redrawHandler. recycleBitmap releases the background, after which only
 * the trace is drawn.
 */
package com.iflytek.inputmethod.sceneguide.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.newui.view.draw.DrawHelper;
import com.iflytek.inputmethod.newui.view.draw.impl.HcrTraceDrawing;
import com.iflytek.inputmethod.newui.view.draw.interfaces.OnInvalidateListener;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.util.BitmapUtils;

/**
 * HCR animation view.
 */
public class HcrAnimationView extends View {
	
	/** Width of view */
	private int width;
	
	/** Height of view */
	private int height;
	
	/** Bitmap of background */
	private Bitmap bitmap;
	
	/** Context */
	private Context context;
	
	/** Drawing of HCR trace */
	private HcrTraceDrawing traceDrawing;

	/** Handle redraw animation */
	Handler redrawHandler = new HcrAnimationHandler(this);
	
	/** Listener to invalidate */
	private OnInvalidateListener invalidateListener = new HcrInvalidateListener(this);

	/**
	 * Creates the animation view.
	 */
	public HcrAnimationView(Context context, int width, int height, Bitmap bitmap) {
		super(context);
		this.width = width;
		this.height = height;
		this.bitmap = bitmap;
		this.context = context;
		traceDrawing = new HcrTraceDrawing();
	    traceDrawing.initEffect();
	    // The listener field is already set here, because field initializers run before the
	    // constructor body.
	    traceDrawing.setOnInvalidateListener(invalidateListener);
	    traceDrawing.setBound(width, height);
	    traceDrawing.setBrushParam(Settings2.getBrushSize(), Settings2.getBrushColor());
	    // Stroke width, colour and recognition timing follow the user's handwriting settings and
	    // the current screen orientation.
	    traceDrawing.setRecognizeManner(Settings2.getWriteSpeedLevel(), ImeEnvironment.getInstance().isScreenLandscape());
	}
	
	/**
	 * Invalidate this view.
	 */
	protected final void invalidateView(){
		// Called by HcrAnimationHandler when a redraw message arrives.
		super.invalidate();
	}

	/**
	 * Monitor a touch event.
	 * 
	 * @param event
	 * 		Event to handle.
	 * 
	 * @return
	 * 		<code>true</code> if consumed.
	 */
	public final boolean addTouchEvent(MotionEvent event){
		if(traceDrawing != null) traceDrawing.addTracePoints(event);
		return true;
	}

	/**
	 * Clear animation.
	 */
	public final void clearTrace() {
		if(traceDrawing != null) traceDrawing.clearPoints();
	}

	/**
	 * Recycle bitmap.
	 */
	public final void recycleBitmap() {
		if(bitmap != null){
			bitmap.recycle();
			// Clearing the field makes onDraw skip the background instead of drawing a recycled
			// bitmap.
			bitmap = null;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(bitmap != null){
			// The background is drawn with the keyboard alpha setting, so the demo uses the same
			// transparency value as the keyboard.
			int alpha = Settings2.getKeyboardAlphaValue();	
			DrawHelper.drawDrawableInRect(canvas, BitmapUtils.createBitmapDrawable(
					context, bitmap), new Rect(0, 0, width, height), alpha);
		}
		traceDrawing.draw(canvas);
	}
}
