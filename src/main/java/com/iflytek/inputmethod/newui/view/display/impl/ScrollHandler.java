/*
 * Plays out a fling for its FlingScrollArea. Each message 0 moves the area by flingDistance
 * through isInside and posts itself again 25 ms later, until ten steps have run or the distance is
 * 0.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.os.Handler;
import android.os.Message;

/**
 * 惯性滚动处理，每25毫秒滚动一步，最多10步
 */
final class ScrollHandler extends Handler
{
	final FlingScrollArea area;

ScrollHandler(FlingScrollArea scrollArea){
super();
this.area=scrollArea;
}

    @Override
    public final void handleMessage(Message message)
    {
	    // At 48 px a step, a full fling moves 480 px over about 250 ms.
	    if (this.area.flingStep < 10 && this.area.flingDistance != 0 )
	    {
	    	this.area.flingStep++;
	    	if(this.area.orientation == 0)
	    	{
	    		this.area.isInside(this.area.flingDistance, 0);
	    	}
	    	else
	    	{
	    		this.area.isInside(0, this.area.flingDistance);
	    	}
	        this.area.scrollHandler.sendEmptyMessageDelayed(0, 25L);
	    }
	    else
	    {
	        // The counter is set back to 0 only when a fling runs out here.
	        this.area.flingStep = 0;
	    }
    }
}
