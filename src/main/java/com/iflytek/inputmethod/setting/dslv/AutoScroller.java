/*
 * Frame-by-frame auto scroll for DragSortListView while an item is dragged near an edge. start
 * posts this runnable, and each run computes a speed from how far the drag reaches into the scroll
 * region, moves the list by speed times elapsed time, and posts itself again until the list
 * reaches its end or stop removes it.
 */
package com.iflytek.inputmethod.setting.dslv;

import android.os.SystemClock;
import android.view.View;

final class AutoScroller implements Runnable
{

    final DragSortListView view;
    private boolean active;
    private long lastTime;
    /**
     * Scroll direction: 0 scrolls up toward the first item, any other value scrolls down.
     */
    private int mode;
    private int scrollDelta;
    private long currTime;
    private float elapsed;
    private long startTime;
    /**
     * Pixels per millisecond; positive moves items down, negative moves them up.
     */
    private float speed;
    private boolean stopped;

    public AutoScroller(DragSortListView dragsortlistview)
    {
        super();
        view = dragsortlistview;
        active = false;
    }

    public final void start(int i)
    {
        // Calls made while already active are ignored, so the direction cannot change until stop.
        if(!active)
        {
            stopped = false;
            active = true;
            startTime = SystemClock.uptimeMillis();
            // lastTime starts at startTime, so the first frame's elapsed time counts from the
            // start call.
            lastTime = startTime;
            mode = i;
            view.post(this);
        }
    }

    public final boolean isActive()
    {
        return active;
    }

    public final int getTargetPosition()
    {
        // Returns -1 when not active, otherwise the direction.
        return !active ? -1 : mode;
    }

    public final void stop()
    {
        // Removing pending callbacks keeps a posted run from scrolling after the stop.
        view.removeCallbacks(this);
        active = false;
    }

    @Override
    public final void run()
    {
        boolean flag = stopped;
        if(flag)
        {
            active = false;
            return;
        }
        int firstVisible = view.getFirstVisiblePosition();
        int lastVisible = view.getLastVisiblePosition();
        int count = view.getCount();
        int paddingTop = view.getPaddingTop();
        int listHeight = view.getHeight() - paddingTop - view.getPaddingBottom();
        // minY is the higher of the touch point and the dragged view's bottom, and maxY is the
        // lower of the touch point and its top; these are the points used for the down and up
        // speeds.
        int minY = Math.min(view.touchY, view.floatViewMid + view.floatViewHalfHeight);
        int maxY = Math.max(view.touchY, view.floatViewMid - view.floatViewHalfHeight);
        SpeedFunction speedfunction;
        float f;
        if(mode == 0)
        {
            View firstChild = view.getChildAt(0);
            if(firstChild == null)
            {
                active = false;
                return;
            }
            // Already at the top: the first item is visible and sits at the top padding, so
            // scrolling ends.
            if(firstVisible == 0 && firstChild.getTop() == paddingTop)
            {
                active = false;
                return;
            }
            speedfunction = view.scrollProfile;
            // The further the dragged view rises above upScrollStartY, the larger the fraction and
            // the faster the scroll.
            f = (view.upScrollStartY - maxY) / view.upScrollRegion;
            speed = speedfunction.interpolate(f);
        } else
        {
            View lastChild = view.getChildAt(lastVisible - firstVisible);
            if(lastChild == null)
            {
                active = false;
                return;
            }
            // Already at the bottom: the last item is visible and its bottom is within the padded
            // list height, so scrolling ends.
            if(lastVisible == count - 1 && lastChild.getBottom() <= listHeight + paddingTop)
            {
                active = false;
                return;
            }
            speedfunction = view.scrollProfile;
            f = (minY - view.downScrollStartY) / view.downScrollRegion;
            // Negated so that scrolling down moves items up.
            speed = -speedfunction.interpolate(f);
        }
        currTime = SystemClock.uptimeMillis();
        elapsed = currTime - lastTime;
        // For example a speed of 0.5 and an elapsed time of 16 ms give a delta of 8 pixels.
        scrollDelta = Math.round(speed * elapsed);
        // Scrolling up anchors on the first visible item, scrolling down on the last one.
        if(scrollDelta >= 0)
        {
            // A single frame never moves the list by more than one list height.
            scrollDelta = Math.min(listHeight, scrollDelta);
            lastVisible = firstVisible;
        } else
        {
            scrollDelta = Math.max(-listHeight, scrollDelta);
        }
        View anchor = view.getChildAt(lastVisible - firstVisible);
        int newTop = anchor.getTop() + scrollDelta;
        // The first item is never moved below the top padding, which keeps the top edge from being
        // scrolled past.
        int top = lastVisible == 0 && newTop > paddingTop ? paddingTop : newTop;
        view.blockLayoutRequests = true;
        // The anchor is put back at its shifted top, measured from the padding.
        view.setSelectionFromTop(lastVisible, top - paddingTop);
        view.layoutChildren();
        view.invalidate();
        view.blockLayoutRequests = false;
        // The anchor's position and view are passed on after the layout so the list can update
        // itself for the new scroll.
        view.updateAfterScroll(lastVisible, anchor);
        lastTime = currTime;
        // Posting again keeps the scroll running each frame until a stop condition or stop.
        view.post(this);
    }

}
