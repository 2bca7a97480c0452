/*
 * Tracks a finger sliding along a row of keys and highlights the key nearest to it horizontally.
 * start() stores the touch and the key it began on. Each update() then shifts the finger's
 * position by its offset from that start key and moves the state-2 highlight to the nearest key.
 * release() recycles the copied start event and clears everything.
 */
package com.iflytek.inputmethod.newui.view.control.impl;

import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.view.display.KeyDisplay;
import com.iflytek.inputmethod.newui.view.display.api.AreaController;
import com.iflytek.util.DebugLog;

import java.util.ArrayList;

public final class BalloonAreaResponse
{
    private AreaController dataSource;
    private MotionEvent    event;
    private MotionEvent    startEvent;
    /**
     * itemCount is the page list size at start(), anchorIndex is the start key's index, and
     * selectedIndex is the index last found by findNearestItem; all are floats for the coefficient
     * arithmetic.
     */
    private float          itemCount;
    private float          anchorIndex;
    private float          selectedIndex;
    private KeyDisplay     activeItem;
    private KeyDisplay     startItem;
    /**
     * The view's screen position, refreshed on each update() so that view-relative item x values
     * can be compared with raw screen x.
     */
    private int            location[];
    private boolean        active;

    public BalloonAreaResponse(AreaController areacontroller)
    {
        location = new int[2];
        active = false;
        dataSource = areacontroller;
    }

    /**
     * Among list entries from getRows() up to getPageCount(), picks the one whose screen x is
     * closest to x, ignoring y, and records its index in selectedIndex. Only distances under 10000
     * can win; when none does, null is returned and selectedIndex comes from indexOf(null).
     */
    private KeyDisplay findNearestItem(int x)
    {
        ArrayList list = dataSource.getPageList();
        double distance = 10000D;
        KeyDisplay nearest = null;
        for(int i = dataSource.getRows(); i < dataSource.getPageCount(); i++)
        {
            KeyDisplay info = (KeyDisplay)list.get(i);
            double dx = Math.abs(x - info.getAreaData().getX() - location[0]);
            if(dx < distance)
            {
                distance = dx;
                nearest = info;
            }
        }

        selectedIndex = list.indexOf(nearest);
        return nearest;
    }

    /**
     * Needs a prior start(); without a stored event it returns at once.
     */
    public final void update()
    {

        active = true;
        if(event == null) 
            return;

        MotionEvent newEvent = event;
        event = newEvent;
        if(!active) 
            return;

        dataSource.getView().getLocationOnScreen(location);
        double xOffset = 0.0D;
        float coefficient = 1.0F;
        if(startItem == null || startEvent == null) 
        {
            xOffset = 0.0D;
        } else
        {
            // Offset from the finger's starting raw x to the start key's screen x, so later
            // positions are measured as if the finger began on that key. Example: a key at view x
            // 40 in a view at screen x 0, with the finger down at raw x 55, gives -15.
            xOffset = startItem.getAreaData().getX() + (float)location[0] - startEvent.getRawX();
            // keys at either end of the row get a scaled offset
            if(anchorIndex == 0.0F)
                coefficient = (itemCount - selectedIndex) / itemCount;
            else
            if(anchorIndex == itemCount - 1.0F)
                coefficient = (1.0F + selectedIndex) / itemCount;
            // selectedIndex here is the value left by the previous search or by start(). Example
            // with 5 items: an anchor of 0 and a selected index of 2 give (5-2)/5 = 0.6, and an
            // anchor of 4 with 2 gives (1+2)/5 = 0.6. Middle start keys keep the full offset.
            xOffset = (float)(xOffset * coefficient);
            if(DebugLog.isDebugLogging())
                DebugLog.d("SelectableBalloonAreaResponse", (new StringBuilder()).append("mXOffset = ").append(xOffset).append(", mCurIndex = ").append(selectedIndex).append(", coefficient = ").append(coefficient).toString());
        }
        int action = newEvent.getAction();
        int rawX = (int)(((double)newEvent.getRawX() + xOffset <= 0.0D ? 0.0D : (double)newEvent.getRawX() + xOffset));
        newEvent.getRawY();
        if(DebugLog.isDebugLogging()) {
            DebugLog.d("SelectableBalloonAreaResponse", (new StringBuilder()).append("x = ").append(rawX).append(", event.getRawX() = ").append(newEvent.getRawX()).toString());
        }
        // Action 0 is a down and 2 is a move; any other action returns the active item to state 1
        // and drops it.
        switch(action)
        {
        case 0:
            activeItem = findNearestItem(rawX);
            if(activeItem != null)
                activeItem.changeState(2);
            break;
        case 2:
            {
                KeyDisplay keydisplay1 = findNearestItem(rawX);
                if(keydisplay1 != activeItem)
                {
                    if(activeItem != null)
                        activeItem.changeState(1);
                    activeItem = keydisplay1;
                    if(activeItem != null)
                        activeItem.changeState(2);
                }
                break;
            }

        default:
            if(activeItem != null)
            {
                activeItem.changeState(1);
                activeItem = null;
            }
            break;
        }
    }

    /**
     * MotionEvent.obtain copies the down event, and release() must recycle that copy. An index at
     * or past the list size leaves startItem and both indices as they were.
     */
    public final void start(MotionEvent motionEvent, int index)
    {
        event = motionEvent;
        startEvent = MotionEvent.obtain(motionEvent);
        ArrayList list = dataSource.getPageList();
        itemCount = list.size();
        if(index < itemCount)
        {
            startItem = (KeyDisplay)list.get(index);
            selectedIndex = index;
            anchorIndex = index;
        }
    }

    public final void release()
    {
        if(startEvent != null)
        {
            startEvent.recycle();
            startEvent = null;
        }
        activeItem = null;
        startItem = null;
        event = null;
        active = false;
    }

    public final KeyDisplay getActiveItem()
    {
        return activeItem;
    }
}
