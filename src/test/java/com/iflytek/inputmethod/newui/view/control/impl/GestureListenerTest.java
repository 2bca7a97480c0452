package com.iflytek.inputmethod.newui.view.control.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A swipe over the keyboard, as its gesture detector sees it, turns into one direction. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GestureListenerTest {

    private final List<OnKeyActionListener.Direction> directions = new ArrayList<>();

    private GestureDetector detector() {
        GestureListener listener = new GestureListener(direction -> {
            directions.add(direction);
            return true;
        });
        return new GestureDetector(RuntimeEnvironment.getApplication(), listener);
    }

    private static void touch(GestureDetector detector, int action, float x, float y, long time) {
        MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
        detector.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void fastSwipeGivesOneDirectionPerGesture() {
        GestureDetector detector = detector();
        touch(detector, MotionEvent.ACTION_DOWN, 100, 100, 0);
        touch(detector, MotionEvent.ACTION_MOVE, 200, 102, 50);
        touch(detector, MotionEvent.ACTION_MOVE, 300, 104, 100);
        touch(detector, MotionEvent.ACTION_UP, 300, 104, 110);
        assertEquals(List.of(OnKeyActionListener.Direction.RIGHT), directions);

        touch(detector, MotionEvent.ACTION_DOWN, 300, 100, 1000);
        touch(detector, MotionEvent.ACTION_MOVE, 200, 100, 1050);
        touch(detector, MotionEvent.ACTION_UP, 200, 100, 1060);
        assertEquals(List.of(OnKeyActionListener.Direction.RIGHT, OnKeyActionListener.Direction.LEFT),
                directions);
    }

    @Test
    public void slowDragIsNoSwipe() {
        GestureDetector detector = detector();
        touch(detector, MotionEvent.ACTION_DOWN, 100, 100, 0);
        touch(detector, MotionEvent.ACTION_MOVE, 170, 100, 1000);
        touch(detector, MotionEvent.ACTION_MOVE, 260, 100, 2000);
        touch(detector, MotionEvent.ACTION_UP, 260, 100, 2010);
        assertTrue(directions.isEmpty());
    }
}
