/*
 * Routes a keyboard area's touch events to the key under the finger and turns timing into
 * long-press, repeat and delayed-commit actions. onTouchEvent drops events when the subclass's
 * shouldIgnoreTouch says so. Otherwise it hands downs and small moves to handleTouch, or, once the
 * finger passes the touch slop, cancels the key and reports the movement to the LayoutHost.
 * dispatchToItem turns each event into KeyDisplay calls and schedules delayed messages on a
 * WeakTouchHandler, which reads currentItem, dragging and longPressed back from this object.
 * cancelPendingMessages clears those messages and flags together.
 */
package com.iflytek.inputmethod.newui.view.control.impl;

import android.content.Context;
import android.graphics.RectF;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.newui.view.control.interfaces.LayoutHost;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;
import com.iflytek.inputmethod.newui.view.display.KeyDisplay;
import com.iflytek.inputmethod.newui.view.display.api.AreaController;
import com.iflytek.inputmethod.newui.view.skin.SkinLayoutUtils;

import java.util.ArrayList;

public abstract class TouchController
{
    static final String TAG = TouchController.class.getSimpleName();
    /**
     * downX/downY hold the position of the previous event; startX/startY hold that of the last
     * down.
     */
    protected int                downX, downY;
    protected int                startX, startY;
    /**
     * currentItem receives events until an up, a cancel or a slide to another key. focusedItem is
     * the last popup key pressed; it is committed when another key is pressed or by a delayed
     * message after the up.
     */
    protected KeyDisplay         currentItem;
    protected KeyDisplay         focusedItem;
    protected boolean            moved;
    protected AreaController     dataSource;
    protected boolean            interactive;
    /**
     * Square of the platform touch slop, compared with squared distances so no square root is
     * needed.
     */
    protected int                touchSlopSquare;
    /**
     * Until enable() is called the slop test is skipped, so a moving finger keeps being routed to
     * keys.
     */
    protected boolean            enabled;
    protected ControlPanel actionListener;
    protected LayoutHost         moveListener;
    /**
     * dragging is set by the long-press message and sends later moves to onLongPressMove;
     * longPressed is set by the repeat message and makes the up call onUp(false).
     */
    protected boolean            dragging;
    protected boolean            longPressed;
    protected WeakTouchHandler   handler;

    public TouchController(Context context, AreaController areacontroller)
    {
        interactive = true;
        dataSource = areacontroller;
        int i = ViewConfiguration.get(context).getScaledTouchSlop();
        touchSlopSquare = i * i;
        handler = new WeakTouchHandler(this);
    }

    protected abstract boolean shouldIgnoreTouch();

    /**
     * Returns the first key, from getRows() to getPageCount(), whose bounds contain the point.
     * Failing that, the nearest key counts if the point lies within 30% of its width and height
     * outside it. Example: a key at x 100 with width 50 accepts x from 85 up to, but not
     * including, 165. Returns null when the page list is null or no key qualifies.
     */
    private KeyDisplay findItemAt(int x, int y)
    {
        ArrayList list = dataSource.getPageList();
        if(list == null)
            return null;
        KeyDisplay item = null;
        float f1 = Float.MAX_VALUE;
        for(int i = dataSource.getRows(); i < dataSource.getPageCount(); i++)
        {
            KeyDisplay result = (KeyDisplay)list.get(i);
            if(SkinLayoutUtils.contains(result.getAreaData(), x, y))
                return result;
            float f = SkinLayoutUtils.distanceTo(result.getAreaData(), x, y);
            if(f < f1)
            {
                f1 = f;
                item = result;
            }
        }
        if(item == null)
            return null;
        // the nearest key still counts if the touch lies within 30% of its size around it
        ElementBounds bounds = item.getAreaData();
        if(bounds == null)
            return null;
        float marginX = bounds.getWidth() * 0.3F;
        float marginY = bounds.getHeight() * 0.3F;
        float left = bounds.getX() - marginX;
        float top = bounds.getY() - marginY;
        float right = marginX + (bounds.getX() + bounds.getWidth());
        float bottom = bounds.getHeight() + bounds.getY() + marginY;
        if(x >= left && x < right && y >= top && y < bottom)
            return item;
        return null;
    }

