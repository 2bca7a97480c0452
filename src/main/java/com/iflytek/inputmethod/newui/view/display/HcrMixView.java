package com.iflytek.inputmethod.newui.view.display;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrInput;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.newui.view.display.api.GestureHandler;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.Settings2;

import java.util.ArrayList;

/**
 * The handwriting pad laid over the keyboard (pad mode). A touch in the writing area is judged
 * first: the gesture timer decides within 300 ms whether it is a gesture (sent to the keyboard
 * through the gesture listener) or handwriting (drawn and fed to the recognizer). After each
 * handwritten stroke the pad waits for the next one; when none comes within the pause the strokes
 * are committed for recognition. Touches outside the writing area go to the keyboard.
 * <p>
 * Handler messages: 1 time-out, 4 stop the timers, 8 a delayed touch, 16 clear the strokes,
 * 32 the edit event (key -18, the edit menu) and then the strokes, 64 the last of the replayed
 * events.
 */
public class HcrMixView extends GestureView {

    static final String LOG_TAG = HcrMixView.class.getSimpleName();

    final Handler handler = new HcrMixHandler(this);

    /** The input processor and its recognizer, as the pad uses them. */
    final PadController controller;

    /** Receives the gestures and the touches meant for the keyboard (the popup display). */
    protected final GestureHandler listener;

    final HcrGestureTimer gestureTimer;

    /** The force timer: its end sends the edit event (message 32). */
    final HcrMixGestureTimer forceTimer;

    /** Commits the strokes for recognition, the pause after the last stroke (onInputEnd). */
    final Runnable commitTask = new Runnable() {
        @Override
        public void run() {
            controller.commitStrokes(mixHelper);
        }
    };

    /** Set while the force timer runs. */
    boolean gestureActive;

    /** Copies of the touches of the touch being judged. */
    final ArrayList touchEvents = new ArrayList();

    /** Touches that came while events were being replayed. */
    final ArrayList pendingEvents = new ArrayList();

    /** Full-screen touches of the current stroke, kept to be replayed after enlarging. */
    protected final ArrayList cachedEvents = new ArrayList();

    /** Touches delivered through message 8. */
    int touchCount;

    final StrokeHelper mixHelper = new StrokeHelper();

    protected final PadHcrStateManagement stateController = new PadHcrStateManagement();

    protected final LongPressTracker longPressTracker = new LongPressTracker();

    protected final ForceBar forceBar = new ForceBar();

    final EnlargeWindow enlargeWindow = new EnlargeWindow();

    final Rect enlargeAnchor = new Rect();

    protected int normalWidth;
    protected int normalHeight;
    protected int screenWidth;
    protected int screenHeight;

    /** The writing area in view coordinates. */
    protected int areaLeft;
    protected int areaTop;
    protected int areaRight;
    protected int areaBottom;

    /** The writing area as the layout gives it, in keyboard coordinates. */
    private final Rect hcrRect = new Rect();

    /** Top of the keyboard in view coordinates. */
    protected int imeTopY;

    /** The pad covers the whole screen. */
    protected boolean fullScreen;

    /** The current touch belongs to the keyboard. */
    protected boolean keyboardTouch;

    /** The rest of the current touch is a gesture. */
    private boolean gestureTouch;

    private boolean replaying;

    public HcrMixView(Context context, ControlPanel panel, GestureHandler l) {
        super(context);
        listener = l;
        controller = new PadController(panel);
        gestureTimer = new HcrGestureTimer(this);
        forceTimer = new HcrMixGestureTimer(this);
    }

    static void recycleEvents(ArrayList events) {
        for (int i = 0; i < events.size(); i++) {
            ((MotionEvent) events.get(i)).recycle();
        }
        events.clear();
    }

    // sizes, given by the popup display

    public final void setViewSize(int width, int height) {
        normalWidth = width;
        normalHeight = height;
        gestureDrawer.setSize(width, height);
        requestLayout();
    }

