/*
 * Gesture listener that turns a horizontal fling into a fling of the list, but only when the
 * controller has flings enabled and is tracking one.
 */
package com.iflytek.inputmethod.setting.dslv;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlingListener extends GestureDetector.SimpleOnGestureListener
{

    final AsrEngine controller;

    FlingListener(AsrEngine recognizebar)
    {
        super();
        controller = recognizebar;
        
    }

    @Override
    public final boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY)
    {
        if(controller.flingEnabled && controller.flingTracking)
        {
            // A fifth of the list width, for example 100 for a 500 pixel list.
            int limit = controller.listView.getWidth() / 5;
            if(velocityX > controller.minFlingVelocity)
            {
                // A rightward fling counts only while the drag offset is more than the limit to
                // the left.
                if(controller.dragOffsetX > -limit)
                    controller.listView.startFling(velocityX);
            } else
            if(velocityX < -controller.minFlingVelocity && controller.dragOffsetX < limit)
                controller.listView.startFling(velocityX);
            // The fling is finished whenever it is enabled and tracking, even if the velocity or
            // offset checks did not start a list fling.
            controller.finishFling();
        }
        // Returning false leaves the event unconsumed.
        return false;
    }
}