    /**
     * Callers pass isMove=true only when currentItem is non-null.
     */
    private void handleTouch(int x, int y, MotionEvent motionevent, boolean isMove)
    {
        if (!isMove)
        {
            startX = x;
            startY = y;
            moved = false;
            KeyDisplay keyDisplay = findItemAt(x, y);
            if (keyDisplay != null)
            {
                dispatchToItem(keyDisplay, motionevent);
                currentItem = keyDisplay;
                if (focusedItem != null && focusedItem != keyDisplay)
                    focusedItem.onCommit();
                // remember the last touched popup key
                if (keyDisplay.isPopupKey())
                    focusedItem = keyDisplay;
                else
                    focusedItem = null;
            }
            return;
        }

        // Keys with isActive2(), or every key after disableInteraction(), keep the whole gesture.
        // Otherwise the finger can slide to another key, which receives the current move event
        // rather than a down.
        if(currentItem.isActive2() || !interactive)
            dispatchToItem(currentItem, motionevent);
        else
        {
			{
				KeyDisplay keyDispaly = findItemAt(x, y);

			   	if ((keyDispaly != currentItem) && (keyDispaly != null) )
				{
			   		
					cancelPendingMessages();
					
					if(currentItem != null)
					{
					    currentItem.cancelPress();
					    currentItem = null;
					}		
			   		
					dispatchToItem(keyDispaly, motionevent);
					currentItem = keyDispaly;
				}
			}
        }
    }

    private boolean dispatchToItem(KeyDisplay keydisplay, MotionEvent motionevent)
    {        
    	// A highlighted key swallows every event, including up and cancel, with no state change
    	// here.
    	if (keydisplay.isHighlighted())
    	{    		            	
    		return true;
    	}
    	int i = motionevent.getAction();
        float f = motionevent.getY();
        float f1 = motionevent.getX();
        boolean flag = keydisplay.isActive2();
        // moving far above the keyboard cancels the touch
        if(!flag && (float)-40 > f)
            i = 3;
        boolean flag1 = keydisplay.isSpecialMode();
        boolean flag2 = keydisplay.isSlidable();
        switch(i)
        {
        // On cancel or any unlisted action, the key is cancelled, and currentItem is released
        // (unless it is that same key) and then cleared.
        default:
        	keydisplay.onCancel();
            cancelPendingMessages();
            if(currentItem != null)
            {
                if(currentItem != keydisplay)
                    currentItem.release();
                currentItem = null;
            }
          	           break;
        
        case 0:	
            // A new press drops any popup commit (message 4) still pending from the previous up.
            handler.removeMessages(4);
            keydisplay.onDown(motionevent);
            dragging = false;
            longPressed = false;
            if(flag1)
            {
                handler.removeMessages(2);
                handler.removeMessages(5);
                handler.sendEmptyMessageDelayed(2, 500L);
            } else
            if(flag2)
            {
                handler.removeMessages(1);
                Message message = handler.obtainMessage(1, motionevent);
                handler.sendMessageDelayed(message, 650L);
            }
        	
            break;

        case 2:	
            if(dragging)
            {
                keydisplay.onLongPressMove(motionevent);
            } else
            if(flag)
            {
                RectF rectf = keydisplay.getKeyBounds();
                OnKeyActionListener.Direction direction = null;
                boolean flag3;
                // centre zone: the key bounds grown by half their size on each side
                if(rectf != null)
                {
                    float f4 = (float)0.5D * rectf.width();
                    float f5 = (float)0.5D * rectf.height();
                    float f6 = rectf.left - f4;
                    float f7 = rectf.top - f5;
                    float f8 = rectf.right + f4;
                    float f9 = rectf.bottom + f5;
                    if(f6 <= f1 && f1 <= f8 && f7 <= f && f <= f9)
                        flag3 = true;
                    else
                        flag3 = false;
                } else
                {
                    // without bounds there is no direction to work out, so the slip stays centred
                    flag3 = true;
                }
                if(flag3)
                {
                    direction = OnKeyActionListener.Direction.CENTER;
                } else
                {
                    // Leaving the centre zone cancels any long press or repeat still pending.
                    handler.removeMessages(1);
                    handler.removeMessages(2);
                    handler.removeMessages(5);
                    float f2 = f1 - rectf.centerX();
                    float f3 = f - rectf.centerY();
                    // A slope above -1 and up to 1 means a mostly horizontal move, so exactly -1
                    // counts as vertical. A zero dx becomes Float.MIN_VALUE, which gives a huge
                    // slope and so UP or DOWN. Example: 30 right and 10 up gives -0.33, RIGHT; 5
                    // right and 40 up gives -8, UP.
                    float slope = f3 / (0.0F == f2 ? Float.MIN_VALUE : f2);
                    if(slope > -1F && slope <= 1.0F)
                    {
                        if(f2 > 0.0F)
                            direction = OnKeyActionListener.Direction.RIGHT;
                        else
                            direction = OnKeyActionListener.Direction.LEFT;
                    } else
                    if(f3 > 0.0F)
                        direction = OnKeyActionListener.Direction.DOWN;
                    else
                        direction = OnKeyActionListener.Direction.UP;
                }
                keydisplay.onSlip(motionevent, direction);
            } else
            {
                keydisplay.onMove(motionevent);
            }
        	break;
        
        case 1:	
            handler.removeMessages(2);
            handler.removeMessages(5);
            handler.removeMessages(1);
            // After a repeat has fired, onUp gets false; otherwise it gets true.
            if(longPressed)
            {
                keydisplay.onUp(false);
            } else
            {
                keydisplay.onUp(true);
            }
            // Popup keys are committed 700 ms after release unless another down comes first.
            if(keydisplay.isPopupKey())
                handler.sendMessageDelayed(handler.obtainMessage(4, keydisplay), 700L);
        	
            break;
        }
        
        return true;
    }

