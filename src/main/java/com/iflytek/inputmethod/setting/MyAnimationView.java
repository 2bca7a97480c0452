/*
 * Draws a hand image at handPosition and drives a frame loop through AnimationHandler. Each onDraw
 * moves the bounds to the current position, paints the hand, and posts a delayed message: 101
 * while frames remain and 102 on the last frame. The static accessors give the handler the
 * positions, the callback and the frame counter, which nextFrame advances. Detaching from the
 * window drops pending messages and releases the drawable and its bounds.
 */
package com.iflytek.inputmethod.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import com.iflytek.inputmethod.pad.R;

import unnamed.AnimationCallback;
import unnamed.AnimationHandler;
import unnamed.Logger;

public class MyAnimationView extends View
{
    private AnimationCallback callback;
    private Point handPosition;
    private int[] xPositions;
    private int[] yPositions;
    /**
     * Delay in milliseconds passed to sendEmptyMessageDelayed after every draw.
     */
    private int frameInterval;

    private int frameCounter;
    private Drawable handDrawable;
    private Rect handBounds;
    private Handler animationHandler = new AnimationHandler(this);

    public MyAnimationView(Context context, int frameInterval, int[] xPositions, int[] yPositions,
        AnimationCallback callback)
    {
        super(context);
        Logger.d("GuideActivity", "MyAnimationView");
        this.frameInterval = frameInterval;
        this.frameCounter = 0;
        this.xPositions = xPositions;
        this.yPositions = yPositions;
        this.callback = callback;
        this.handDrawable = getResources().getDrawable(R.drawable.hand);
        this.handBounds =
            new Rect(0, 0, handDrawable.getIntrinsicWidth(), handDrawable.getIntrinsicHeight());
        // Both position arrays need at least one element, because the hand starts at the first x/y
        // pair.
        this.handPosition = new Point(xPositions[0], yPositions[0]);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        Logger.d("GuideActivity", "onDetachedFromWindow");
        super.onDetachedFromWindow();
        if (handBounds != null)
        {
            handBounds.setEmpty();
        }
        // Without this, delayed messages already posted would still reach the handler after the
        // view has left the window.
        animationHandler.removeMessages(101);
        animationHandler.removeMessages(102);
        handDrawable = null;
        handBounds = null;
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        // Offsets by the difference so that left and top land on handPosition. For example, bounds
        // at (30,40) with a position of (50,40) shift by (20,0).
        handBounds.offset(handPosition.x - handBounds.left, handPosition.y - handBounds.top);
        handDrawable.setBounds(handBounds);
        handDrawable.draw(canvas);

        // xPositions sets the frame count. With 5 positions, counter values 0 to 3 post 101, the
        // value 4 posts 102, and any larger value only logs.
        if (frameCounter < xPositions.length - 1)
        {
            animationHandler.sendEmptyMessageDelayed(101, frameInterval);
        }
        else if (frameCounter == xPositions.length - 1)
        {
            animationHandler.sendEmptyMessageDelayed(102,
                frameInterval);
        }
        else
        {
            Logger.d("GuideActivity", "mMsgCnt = " + frameCounter + ", mX = "
                + xPositions.length);
        }
    }

    /*** For AnimationHandler ***/
    public static int nextFrame(MyAnimationView instance)
    {
        // Post-increment: returns the counter before advancing it. For example, 2 is returned and
        // the counter becomes 3.
        return instance.frameCounter++;
    }

    public static Point getHandPosition(MyAnimationView instance)
    {
        return instance.handPosition;
    }
    
    public static int[] getXPositions(MyAnimationView instance)
    {
        return instance.xPositions;
    }
    
    public static int getFrameCounter(MyAnimationView instance)
    {
        return instance.frameCounter;
    }
    
    public static int[] getYPositions(MyAnimationView instance)
    {
        return instance.yPositions;
    }
    
    public static AnimationCallback getCallback(MyAnimationView instance)
    {
        return instance.callback;
    }
}
