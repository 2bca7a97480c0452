package com.iflytek.inputmethod.newui.view.display;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrInput;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.data.ThemeResources;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.newui.view.display.api.DrawableArea;
import com.iflytek.inputmethod.newui.view.draw.impl.HandWritingView;
import com.iflytek.inputmethod.newui.view.draw.interfaces.DrawHandler;
import com.iflytek.inputmethod.newui.view.draw.interfaces.OnInvalidateListener;

/**
 * The handwriting area inside the keyboard. Its strokes are drawn and given to the recognizer;
 * when no stroke follows within the pause the character is recognized. Message 1 of its handler
 * closes the candidates through the controller.
 */
public class HcrView extends View implements DrawableArea {

    /** Pause after a stroke before the character is recognized, in ms. */
    private static final long RECOGNIZE_DELAY = 500L;

    final ControlPanel controller;

    private final Handler handler = new HcrHandler(this);

    private final HandWritingView drawer;

    private final Rect bounds = new Rect();

    private int viewWidth;
    private int viewHeight;
    private int screenWidth;
    private int screenHeight;

    private boolean writing;

    private final Runnable recognizeTask = new Runnable() {
        @Override
        public void run() {
            HcrInput hcrInput = controller.getHcrInput();
            if (hcrInput != null && writing) {
                hcrInput.setHcrTimeout();
            }
        }
    };

    public HcrView(Context context, ControlPanel controller) {
        super(context);
        this.controller = controller;
        OnInvalidateListener invalidateListener = new HcrInvalidateListener(this);
        drawer = new HandWritingView(context, invalidateListener);
    }

    @Override
    public final void applyStyle(StyleData styleData, ThemeResources themeResources, int initialIndex,
            boolean showText, ElementBounds sizeData) {
        if (sizeData != null) {
            int left = (int) sizeData.getX();
            int top = (int) sizeData.getY();
            bounds.set(left, top, left + (int) sizeData.getWidth(), top + (int) sizeData.getHeight());
        }
    }

    @Override
    public final Rect getBounds() {
        return bounds;
    }

    @Override
    public final View getView() {
        return this;
    }

    public final void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        requestLayout();
    }

    public final void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    /** Size of the writing area; the recognizer takes it as the area written in. */
    public final void setHcrAreaSize(int width, int height) {
        drawer.setSize(width, height);
        HcrInput hcrInput = controller.getHcrInput();
        if (hcrInput != null) {
            hcrInput.setWritingArea(0, 0, width, height);
        }
    }

    /** Brings the view back to the area size after it was released. */
    public final void restoreSize(int width, int height) {
        setViewSize(width, height);
        setHcrAreaSize(width, height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawer.draw(canvas);
    }

    /** A touch of the area: drawn and given to the recognizer. */
    public final boolean onHcrTouch(MotionEvent event) {
        HcrInput hcrInput = controller.getHcrInput();
        if (hcrInput == null) {
            return false;
        }
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(recognizeTask);
            handler.removeMessages(1);
            if (!writing) {
                writing = true;
                controller.show();
            }
        }
        drawer.addTouchPoint(event);
        hcrInput.addHcrMotionEvent(event);
        if (action == MotionEvent.ACTION_UP) {
            handler.postDelayed(recognizeTask, RECOGNIZE_DELAY);
        }
        return true;
    }

    public final void onHcrBegin() {
        handler.removeCallbacks(recognizeTask);
    }

    /** The character was recognized: the trace is cleared for the next one. */
    public final void onHcrFinish() {
        writing = false;
        drawer.clearStroke();
    }

    /** The area is left: recognition going on is cancelled and the trace cleared. */
    public final void release() {
        handler.removeCallbacks(recognizeTask);
        if (writing) {
            HcrInput hcrInput = controller.getHcrInput();
            if (hcrInput != null) {
                hcrInput.cancelCurrentRecog();
            }
            writing = false;
        }
        drawer.clearStroke();
    }

    @Override
    public final void invalidateRect(Rect rect) {
        invalidate(rect);
    }

    /** The trace is drawn by the view's own writer: no drawer is taken. */
    @Override
    public final void setDrawer(DrawHandler drawHandler) {
    }

    @Override
    public final void invalidateArea() {
        invalidate();
    }

    final void invalidateAll() {
        invalidate();
    }

    final void invalidateArea(Rect rect) {
        invalidate(rect);
    }
}