    public final void enable()
    {
        enabled = true;
    }

    public final void setActionListener(ControlPanel controlpanel)
    {
        actionListener = controlpanel;
    }

    public final void setMoveListener(LayoutHost layouthost)
    {
        moveListener = layouthost;
    }

    /**
     * Always returns true, so events are consumed even when shouldIgnoreTouch() drops them.
     */
    public final boolean onTouchEvent(MotionEvent motionevent)
    {
        if(!shouldIgnoreTouch())
        {
            int i = motionevent.getAction();
            int x = (int)motionevent.getX();
            int y = (int)motionevent.getY();
            if(null != currentItem)
            {
                // As in dispatchToItem, a finger more than 40 px above the area turns the event
                // into a cancel (action 3).
                if(!currentItem.isActive2() && (float)-40 > y)
                    i = 3;
            }

            
            switch (i)
            {
            	case MotionEvent.ACTION_MOVE:

                    // once the finger passes the touch slop the gesture becomes a drag
                    if((enabled) && (!moved))
                    {
	                    int temp;
	                    temp = x -startX;
	                    temp = temp * temp;
	                    int temp2 = (y-startY);
	                    temp2 = temp2 *temp2;
	                    // Example: a slop of 8 gives 64; a move of 6 and 6 from the down point
	                    // gives 72, which exceeds it and starts a drag.
	                    if ( (temp + temp2) > touchSlopSquare)
	                    {
	                    	moved = true;
	                    	cancelPendingMessages();
		                    if(currentItem != null)
		                    {
		                        currentItem.cancelPress();
		                        currentItem = null;
		                    }           	                    	
	                    }
                    }
                    
                    if(moved)
                    {
                        if(moveListener != null)
                        {
                            // The delta is measured from the previous event, because downX/downY
                            // are overwritten at the end of every call.
                            moveListener.isInside(x - downX, y - downY);
                        }
	                }
	                else 
	                {
		                if(currentItem != null)
		                {
		                    handleTouch(x, y, motionevent, true);
		                }
	                	
	                }
            		break;
            	case MotionEvent.ACTION_DOWN:

                    handleTouch(x, y, motionevent, false);
                    
            		break;
            	default:
                    // Up and cancel reach the key only if the finger never passed the slop; after
                    // a drag the key was already cancelled.
                    if(!moved && (currentItem != null) )
                    {
                        dispatchToItem(currentItem, motionevent);
                        currentItem = null;
                    }        		
                    
            		break;
            }

            downX = x;
            downY = y;
        }
        return true;
    }

    /**
     * Unlike release(), this calls release() on the key rather than cancelPress().
     */
    public final void cancel()
    {
        cancelPendingMessages();
        if(currentItem != null)
        {
            currentItem.release();
            currentItem = null;
        }
    }

    /**
     * Removes every message type the controller schedules and clears the flags they set, so no
     * delayed action fires for an ended touch.
     */
    public final void cancelPendingMessages()
    {
        handler.removeMessages(2);
        handler.removeMessages(5);
        handler.removeMessages(1);
        handler.removeMessages(4);
        dragging = false;
        longPressed = false;
    }

    public final void release()
    {
        cancelPendingMessages();
        if(currentItem != null)
        {
            currentItem.cancelPress();
            currentItem = null;
        }
    }
    
    public final KeyDisplay getCurrentItem()
    {
    	return currentItem;
    }


    public final void disableInteraction()
    {
        interactive = false;
    }

}
