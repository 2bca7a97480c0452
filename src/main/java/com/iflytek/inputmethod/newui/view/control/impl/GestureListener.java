/*
 * Recognises a quick one-way swipe from a GestureDetector's scroll callbacks and reports it at
 * most once per gesture through a DirectionListener. onDown resets the per-gesture state. Each
 * onScroll past a distance threshold compares the latest step with the average velocity since the
 * down. It locks the gesture if they disagree or the motion is too slow, and otherwise tests for
 * LEFT, RIGHT, UP or DOWN. After a direction is accepted, scroll and fling callbacks return true
 * until the next down or reset().
 */
package com.iflytek.inputmethod.newui.view.control.impl;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;

public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    private DirectionListener listener;
    /**
     * scrollLocked ends recognition for the rest of the gesture; directionFired records that the
     * listener accepted a direction.
     */
    private boolean           scrollLocked;
    private boolean           directionFired;
    private boolean           enabled;
    /**
     * Smallest absolute average velocities seen in this gesture, in pixels per millisecond.
     */
    private float             minVelocityX = Float.MAX_VALUE;
    private float             minVelocityY = Float.MAX_VALUE;
    private long              downTime;
    private long              lastMoveTime;
    
    public GestureListener(DirectionListener directionlistener) {
        listener = directionlistener;
        enabled = true;
    }

    @Override
    public final boolean onDown(MotionEvent motionevent) {
        minVelocityX = 2147483647F;
        minVelocityY = 2147483647F;
        downTime = motionevent.getEventTime();
        lastMoveTime = downTime;
        scrollLocked = false;
        directionFired = false;
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
        return directionFired;
    }

    @Override
    public final boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
        if (scrollLocked) {
            return false;
        }
        if (directionFired) {
            return true;
        }
        if (motionevent == null || motionevent1 == null) {
            return false;
        }
        
        // Recognition starts only once the finger is at least 60 px horizontally or 40 px
        // vertically from the down point.
        if ((Math.abs(motionevent.getX() - motionevent1.getX()) >= 60F || Math.abs(motionevent.getY() - motionevent1.getY())>= 40F)) 
        {
            long otherTime = motionevent1.getEventTime();
            long timegap0Touch1 = otherTime - downTime;
            long timegap1Touch1 = otherTime - lastMoveTime;
            // Zero gaps become 1 ms so the divisions below never divide by zero.
            if (0L == timegap0Touch1)
            {
                timegap0Touch1 = 1L;
            }
            if (0L == timegap1Touch1)
            {
                timegap1Touch1 = 1L;
            }
            
            // average velocity since the down event
            float fX = (motionevent1.getX() - motionevent.getX()) / timegap0Touch1;
            float fY = (motionevent1.getY() - motionevent.getY()) / timegap0Touch1;
            // The scroll distances f and f1 are the previous position minus the current one, so
            // negating them gives the latest step. Each product is positive when that step points
            // the same way as the average velocity.
            float newF1 = fX * (-f / timegap1Touch1);
            float newF2 = fY * (-f1 / timegap1Touch1);
            
            // how well the latest scroll step agrees with the overall direction
            float petentX = Math.abs(newF1);
            float petentY = Math.abs(newF2);
            // The result lies between -1 and 1: it is 1 when both axes agree and lower as the
            // latest step turns away. If both products are 0 the result is NaN, the comparison
            // below is false, and the checks continue.
            petentX = (newF1 + newF2) / (petentX + petentY);
            
            if (petentX < 0.8F) {
            	scrollLocked = true;
            }
            else 
            {
            	float directionX = Math.abs(fX);
            	float directionY = Math.abs(fY);
    
            	if (directionX < minVelocityX) {
                    minVelocityX = directionX;
                }
            	
            	if (directionY < minVelocityY) {
                    minVelocityY = directionY;
                } 
            	
            	
            	// A gesture whose slowest average speeds fell below 0.3 and 0.2 px/ms is treated
            	// as too slow to be a swipe.
            	if  (minVelocityX < 0.3F
            			&& (minVelocityY < 0.2F)) {
                    scrollLocked = true;
                } else 
				{
                    boolean enabled2 = false;
                    // Example: a down at x 100 and x 190 after 100 ms give fX 0.9; with |fY| under
                    // 0.45 this reports RIGHT.
                    if ((fX > 0.7F) 
                    		&& directionY < 0.45F) 
                    {
                    	enabled2 = enabled;
                    	if (enabled2)
                    	{	
	                        if (enabled2 && listener.onDirection(OnKeyActionListener.Direction.RIGHT)) {
	                            directionFired = true;
	                        }
                    	}
                    }
                    else if ((fX < -0.7F)
                    		&& (directionY < 0.45F))
                    {
                    	enabled2 = enabled;
                    	if (enabled)
                    	{
	                        if (enabled2 && listener.onDirection(OnKeyActionListener.Direction.LEFT)) {
	                            directionFired = true;
	                        }
                    	}
                    }
                    else if ((fY > 0.45F)
                    		&& (directionX < 0.7F))
                    {
                    	enabled2 = enabled;
                    	if (enabled2)
                    	{	
	                        if (enabled2 && listener.onDirection(OnKeyActionListener.Direction.DOWN)) {
	                            directionFired = true;
	                        }
                    	}
                    }
                    else if ((fY < -0.45F)
                    		&& (directionX < 0.7F))
                    {
                    	enabled2 = enabled;
                    	if (enabled2
	                        && listener.onDirection(OnKeyActionListener.Direction.UP)) {
	                            directionFired = true;
	                    }
                    }

                    // lastMoveTime advances only on steps that reach these direction tests;
                    // locked, too-slow or sub-threshold steps are measured against the older time.
                    lastMoveTime = otherTime;
                    return directionFired;
                }
            }
        }
        
        return false;
    }

    /**
     * Lets a new direction be recognised within the same gesture without waiting for onDown; the
     * velocity minima are kept.
     */
    public final void reset() {
        scrollLocked = false;
        directionFired = false;
    }

    /** Where a fling gesture on the keyboard stands. */
    public enum GestureEnum {
        IDLE, START, END
    }
}
