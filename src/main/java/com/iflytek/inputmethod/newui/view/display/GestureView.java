/*
 * Draws handwriting gesture strokes by passing its canvas to a HandWritingView, whose invalidate
 * listener is bound to this view. The drawer is closed when the view leaves its window.
 */
package com.iflytek.inputmethod.newui.view.display;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.View;

import com.iflytek.inputmethod.newui.view.draw.impl.HandWritingView;
import com.iflytek.inputmethod.newui.view.draw.interfaces.OnInvalidateListener;

public class GestureView extends View
{
    public OnInvalidateListener invalidateListener;
    private Handler handler;
    HandWritingView gestureDrawer;
    
    public GestureView(Context context)
    {
        super(context);
        // The listener is created first because the drawer takes it in its constructor.
        invalidateListener = new GestureInvalidateListener(this);
        handler = new GestureHandler(this);
        gestureDrawer = new HandWritingView(context, invalidateListener);
    }
    
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        gestureDrawer.close();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        gestureDrawer.draw(canvas);
    }

}
