package com.iflytek.inputmethod.newui.view.draw.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.view.draw.interfaces.OnInvalidateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The handwriting trace: a stroke written on the pad is drawn where the finger went. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HcrTraceDrawingTest {

    private final List<Rect> dirty = new ArrayList<>();
    private int fullRedraws;

    private HcrTraceDrawing newPainter() {
        HcrTraceDrawing painter = new HcrTraceDrawing();
        painter.setOnInvalidateListener(new OnInvalidateListener() {
            @Override
            public void onInvalidate() {
                fullRedraws++;
            }

            @Override
            public void onInvalidate(Rect rect) {
                dirty.add(new Rect(rect));
            }
        });
        painter.setBound(200, 100);
        painter.setBrushParam(8, Color.BLACK);
        return painter;
    }

    private static void touch(HcrTraceDrawing painter, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        painter.addTracePoints(event);
        event.recycle();
    }

    private static Bitmap draw(HcrTraceDrawing painter) {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        painter.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void strokeIsDrawnAlongTheFinger() {
        HcrTraceDrawing painter = newPainter();
        touch(painter, MotionEvent.ACTION_DOWN, 20, 50);
        touch(painter, MotionEvent.ACTION_MOVE, 100, 50);
        touch(painter, MotionEvent.ACTION_MOVE, 180, 50);
        touch(painter, MotionEvent.ACTION_UP, 180, 50);

        Bitmap bitmap = draw(painter);
        assertNotEquals(0, Color.alpha(bitmap.getPixel(100, 50)));
        assertEquals(0, Color.alpha(bitmap.getPixel(100, 10)));
        boolean moveReported = false;
        for (Rect rect : dirty) {
            moveReported |= rect.contains(100, 50);
        }
        assertTrue("the stroke's area is redrawn", moveReported);
    }

    @Test
    public void clearedTraceDrawsNothing() {
        HcrTraceDrawing painter = newPainter();
        touch(painter, MotionEvent.ACTION_DOWN, 20, 50);
        touch(painter, MotionEvent.ACTION_MOVE, 180, 50);
        touch(painter, MotionEvent.ACTION_UP, 180, 50);
        painter.clearPoints();

        assertEquals(1, fullRedraws);
        assertEquals(0, Color.alpha(draw(painter).getPixel(100, 50)));
    }
}
