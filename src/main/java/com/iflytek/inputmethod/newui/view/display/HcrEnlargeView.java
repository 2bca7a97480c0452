/*
 * Extends the handwriting view so that a long press can grow it from its normal size to a larger
 * one. enableEnlarge stores the larger size; onLongPress switches the size mode and requests
 * layout. onMeasure then applies the size, shifts cached touch events down by the height gained
 * and replays them, and opens a short window in which upward jumps in the move stream are
 * corrected. Touches are swallowed until that measure pass runs, and resetHcr returns the view to
 * its normal size.
 */
package com.iflytek.inputmethod.newui.view.display;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.newui.view.display.api.GestureHandler;
import com.iflytek.util.DebugLog;

public class HcrEnlargeView extends HcrMixView
{
	/**
	 * Stays -1 outside an enlarged gesture; onMeasure sets it to 0 after enlarging, and each move
	 * counts up so that only the first five moves are corrected.
	 */
	private int moveCount = -1;
	HcrEnlargeView.SizeMode sizeMode = HcrEnlargeView.SizeMode.INIT;
	private int enlargedWidth;
	private int enlargedHeight;
	private boolean enlargeEnabled;
	int offsetY;
	private float swipeThreshold;
	/**
	 * Stays true from the long press until the next onMeasure, so touches that arrive while the
	 * view resizes are not dispatched.
	 */
	boolean consumeTouch = false;
	private Handler handler = new HcrEnlargeHandler(this);
	
	private float lastY;

	public HcrEnlargeView(Context context, ControlPanel controller, GestureHandler l)
	{
		super(context, controller, l);
	}
	
	public final void disableEnlarge()
	{
	    enlargeEnabled = false;
	}
	
	public final void enableEnlarge(int enlargedWidth, int enlargedHeight)
	{
	    this.enlargedWidth = enlargedWidth;
	    this.enlargedHeight = enlargedHeight;
	    enlargeEnabled = true;
	    // Height gained by enlarging. Example: enlarged 800 and normal 500 give offsetY 300 and a
	    // swipe threshold of 120.
	    offsetY = this.enlargedHeight - normalHeight;
        swipeThreshold = offsetY * 0.4f;
        resizeHcrArea(enlargedWidth, enlargedHeight);
	}
	
	@Override
	protected final boolean dispatchTouch(MotionEvent event)
	{
	    if (consumeTouch)
	    {
	        return true;
	    }
	    else
	    {
	        return super.dispatchTouch(event);
	    }
	}
	
	@Override
	protected final void handleHcrEvent(MotionEvent event)
	{
	    if (enlargeEnabled)
	    {
	        float x = event.getX();
	        float y = event.getY();
	        switch (event.getAction())
	        {
	        case MotionEvent.ACTION_DOWN:
	            lastY = y;
	            break;
	        case MotionEvent.ACTION_MOVE:
	            if (moveCount >= 0)
	            {
	                moveCount++;
	                //仅在放大后的前几次移动中修正坐标
	                if (moveCount <= 5 && Integer.parseInt(Build.VERSION.SDK) > 8)
	                {
	                    // Only an upward jump of at least the threshold gets offsetY added,
	                    // matching the downward shift already applied to the replayed events. The
	                    // SDK string is parsed as an integer, and correction happens only above
	                    // level 8.
	                    if (Math.abs(y - lastY) >= swipeThreshold)
	                    {
	                        if (y < lastY)
	                        {
	                            y += offsetY;
	                            event.setLocation(x, y);
	                        }
	                    }
	                    // lastY takes the corrected y, so the next move is compared with it.
	                    lastY = y;
	                }
	            }
	            else
	            {
	                lastY = y;
	            }
	            break;
	        default:
	            break;
	        }
	    }
        super.handleHcrEvent(event);
	}

	@Override
	public final void resetHcr()
	{
	    if (enlargeEnabled)
	    {
	        enlargeEnabled = false;
	        consumeTouch  = false;
	        // Layout is requested only if the view was enlarged; the mode ends as INIT either way.
	        if (sizeMode == HcrEnlargeView.SizeMode.ENLARGE)
	        {
	            sizeMode = HcrEnlargeView.SizeMode.INIT;
	            requestLayout();
	        }
	        sizeMode = HcrEnlargeView.SizeMode.INIT;
	    }
        super.resetHcr();
	}
	
	@Override
	protected final void onLongPress()
	{
	    if (enlargeEnabled)
	    {
	        stateController.setState(PadHcrStateManagement.PadInputState.HcrInput);
            onPressStart();
            listener.setGestureState(offsetY);
            consumeTouch = true;
            if (sizeMode == HcrEnlargeView.SizeMode.INIT)
            {
                sizeMode = HcrEnlargeView.SizeMode.ENLARGE;
                requestLayout();
            }
	    }
	    else
	    {
	        super.onLongPress();
	    }
	}

	@Override
	protected final void onInputEnd()
	{
        super.onInputEnd();
        if (enlargeEnabled)
        {
            // Message 0 is posted only while enlarging is enabled; HcrEnlargeHandler decides what
            // it does.
            handler.sendEmptyMessage(0);
        }
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
   	{
   	    int width = normalWidth;
        int height = normalHeight;
   	    if (enlargeEnabled)
   	    {
   	        if (sizeMode == HcrEnlargeView.SizeMode.ENLARGE)
            {
   	            width = enlargedWidth;
   	            height = enlargedHeight;
            }
   	    }
   	    setMeasuredDimension(width, height);
   	    if (enlargeEnabled)
        {
   	        if (sizeMode == HcrEnlargeView.SizeMode.ENLARGE)
   	        {
   	            DebugLog.i("HcrEnlargeView", "onMeasure__2.1 ENLARGE");
   	         // Each cached event is shifted down by offsetY into the enlarged view's coordinates
   	         // before being replayed.
   	         for (int i = 0; i < cachedEvents.size(); i++)
             {
                 MotionEvent ev = (MotionEvent) cachedEvents.get(i);
                 ev.offsetLocation(0, offsetY);
             }
   	         replayEvents();
   	         moveCount = 0;
   	        }
   	        else if (sizeMode == HcrEnlargeView.SizeMode.INIT)
   	        {
   	            moveCount = -1;
   	        }
        }
   	 // Cleared on every measure pass, so touches flow again once the size is applied.
   	 consumeTouch = false;
    }

	/** Size of the handwriting view: normal, or enlarged by a long press. */
	enum SizeMode {
		INIT, ENLARGE
	}
}