    public final void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        fullScreen = height >= ImeEnvironment.getInstance().getScreenHeight();
    }

    public final void setHcrRect(int left, int top, int right, int bottom) {
        hcrRect.set(left, top, right, bottom);
        updateTouchArea();
    }

    /** Places the writing area in the view, below the top of the keyboard unless full screen. */
    protected final void updateTouchArea() {
        int offset = fullScreen ? 0 : imeTopY;
        areaLeft = hcrRect.left;
        areaRight = hcrRect.right;
        areaTop = hcrRect.top + offset;
        areaBottom = hcrRect.bottom + offset;
        HcrInput hcrInput = controller.getHcrInput();
        if (hcrInput != null) {
            hcrInput.setWritingArea(areaLeft, areaTop, areaRight, areaBottom);
        }
    }

    /** The writing area grows to the enlarged size. */
    protected final void resizeHcrArea(int width, int height) {
        areaRight = areaLeft + width;
        areaBottom = areaTop + height;
        gestureDrawer.setSize(width, height);
        HcrInput hcrInput = controller.getHcrInput();
        if (hcrInput != null) {
            hcrInput.setWritingArea(areaLeft, areaTop, areaRight, areaBottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(normalWidth, normalHeight);
    }

    // touches

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (controller.isKeyboardOnly()) {
            imeTopY = getHeight() - controller.getImeHeight();
            dispatchToKeyboard(event);
            return true;
        }
        if (dispatchTouch(event)) {
            return true;
        }
        if (replaying) {
            pendingEvents.add(MotionEvent.obtain(event));
            return true;
        }
        imeTopY = getHeight() - controller.getImeHeight();
        updateTouchArea();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (stateController.getState() == PadHcrStateManagement.PadInputState.PinyinInput
                    && controller.isHcrEnabled()) {
                stateController.setState(PadHcrStateManagement.PadInputState.Idle);
            }
            keyboardTouch = stateController.getState() != PadHcrStateManagement.PadInputState.HcrInput
                    && !isInArea(event.getX(), event.getY());
            gestureTouch = false;
        }
        if (keyboardTouch) {
            dispatchToKeyboard(event);
            return true;
        }
        if (stateController.getState() != PadHcrStateManagement.PadInputState.HcrInput) {
            controller.onHcrStart();
            stateController.setState(PadHcrStateManagement.PadInputState.HcrInput);
        }
        handleHcrEvent(event);
        return true;
    }

    private boolean isInArea(float x, float y) {
        return x >= areaLeft && x < areaRight && y >= areaTop && y < areaBottom;
    }

    /** True when the touch is to be swallowed (while an overlay shows). */
    protected boolean dispatchTouch(MotionEvent event) {
        return isOverlayShowing();
    }

    /** Hands a touch to the keyboard, in keyboard coordinates. */
    protected final void dispatchToKeyboard(MotionEvent event) {
        MotionEvent keyEvent = MotionEvent.obtain(event);
        keyEvent.offsetLocation(0, -imeTopY);
        listener.onGesture(keyEvent);
        keyEvent.recycle();
    }

    /** Judges a touch of the writing area, then draws and recognizes it once it is handwriting. */
    protected void handleHcrEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        longPressTracker.track(event);
        if (gestureTouch) {
            listener.onGesture(event);
            return;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeMessages(1);
            handler.removeCallbacks(commitTask);
            if (!mixHelper.isHandwriting() && !gestureTimer.isRunning()) {
                onPressStart();
            }
        }
        if (mixHelper.isHandwriting() || !gestureTimer.isRunning()) {
            enterHandwriting();
            handleTouchEvent(event);
        } else {
            touchEvents.add(MotionEvent.obtain(event));
        }
        if (action == MotionEvent.ACTION_UP && mixHelper.isHandwriting()) {
            onInputEnd();
        }
    }

    /** Draws a handwriting touch and gives it to the recognizer. */
    final void handleTouchEvent(MotionEvent event) {
        gestureDrawer.addTouchPoint(event);
        HcrInput hcrInput = controller.getHcrInput();
        if (hcrInput != null) {
            hcrInput.addHcrMotionEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mixHelper.addStroke();
        }
    }

    /** A touch began in the writing area: the gesture timer judges it. */
    protected void onPressStart() {
        gestureTimer.startGesture();
    }

    /** The gesture timer found a gesture: its touches go to the gesture listener. */
    final void onGestureDetected() {
        gestureTouch = true;
        listener.setLocked(true);
        for (int i = 0; i < touchEvents.size(); i++) {
            listener.onGesture((MotionEvent) touchEvents.get(i));
        }
        recycleEvents(touchEvents);
        gestureTimer.stopGesture();
    }

    /** The gesture timer found handwriting: the touches kept so far are drawn and recognized. */
    final void onHandwritingDetected() {
        enterHandwriting();
        boolean ended = false;
        for (int i = 0; i < touchEvents.size(); i++) {
            MotionEvent event = (MotionEvent) touchEvents.get(i);
            handleTouchEvent(event);
            ended = event.getAction() == MotionEvent.ACTION_UP;
        }
        recycleEvents(touchEvents);
        gestureTimer.stopGesture();
        if (ended) {
            onInputEnd();
        }
    }

    final void enterHandwriting() {
        if (!mixHelper.isHandwriting()) {
            mixHelper.setHandwriting(true);
            listener.setLocked(false);
        }
    }

    final boolean isHandwriting() {
        return mixHelper.isHandwriting();
    }

    /** A handwritten stroke ended: the strokes are committed unless the next one begins first. */
    protected void onInputEnd() {
        handler.postDelayed(commitTask, 300);
    }

    /** A long press in full screen. */
    protected void onLongPress() {
    }

    /** Whether something over the pad takes the touches. */
    protected boolean isOverlayShowing() {
        return enlargeWindow.isShowing();
    }

    /** Replays the cached touches (after the pad was enlarged); the last goes through message 64. */
    protected final void replayEvents() {
        if (cachedEvents.isEmpty()) {
            return;
        }
        replaying = true;
        mixHelper.clearStrokes();
        gestureDrawer.clearStroke();
        int last = cachedEvents.size() - 1;
        for (int i = 0; i < last; i++) {
            handleTouchEvent((MotionEvent) cachedEvents.get(i));
        }
        handler.sendMessage(handler.obtainMessage(64,
                MotionEvent.obtain((MotionEvent) cachedEvents.get(last))));
    }

    final void resetTouchState() {
        replaying = false;
        keyboardTouch = false;
        gestureTouch = false;
        recycleEvents(touchEvents);
    }

    // recognition

    public final void onHcrBegin() {
        handler.removeMessages(1);
    }

    /** The recognizer gave its last result: the pad is ready for the next character. */
    public final void onHcrFinish() {
        clearTrace();
        mixHelper.clearStrokes();
        mixHelper.setHandwriting(false);
        stateController.setState(PadHcrStateManagement.PadInputState.Idle);
    }

    protected final void clearTrace() {
        gestureDrawer.clearStroke();
        recycleEvents(cachedEvents);
    }

    /** Cancels the handwriting going on: timers, queued touches, strokes and recognition. */
    public void cancelHcr() {
        controller.cancelHandwriting();
        resetHcr();
        mixHelper.clearStrokes();
        mixHelper.setHandwriting(false);
    }

    /** Resets the touch state of the pad; the recognition going on is kept. */
    public void resetHcr() {
        gestureTimer.stopGesture();
        forceTimer.stopGesture();
        gestureActive = false;
        handler.removeCallbacks(commitTask);
        handler.removeMessages(8);
        handler.removeMessages(64);
        resetTouchState();
        recycleEvents(pendingEvents);
        recycleEvents(cachedEvents);
        longPressTracker.reset();
    }

    protected final void resetEnlarge() {
        resetHcr();
    }

    // calls of the popup display

    public final void resetState() {
        stateController.setState(PadHcrStateManagement.PadInputState.Idle);
        resetTouchState();
    }

    public final void onTouchDown(MotionEvent event) {
        resetState();
    }

    public final void onTouchMove(MotionEvent event) {
        if (stateController.getState() == PadHcrStateManagement.PadInputState.HcrInput) {
            handleHcrEvent(event);
        }
    }

    public final void resetStrokes() {
        mixHelper.clearStrokes();
        gestureDrawer.clearStroke();
    }

    public final void redraw() {
        invalidate();
    }

    public final void refresh() {
        gestureDrawer.setSize(normalWidth, normalHeight);
        invalidate();
    }

    public final void release() {
        cancelHcr();
        stateController.setState(PadHcrStateManagement.PadInputState.Idle);
    }

    public final void destroy() {
        release();
        gestureDrawer.destroy();
    }

    /** The input processor and its recognizer, as the pad uses them. */
    final class PadController {

        private final ControlPanel panel;

        PadController(ControlPanel panel) {
            this.panel = panel;
        }

        HcrInput getHcrInput() {
            return panel.getHcrInput();
        }

        void dismiss() {
            panel.dismiss();
        }

        boolean applyLayout(int code, ElementBounds bounds) {
            return panel.handleMenuAction(code, bounds);
        }

        /** Ends the character: the strokes given so far are recognized. */
        void commitStrokes(StrokeHelper strokes) {
            HcrInput hcrInput = panel.getHcrInput();
            if (hcrInput != null && strokes.hasStrokes()) {
                hcrInput.setHcrTimeout();
            }
            gestureActive = false;
        }

        /** The whole screen is the writing area. */
        boolean isHcrOnly() {
            return listener.canScrollRight();
        }

        /** Height of the area above the writing area. */
        int getTopAreaHeight() {
            return areaTop;
        }

        /** Direction gestures are supported by the layout. */
        boolean isGestureEnabled() {
            return listener.isFlinging();
        }

        void cancelHandwriting() {
            HcrInput hcrInput = panel.getHcrInput();
            if (hcrInput != null) {
                hcrInput.cancelCurrentRecog();
            }
            gestureDrawer.clearStroke();
        }

        /** Without a recognizer every touch goes to the keyboard. */
        boolean isKeyboardOnly() {
            return panel.getHcrInput() == null;
        }

        int getImeHeight() {
            return panel.getInputHeight();
        }

        boolean isHcrEnabled() {
            return Settings2.getHandwriteSettingKeyMapToInt() != 0;
        }

        /**
         * Handwriting starts: the processor finishes a character left composing, then the
         * recognizer begins a new one.
         */
        void onHcrStart() {
            panel.show();
        }
    }

    /** The strokes of the character being written. */
    static final class StrokeHelper {

        private int strokeCount;

        private boolean handwriting;

        void addStroke() {
            strokeCount++;
        }

        boolean hasStrokes() {
            return strokeCount > 0;
        }

        void clearStrokes() {
            strokeCount = 0;
        }

        void setHandwriting(boolean handwriting) {
            this.handwriting = handwriting;
        }

        boolean isHandwriting() {
            return handwriting;
        }
    }

    /** Tracks the fingers of a touch for the long press that enlarges the pad. */
    final class LongPressTracker {

        private int pointerCount;

        private boolean triggered;

        void track(MotionEvent event) {
            pointerCount = Math.max(pointerCount, event.getPointerCount());
        }

        int getPointerCount() {
            return pointerCount;
        }

        boolean isTriggered() {
            return triggered;
        }

        void trigger() {
            triggered = true;
            onLongPress();
        }

        void reset() {
            pointerCount = 0;
            triggered = false;
        }
    }

    /** The bar of the forced pad: blocked while the keyboard is touched; knows the pad height. */
    static final class ForceBar {

        private boolean blocked;

        private int parentHeight;

        void setBlocked(boolean blocked) {
            this.blocked = blocked;
        }

        void setParentHeight(int height) {
            parentHeight = height;
        }

        /** The pad is at its largest: it covers the whole screen. */
        boolean isMaxSizeShowing() {
            return !blocked && parentHeight >= ImeEnvironment.getInstance().getScreenHeight();
        }

        /** The bar is blocked, so touches of the pad are not taken. */
        boolean isInvalidShowing() {
            return blocked && parentHeight == 0;
        }
    }

    /** The enlarged writing frame: where it shows and whether it does. */
    static final class EnlargeWindow {

        private final Rect anchor = new Rect();

        private boolean showing;

        void update(boolean showing, Rect anchor) {
            this.showing = showing;
            this.anchor.set(anchor);
        }

        boolean isShowing() {
            return showing;
        }
    }
}
