/*
 * Sits over the keyboard and candidate bar and decides, gesture by gesture, whether touches are
 * keyboard input or handwriting strokes for a recognizer. onTouchEvent stores copies of undecided
 * touches in the inherited listeners list, and it forwards or holds each event according to the
 * renderer state and the judge state. prepareLayout replays that buffer to the keyboard side.
 * refreshLayout either replays it as strokes at once or grows the view by offsetHeight, so that
 * onMeasure shifts and replays it. Keyboard-bound events go through dispatchHcrEvent and routeByY,
 * which subtract keyboardY or candidateStartY; stroke events go through dispatchTouch into the
 * drawn path, a Coordinate and the recognizer. The handler and timers reach private state through
 * the static accessors, and closeHcrPad puts the state back to its starting values.
 */
package com.iflytek.inputmethod.ui.view.hcrpad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.view.MotionEvent;

import com.iflytek.inputmethod.business.inputdecode.impl.hcr.entity.Coordinate;
import com.iflytek.inputmethod.pad.R;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.FeatureFlags;
import unnamed.HcrHandler;
import unnamed.HcrLog;
import unnamed.HcrRenderer;
import unnamed.HcrTimer;
import unnamed.InputState;
import unnamed.JudgeResult;
import unnamed.PinyinTimer;
import unnamed.ScreenHelper;
import unnamed.SizeMode;
import unnamed.StrokePath;

/**
 * Fields used here but not declared, such as bitmap, canvas, path, listeners, state, enabled,
 * lastX, lastY, mRenderer and inputHost, come from HcrPadBaseView.
 */
public class HcrPadAreaView
extends HcrPadBaseView {
    private static final String TAG = "HcrPadAreaView";
    public Handler handler;
    private HcrTimer hcrTimer;
    /**
     * Copies of touches that arrive while pinyinDelayed is true. The list is handed out live by
     * getPinyinEvents and emptied when a delayed touch-up is scheduled and in closeHcrPad.
     */
    private CopyOnWriteArrayList pinyinEvents;
    private PinyinTimer pinyinTimer;
    private Point mLastTouchPoint;
    private Drawable mSearchDrawable;
    /**
     * While true, onTouchEvent only queues copies into pinyinEvents and consumes the event. It is
     * set when sendPinyinTouchEvents posts the last touch-up late.
     */
    private boolean pinyinDelayed;
    private boolean mTouchActive;
    /**
     * Once a second pointer appears outside handwriting, this keeps later events in
     * handleMultiPointer until the primary pointer lifts, even if only one pointer remains.
     */
    private boolean multiTouchActive;
    /**
     * Index of the pointer whose movement is forwarded as a single-pointer stream. It is reset to
     * 0 when multi-touch ends.
     */
    private int primaryPointerIndex;
    /**
     * Set when onResult receives a null list; nothing in this class clears it.
     */
    public boolean emptyResult;
    /**
     * A quarter of keyboard plus candidate height, computed in onMeasure only in INIT or RESUME,
     * so it stays fixed while enlarged. The view grows by this amount, and buffered events are
     * shifted down by it.
     */
    private double offsetHeight;
    /**
     * Top of the keyboard in view coordinates. Events sent to the keyboard have this subtracted
     * from y.
     */
    private int keyboardY;
    /**
     * Top of the candidate bar in view coordinates. Events sent to the candidates have this
     * subtracted from y.
     */
    private int candidateStartY;
    /**
     * 0 means no target is chosen yet, 1 means keyboard, 2 means candidates. It is fixed by the
     * first event routed by y and reset in discardPending and closeHcrPad.
     */
    private int touchRouteMode;
    /**
     * Points of the stroke being drawn. hcrTouchUp ends it with (-1, -1) before passing it to the
     * recognizer.
     */
    private Coordinate currentStroke;
    /**
     * -1 means off. onMeasure sets it to 0 after enlarging, and dispatchTouch then counts live
     * events so the first stroke after the jump in height can be corrected.
     */
    private int hcrEventCountAfterEnlarge;
    /**
     * -1 means off; it starts at 0 after enlarging and counts moves and ups. handleMove corrects y
     * only while it is between 0 and 5.
     */
    private int moveEventCount;
    private boolean mWaitingResult;
    /**
     * Latched by handleResumingTouch. Once set, it drops events until an up or cancel, even if
     * windowResuming and mWaitingResult were cleared in the meantime.
     */
    private boolean mIgnoringTouches;
    /**
     * Goes INIT to ENLARGE through requestEnlargeSize, ENLARGE to RESUME through
     * requestResumeSize, and back to INIT only in closeHcrPad. onMeasure reads it to pick the
     * height.
     */
    private SizeMode sizeMode;
    public boolean resultReceived;
    private boolean windowResuming;
    private boolean hcrSupported;
    /**
     * Latched on ACTION_DOWN from isInDirectKeyArea while idle. While set, every event of the
     * gesture goes to the keyboard side.
     */
    private boolean inHcrArea;
    private Rect drawableBounds;
    /**
     * Reused on each onDraw, so drawing allocates no Rect.
     */
    private Rect clipRect;

    public HcrPadAreaView(Context context) {
        super(context);

        this.candidateStartY = 0;
        this.keyboardY = 0;
        this.touchRouteMode = 0;
        this.sizeMode = SizeMode.INIT;
        this.windowResuming = false;
        this.mIgnoringTouches = false;
        this.inHcrArea = false;
        this.pinyinDelayed = false;
        // -1 keeps both event counters off until onMeasure enlarges the view.
        this.hcrEventCountAfterEnlarge = -1;
        this.moveEventCount = -1;
        this.resultReceived = false;
        // The handler is given this view; the static accessors below let it and the timers reach
        // private members.
        this.handler = new HcrHandler(this);
        this.clipRect = new Rect();
        this.multiTouchActive = false;
        this.primaryPointerIndex = 0;
        this.emptyResult = false;

        init();
    }

    // Accessors used by the handler and timers.
    public static void requestJudgeAgain(HcrPadAreaView view) {
        view.judgeAgain();
    }

    public static void dispatchPinyinEvent(HcrPadAreaView view, MotionEvent event) {
        view.dispatchHcrEvent(event);
    }

    public static void fade(HcrPadAreaView view, int[] colors) {
        view.applyFade(colors);
    }

    /**
     * Returns the value just stored, so a caller can use the call as an expression.
     */
    public static boolean setPinyinDelayed(HcrPadAreaView view, boolean delayed) {
        view.pinyinDelayed = delayed;
        return delayed;
    }

    public static void resumeSize(HcrPadAreaView view) {
        view.requestResumeSize();
    }

    public static boolean setWaitingResult(HcrPadAreaView view, boolean waiting) {
        view.mWaitingResult = waiting;
        return waiting;
    }

    /**
     * Returns the field itself, not a copy, so the caller sees later additions and clears.
     */
    public static CopyOnWriteArrayList getPinyinEvents(HcrPadAreaView view) {
        return view.pinyinEvents;
    }

    public static boolean setWindowResuming(HcrPadAreaView view, boolean resuming) {
        view.windowResuming = resuming;
        return resuming;
    }

    public static void clearDrawing(HcrPadAreaView view) {
        view.resetDrawing();
    }

    public static SizeMode getSizeMode(HcrPadAreaView view) {
        return view.sizeMode;
    }

    private void applyFade(int[] colors) {}

    /**
     * Builds the paints, the path, the renderer and the two timers. The constructor calls it after
     * giving the fields their defaults.
     */
    private void init() {
        if (HcrLog.enabled)
            HcrLog.info(TAG, "Init.");

        this.mLastTouchPoint = new Point(0, 0);
        this.pendingRedraw = false;
        this.mTouchActive = false;
        this.multiTouchActive = false;
        this.overlayPaint = new Paint();
        this.overlayPaint.setDither(true);
        this.overlayPaint.setARGB(48, 1, 1, 1);
        // DST_OUT keeps destination pixels with their alpha times (1 - source alpha). Drawing with
        // alpha 48 therefore leaves about 207/255, roughly 81%, of the existing ink each time it
        // is applied.
        this.overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        this.path = new StrokePath();
        this.strokeRadius = 10;
        this.paint = new Paint(Paint.DITHER_FLAG);
        this.strokePaint = new Paint();
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setDither(true);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.baseSize = getContext().getResources().getDimension(R.dimen.touch_tolerance);
        this.listeners = new CopyOnWriteArrayList();
        this.auxPaint = new Paint();
        // Dashes of 5 px on and 5 px off, starting 1 px into the pattern.
        PathEffect pe = new DashPathEffect(new float[]{5.0F, 5.0F, 5.0F, 5.0F}, 1.0F);
        this.auxPaint.setPathEffect(pe);
        this.auxPaint.setColor(getContext().getResources().getColor(R.color.dashedPaint_color));
        // The dashed line is one fourteenth of the touch tolerance, for example 2 px when the
        // tolerance is 28 px.
        this.auxPaint.setStrokeWidth(this.baseSize / 14.0F);

        this.mRenderer = new HcrRenderer();

        HcrLog.warn(TAG, "UI thread priority: " + Process.getThreadPriority(Process.myTid()));
        // Sets the calling thread, normally the one creating the view, to nice value -20, the most
        // favorable Linux value. The log calls around it record the value before and after.
        Process.setThreadPriority(-20);
        HcrLog.warn(TAG, "UI thread priority: " + Process.getThreadPriority(Process.myTid()));
        HcrLog.warn(TAG, Thread.currentThread().getName() + " thread priority: " + Thread.currentThread().getPriority());
        // 10 is Thread.MAX_PRIORITY; the Java-level priority is raised as well as the Linux one.
        Thread.currentThread().setPriority(10);
        HcrLog.warn(TAG, Thread.currentThread().getName() + " thread priority: " + Thread.currentThread().getPriority());

        this.hcrTimer = new HcrTimer(this, 300L, 50L);
        this.pinyinTimer = new PinyinTimer(this, 600L, 50L);
        this.pinyinEvents = new CopyOnWriteArrayList();
    }

    /**
     * Clears the drawing but keeps the bitmap. eraseColor(0) makes every pixel transparent, unlike
     * freeBitmapBuffer, which releases it.
     */
    private void resetDrawing() {
        if (bitmap != null) {
            bitmap.eraseColor(0);
        }
        path.reset();
        dirtyRect.setEmpty();
        if (drawableBounds != null) {
            drawableBounds.setEmpty();
        }
        invalidate();
    }

    /**
     * Cancels the pending message 1 sent by prepareLayout or refreshLayout. It then stops the
     * timer of the side that lost: an HCR verdict stops the pinyin timer, and any other verdict
     * stops the hcr timer.
     */
    private void judgeAgain() {
        this.handler.removeMessages(1);
        if (HcrLog.enabled)
            HcrLog.debug(TAG, "mJudgeAgainResult is " + state);
        if (state == JudgeResult.HCR)
            pinyinTimer.stop();
        else
            hcrTimer.stop();
    }

    private boolean isHcrMode() {
        return inputHost.getInputType() == 144;
    }

    /**
     * True only when both the input type and the last result's error code match the listed values.
     */
    private boolean isSpeechError() {
        boolean ret = false;
        if ((inputHost.getInputType() == 96)
                && (inputHost.getLastResult().getErrorCode() == 50331648)) {
            HcrLog.info(TAG, "speech error");
            ret = true;
        }
        return ret;
    }

    /**
     * Drops all buffered events and resets the hcr timer. Clearing touchRouteMode makes the next
     * event pick its target from its y again.
     */
    private void discardPending() {
        listeners.clear();
        hcrTimer.reset();
        touchRouteMode = 0;
    }

    /**
     * Shifts every buffered event down by offsetHeight in place. After enlarging, keyboardY and
     * candidateStartY grow by that amount, so the shifted events land on the same screen spot.
     * With keyboard plus candidates at 400, offset is 100 and y 150 becomes 250. A second call
     * would shift the events twice.
     */
    private void adjustCoordinates() {
        if (HcrLog.enabled)
            HcrLog.debug(TAG, "adjustCoodinate begin, offsetHeight is " + offsetHeight);

        for (int index = 0; index < listeners.size(); ++index) {
            MotionEvent event = (MotionEvent) listeners.get(index);
            HcrLog.info(TAG, "before adjustCoodinate,event x,y is : " + event.getX() + "," + event.getY());

            event.offsetLocation(0.0F, (float) offsetHeight);
            HcrLog.info(TAG, "after adjustCoodinate,event x,y is : " + event.getX() + "," + event.getY());
        }
        HcrLog.debug(TAG, "adjustCoodinate end");
    }

    /**
     * Has an effect only from INIT or RESUME. requestLayout leads to onMeasure, which switches to
     * handwriting and replays the buffer, and a repeat call while ENLARGE does nothing.
     */
    private void requestEnlargeSize() {
        HcrLog.info(TAG, "requestEnlargeViewSize| mSizeMode = " + this.sizeMode);
        if ((sizeMode == SizeMode.INIT) || (sizeMode == SizeMode.RESUME)) {
            sizeMode = SizeMode.ENLARGE;
            requestLayout();
        }
    }

    /**
     * Has an effect only while ENLARGE. The following onMeasure restores the normal height and
     * turns the event counters off.
     */
    private void requestResumeSize() {
        HcrLog.info(TAG, "requestResumeViewSize| mSizeMode = " + this.sizeMode);
        if (sizeMode == SizeMode.ENLARGE) {
            sizeMode = SizeMode.RESUME;
            requestLayout();
        }
    }

    /**
     * Pinyin path: sends message 1, switches to pinyin input and replays the buffered touches to
     * the keyboard side. The pinyin timer starts after the replay.
     */
    @Override
    protected void prepareLayout() {
        if (HcrLog.enabled) {
            HcrLog.info(TAG, "startPinyin");
        }
        this.handler.sendEmptyMessage(1);
        mRenderer.setState(InputState.PinyinInput);
        sendPinyinTouchEvents();
        this.pinyinTimer.start();
    }

    /**
     * Handwriting starts only inside a central box. In portrait (orientation 1) x must lie
     * strictly between 20% and 80% of the width, otherwise between 15% and 85%. y must lie below
     * the candidate height and above three quarters of the height. Example: width 1080 portrait,
     * height 800, candidates 100 gives 216 < x < 864 and 100 < y < 600.
     */
    protected boolean isPointInDrawArea(float x, float y) {
        HcrLog.debug(TAG, "layouttype: " + layoutConfig.getLayoutType());

        int width = getWidth();
        int height = getHeight();

        int startY = height * 3 / 4;
        int startX = width * 3 / 20;
        int endX = 85 * width / 100;
        if (getResources().getConfiguration().orientation == 1) {
            startX = width / 5;
            endX = 80 * width / 100;
        }
        return ((x > startX) && (x < endX) && (y < startY) && (y > inputHost.getCandidateHeight()));
    }

    /**
     * Stroke path for a single event. Codes 0, 2 and 1 are ACTION_DOWN, ACTION_MOVE and ACTION_UP;
     * other actions only update the last point. It always consumes the event.
     */
    public boolean dispatchTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        this.mLastTouchPoint.x = (int) x;
        this.mLastTouchPoint.y = (int) y;
        this.mTouchActive = true;
        if ((this.drawableBounds != null) && (this.drawableBounds.isEmpty())) {
            this.drawableBounds.set(0, 0, this.mSearchDrawable.getIntrinsicWidth(), this.mSearchDrawable.getIntrinsicHeight());
        }
        switch (event.getAction()) {
            // Down counts only once counting is on (0 or more). A down straight after enlarging
            // moves the counter from 0 to 1, so the next move reaches 2 and handleMove corrects
            // it.
            case 0:
                if (hcrEventCountAfterEnlarge >= 0) {
                    ++hcrEventCountAfterEnlarge;
                }
                startHcrTouch(x, y);
                HcrLog.info(TAG, "start," + x + "," + y);
                break;
            case 2:
                // Moves count only from 1 up. If the first live event after enlarging is a move of
                // a stroke already under way, the counter stays 0 until the up makes it 1, and
                // hcrTouchUp then corrects it.
                if (hcrEventCountAfterEnlarge >= 1) {
                    ++hcrEventCountAfterEnlarge;
                }
                if (moveEventCount >= 0) {
                    ++moveEventCount;
                }
                HcrLog.info(TAG, "move," + x + "," + y);
                handleMove(x, y, event);
                break;
            case 1:
                if (hcrEventCountAfterEnlarge >= 0) {
                    ++hcrEventCountAfterEnlarge;
                }
                if (moveEventCount >= 0) {
                    ++moveEventCount;
                }
                hcrTouchUp(x, y);
                HcrLog.info(TAG, "up," + x + "," + y);
        }
        return true;
    }


    /**
     * Recycles the bitmap and nulls it, so the next onDraw creates a new one. The canvas still
     * points at the recycled bitmap until closeHcrPad clears it.
     */
    private void freeBitmapBuffer() {
        if (bitmap != null) {
            if (HcrLog.enabled) {
                HcrLog.debug(TAG, "freeBitmapBuffer");
            }
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * The low 8 bits are the action without the pointer index, so ACTION_POINTER_DOWN (5) and
     * ACTION_POINTER_UP (6) can be compared directly.
     */
    private int getActionMasked(MotionEvent event) {
        return event.getAction() & 0xFF;
    }

    /**
     * Pulls out the index of the pointer that went down or up from the packed action value.
     */
    private int getActivePointerIndex(MotionEvent event) {
        return (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }

    /**
     * Builds a single-pointer event at one pointer's position with the given action. It returns
     * null if index is out of range, and forwardEvent drops a null.
     */
    private MotionEvent copyPointerEvent(MotionEvent original, int index, int action) {
        MotionEvent copy = null;
        try {
            copy = MotionEvent.obtain(original.getDownTime(),original.getEventTime(),action, original.getX(index), original.getY(index),original.getMetaState());
        } catch (IllegalArgumentException e) {
            HcrLog.warn(TAG, "IllegalArgumentException: " + index);
        }

        return copy;
    }

    /**
     * Turns multi-touch into one single-pointer stream for the keyboard. When a new pointer goes
     * down, a synthetic up ends the current primary and a synthetic down starts the new pointer,
     * so the newest finger takes over. Example: A at index 0, B goes down at index 1 gives up at
     * A, then down at B with primaryPointerIndex 1. When the primary lifts, an up is sent and
     * multi-touch mode ends.
     */
    private void handleMultiPointer(MotionEvent event, int index) {
        if (event.getPointerCount() == 1) {
            // With one pointer left, only an exact ACTION_UP ends the stream; moves of the last
            // pointer are not forwarded.
            if (event.getAction() == 1) {
                forwardEvent(copyPointerEvent(event, 0, 1));
                multiTouchActive = false;
                primaryPointerIndex = 0;
                return;
            }
        } else {
            int action = getActionMasked(event);
            if (action == 5) {
                forwardEvent(copyPointerEvent(event, primaryPointerIndex, 1));
                primaryPointerIndex = getActivePointerIndex(event);
                forwardEvent(copyPointerEvent(event, primaryPointerIndex, 0));
            } else if (action == 6 && getActivePointerIndex(event) == primaryPointerIndex) {
                forwardEvent(copyPointerEvent(event, primaryPointerIndex, 1));
                multiTouchActive = false;
                primaryPointerIndex = 0;
            }
        }
    }

    private void forwardEvent(MotionEvent event) {
        MotionEvent copy = event;
        if (copy != null) {
            dispatchHcrEvent(copy);
        }
    }

    /**
     * Runs when handwriting is chosen. If events already reached the keyboard side (enabled), it
     * first sends a cancel built from the last buffered event. That cancel is moved back up by
     * offsetHeight so it does not carry the shift added by adjustCoordinates, and it ends the
     * keyboard's touch sequence. Every buffered event is then drawn as a stroke, and the buffer is
     * emptied.
     */
    private void sendHcrTouchEvents() {
        if (HcrLog.enabled) {
            HcrLog.debug(TAG, "sendHcrTouchEvent begin, size is " + this.listeners.size());
        }

        // Must run before the replay, because dispatchTouch draws the events at the positions they
        // have once this shift is done.
        if (this.sizeMode == SizeMode.ENLARGE) {
            adjustCoordinates();
        }

        if (!this.listeners.isEmpty()) {
            if (this.enabled) {
                MotionEvent lastEvent = MotionEvent.obtain((MotionEvent) this.listeners.get(this.listeners.size() - 1));
                lastEvent.setAction(3);

                if (this.sizeMode == SizeMode.ENLARGE) {
                    lastEvent.offsetLocation(0.0F, (float) -this.offsetHeight);
                }
                dispatchHcrEvent(lastEvent);
                this.inputHost.endTouchSequence();
                this.enabled = false;
            }
            Iterator iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                MotionEvent event = (MotionEvent) iterator.next();
                dispatchTouch(event);
            }
            this.listeners.clear();
        }
        if (HcrLog.enabled) {
            HcrLog.debug(TAG, "sendHcrTouchEvent end");
        }
    }

    /**
     * Replays copies of the buffered events to the keyboard side. They are copied because
     * dispatchHcrEvent moves the event location in place, which would corrupt the buffered
     * originals. If the last event is an up, it is posted as message 6 after 50 ms instead, and
     * pinyinDelayed makes new touches queue until the handler sends it.
     */
    private void sendPinyinTouchEvents() {
        for (int index = 0; index < this.listeners.size(); ++index) {
            MotionEvent event = MotionEvent.obtain((MotionEvent) this.listeners.get(index));
            if ((index == this.listeners.size() - 1) && (((MotionEvent) this.listeners.get(index)).getAction() == 1)) {
                Message msg = this.handler.obtainMessage(6);
                msg.obj = event;

                this.handler.sendMessageDelayed(msg, 50L);
                this.pinyinDelayed = true;
                this.pinyinEvents.clear();
                if (HcrLog.enabled) {
                    HcrLog.debug(TAG, "sendPinyinTouchEvent, the last event is touchup, delayed send it");
                }
                break;
            }
            dispatchHcrEvent(event);
        }

        if (HcrLog.enabled) {
            HcrLog.debug(TAG, "sendPinyinTouchEvent end");
        }
    }

    /**
     * Starts a new stroke. Removing message 7, which hcrTouchUp posts after a delay, stops that
     * delayed action when the user begins the next stroke in time.
     */
    private void startHcrTouch(float x, float y) {
        this.handler.removeMessages(7);
        if (this.hcrInput != null) {
            this.hcrInput.startHcrWork();
        }
        this.currentStroke = new Coordinate();
        this.currentStroke.addPoint((int) x, (int) y);
        Rect rect = startStroke(x, y);
        invalidate(rect);
    }

    /**
     * Created only once onMeasure has set positive viewport sizes. ARGB_8888 takes 4 bytes a
     * pixel, so 1080 by 500 needs 2,160,000 bytes.
     */
    private void createBitmapBuffer() {
        if (bitmap == null && viewportWidth > 0 && viewportHeight > 0) {
            if (HcrLog.enabled) {
                HcrLog.debug(TAG, "createBitmapBufferbitmap height : " + viewportHeight + " bitmap width : " + viewportWidth);
            }
            bitmap = Bitmap.createBitmap(viewportWidth, viewportHeight, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }
    }

    /**
     * Adds the point to the stroke and the path and redraws only the changed rectangle. Both
     * corrections below use lastY, the previous point, and offsetHeight.
     */
    private void handleMove(float x, float y, MotionEvent event) {
        float moveDistance = Math.abs(y - lastY);
        // On the first move after a post-enlarge down, a jump of at least 80% of the offset means
        // the old point still has pre-enlarge y. The old point is moved down and the path
        // restarted there, so no line crosses the gap. Example offset 100: lastY 150, y 245 gives
        // 95 >= 80, so lastY becomes 250.
        if ((hcrEventCountAfterEnlarge == 2) && (moveDistance >= offsetHeight * 0.8)) {
            lastY = (float) (lastY + offsetHeight);
            path.reset();
            path.moveTo(lastX, lastY);
        }
        // Early moves after enlarging may still carry the pre-enlarge offset
        if ((moveEventCount >= 0) && (moveEventCount <= 5) && (Integer.parseInt(Build.VERSION.SDK) > 8) && (moveDistance >= offsetHeight * 0.40D) && (y < lastY)) {
            y = (float) (y + offsetHeight);
            if (HcrLog.enabled) {
                HcrLog.verbose(TAG, "Integer.parseInt(Build.VERSION.SDK): " + Integer.parseInt(Build.VERSION.SDK) + " ,count is " + moveEventCount + " ,hcrTouchMove, adjustCoodinate y, new coordinate is : (" + x + ", " + y + ")");
            }
        }
        if (this.currentStroke != null) {
            this.currentStroke.addPoint((int) x, (int) y);
        }

        Rect rect = new Rect();
        // On API 8 or lower, batched historical points are drawn too, and their dirty rectangles
        // are joined. Only the final point is added to currentStroke.
        if (Integer.parseInt(Build.VERSION.SDK) <= 8) {
            int historySize = event.getHistorySize();
            if (historySize > 0) {
                for (int index = 0; index < historySize; ++index) {
                    float historicalX = event.getHistoricalX(index);
                    float historicalY = event.getHistoricalY(index);
                    if (rect.isEmpty()) {
                        rect.set(continueStroke(historicalX, historicalY));
                    } else {
                        rect.union(continueStroke(historicalX, historicalY));
                    }
                }
            }
        }
        if (rect.isEmpty()) {
            rect.set(continueStroke(x, y));
        } else {
            rect.union(continueStroke(x, y));
        }
        invalidate(rect);
        invalidate(rect);
    }

    /**
     * Ends the stroke, hands it to the recognizer, and posts message 7 after the configured delay;
     * startHcrTouch removes that message if a new stroke starts first.
     */
    private void hcrTouchUp(float x, float y) {
        HcrLog.info(TAG, "hcrTouchUp|mHcrEventCountAfterSizeEnlarge = " + hcrEventCountAfterEnlarge);

        float moveDistance = Math.abs(y - lastY);
        // A counter of 1 here means the up is the first counted event after enlarging, so the
        // stroke began in the smaller view. A jump of at least 80% of the offset is treated as
        // that shift, and the end point is pinned to lastY.
        if ((hcrEventCountAfterEnlarge == 1) && (moveDistance >= offsetHeight * 0.8)) {
            y = lastY;
            if (HcrLog.enabled) {
                HcrLog.verbose(TAG, "hcrTouchUp adjustCoodinate, new coordinate is : (" + x + ", " + y + ")");
            }
        }
        if (this.currentStroke != null) {
            this.currentStroke.addPoint((int) x, (int) y);
            // (-1, -1) marks the end of the stroke inside the Coordinate passed to the recognizer.
            this.currentStroke.addPoint(-1, -1);
            if (this.hcrInput != null) {
                this.hcrInput.addStroke(this.currentStroke);
            }
        }
        endStroke(x, y);
        invalidate();
        this.handler.sendEmptyMessageDelayed(7, FeatureFlags.getHcrUpDelay());
    }

    /**
     * Handwriting path. When FeatureFlags allows it, the view grows first, and onMeasure switches
     * state and replays. Otherwise the state is switched and the buffer replayed at once, without
     * any coordinate shift.
     */
    @Override
    protected void refreshLayout() {
        this.handler.sendEmptyMessage(1);
        this.hcrSupported = FeatureFlags.isHcrSupported();
        if (this.hcrSupported) {
            requestEnlargeSize();
        } else {
            mRenderer.setState(InputState.HcrInput);
            sendHcrTouchEvents();
        }
    }

    /**
     * Returns the view to its starting state: frees the drawing buffers, stops recognition and
     * both timers, and drops every pending handler message, including the delayed messages 6 and
     * 7.
     */
    public void closeHcrPad() {
        if (HcrLog.enabled) {
            HcrLog.debug(TAG, "close the keypad hcr pad");
        }
        freeBitmapBuffer();
        this.canvas = null;
        this.path.reset();
        if (this.hcrInput != null) {
            this.hcrInput.stopHcrWork();
        }
        this.hcrTimer.stop();
        this.pinyinTimer.stop();
        // requestResumeSize asks for a layout if the view was enlarged. Setting sizeMode to INIT
        // below means that layout measures at normal height and leaves the counters as they are.
        requestResumeSize();
        this.handler.removeCallbacksAndMessages(null);
        this.pinyinDelayed = false;
        this.enabled = false;
        mRenderer.setState(InputState.Idle);
        this.touchRouteMode = 0;
        this.sizeMode = SizeMode.INIT;
        this.windowResuming = false;
        this.mIgnoringTouches = false;
        this.pinyinEvents.clear();
        this.mWaitingResult = false;
    }

    @Override
    public void onFade(int[] bgArray) {
        // Hands the colors to the handler as message 10, so the work is done when the handler
        // processes the message.
        this.handler.sendMessage(this.handler.obtainMessage(10, bgArray));
    }

    /**
     * Copies only the dirty part of the stroke bitmap, then draws the live path on top of it. The
     * dirty rectangle is grown by half the stroke margin plus 1 and clamped to the view. Example
     * margin 20, dirty (100, 200, 150, 260) in 1080 by 600: the clip becomes (89, 189, 161, 271).
     */
    @Override
    protected void onDraw(Canvas canvas) {
        HcrLog.debug(TAG, "onDraw begin");
        int width = getWidth();
        int height = getHeight();
        if (this.bitmap == null) {
            HcrLog.debug(TAG, "createBitmapBuffer ");
            createBitmapBuffer();
        }
        if (this.bitmap != null) {
            int extra = FeatureFlags.getStrokeMargin() / 2 + 1;
            this.clipRect.left = Math.max(0, this.dirtyRect.left - extra);
            this.clipRect.top = Math.max(0, this.dirtyRect.top - extra);
            this.clipRect.right = Math.min(width, this.dirtyRect.right + extra);
            this.clipRect.bottom = Math.min(height, this.dirtyRect.bottom + extra);
            canvas.drawBitmap(this.bitmap, this.clipRect, this.clipRect, this.paint);
        }
        canvas.drawPath(this.path, this.strokePaint);
        HcrLog.debug(TAG, "onDraw end");
    }

    /**
     * Width is always the screen width, whatever the specs say. Example: keyboard 450 and
     * candidates 150 give height 600 and offset 150 in INIT or RESUME; in ENLARGE the height is
     * the current height plus 150, so 750 from 600.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = ScreenHelper.getInstance().getScreenWidth();
        if (HcrLog.enabled) {
            HcrLog.debug(TAG, "onMeasure__1__ width " + width + " old_h " + getHeight());
        }
        int height = 0;

        if ((this.sizeMode == SizeMode.INIT) || (this.sizeMode == SizeMode.RESUME)) {
            height = this.inputHost.getKeyboardHeight() + this.inputHost.getCandidateHeight();

            this.offsetHeight = (0.25D * height);
            HcrLog.debug(TAG, "onMeasure__1.1__ height " + height);
        } else if (this.sizeMode == SizeMode.ENLARGE) {
            height = (int) (getHeight() + this.offsetHeight);
            HcrLog.debug(TAG, "onMeasure__1.2__ height " + width + " enlarge=" + this.offsetHeight);
        }

        int startX = 0;
        int endX = 0;
        int endY = 0;

        setMeasuredDimension(width, height);

        // The writing area is set only on the first measure. endY is 600 + 2 * 150 = 900 in the
        // example above. In landscape (width above screen height) x spans the screen; in portrait
        // it reaches a sixth of the width past each side, so -180 to 1260 for width 1080.
        if (this.sizeMode == SizeMode.INIT) {
            if (width > ScreenHelper.getInstance().getScreenHeight()) {
                endY = (int) (this.inputHost.getKeyboardHeight() + this.inputHost.getCandidateHeight() + 2.0D * this.offsetHeight);
                startX = 0;
                endX = width;
            } else {
                endY = (int) (this.inputHost.getKeyboardHeight() + this.inputHost.getCandidateHeight() + 2.0D * this.offsetHeight);
                startX = -width / 6;
                endX = width + width / 6;
            }
            if (this.hcrInput != null) {
                this.hcrInput.setWritingArea(startX, 0, endX, endY);
            }
            HcrLog.debug(TAG, "onMeasure__1.4 INIT setWritingArea: " + startX + " 0 " + endX + " " + endY);
        }

        // The bitmap height is keyboard plus candidates plus one offset in every mode, for example
        // 750, which equals the enlarged view height.
        this.viewportHeight = (this.inputHost.getKeyboardHeight() + this.inputHost.getCandidateHeight() + (int) this.offsetHeight);
        this.viewportWidth = width;

        // Both tops are measured from the bottom, so enlarging moves them down by the offset:
        // keyboardY goes from 150 to 300 and candidateStartY from 0 to 150 in the example.
        this.keyboardY = (height - this.inputHost.getKeyboardHeight());
        this.candidateStartY = (height - this.inputHost.getKeyboardHeight() - this.inputHost.getCandidateHeight());
        HcrLog.debug(TAG, "onMeasure__2__ keyBoardY " + this.keyboardY + " mCandidateStartY " + this.candidateStartY);
        if (this.sizeMode == SizeMode.ENLARGE) {
            HcrLog.debug(TAG, "onMeasure__2.1  SIZE_ENLARGE switchState(InputState.HcrInput");
            mRenderer.setState(InputState.HcrInput);
            // The replay runs before the counters are set to 0, so replayed events are not counted
            // and only live events after the enlarge are corrected.
            sendHcrTouchEvents();
            this.hcrEventCountAfterEnlarge = 0;
            this.moveEventCount = 0;
        } else if (this.sizeMode == SizeMode.RESUME) {
            if (HcrLog.enabled) {
                HcrLog.debug(TAG, "onMeasure__2.2 SIZE_RESUME  ");
            }
            // Back at normal size: the resume flag is cleared and both counters are turned off.
            this.windowResuming = false;
            this.hcrEventCountAfterEnlarge = -1;
            this.moveEventCount = -1;
        }
        HcrLog.debug(TAG, "onMeasure__2.3 end width " + width + " height " + height);
    }

    @Override
    public void onError(int errorCode) {
        // Only this error code reaches the handler, as message 11; every other code is ignored.
        if (errorCode == 4096) {
            this.handler.sendEmptyMessage(11);
        }
    }

    @Override
    public void onResult(List resultList, boolean hcrPad, boolean isfinal) {
        this.resultReceived = true;
        FeatureFlags.resultReceived = true;
        FeatureFlags.lastResultFinal = isfinal;

        HcrLog.info(TAG, "hcr");
        int candCount = (hcrPad) ? 1 : 0;
        if (resultList != null) {
            for (int i = 0; i < resultList.size(); ++i)
                HcrLog.info("resultList", " resultList " + (String) resultList.get(i));
        }
        else {
            this.emptyResult = true;
        }

        if ((!isfinal) || (!this.inputHost.getSettings().isHcrResultEnabled())) {
            this.handler.sendMessage(this.handler.obtainMessage(8, candCount, 0, resultList));
        }
    }

    /**
     * Order matters. A pending redraw swallows everything, then resume or wait blocking, then
     * queuing while pinyin is delayed. On a down, the state moves between idle and pinyin to match
     * the keyboard's visibility. judgeEvent is a copy because the dispatch paths offset it in
     * place, while the buffer keeps copies of the untouched original.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.pendingRedraw) {
            return true;
        }
        int action = event.getAction();
        if (handleResumingTouch(event)) return true;

        if (this.pinyinDelayed) {
            this.pinyinEvents.add(MotionEvent.obtain(event));
            return true;
        }

        if (action == 0) {
            if ((this.mRenderer.getState() == InputState.PinyinInput) && (this.inputHost.isKeyboardHidden()))
                this.mRenderer.setState(InputState.Idle);
            else if ((this.mRenderer.getState() == InputState.Idle) && (!this.inputHost.isKeyboardHidden()))
                this.mRenderer.setState(InputState.PinyinInput);
        }
        if ((this.mRenderer.getState() == InputState.Idle) && (state != JudgeResult.INIT)) {
            state = JudgeResult.INIT;
        }
        MotionEvent judgeEvent = MotionEvent.obtain(event);
        // In HCR input type, or on a speech error with speech enabled, judgeTouch decides at once
        // by area. It returns false only in pinyin state, and then handling falls through.
        if ((isHcrMode()) || (isSpeechError() && (this.layoutConfig.isSpeechEnabled()))) {
            boolean result = judgeTouch(judgeEvent);
            if (result) {
                return result;
            }
        }

        if ((FeatureFlags.isHcrActive()) && (!isHcrMode())) {
            HcrLog.warn(TAG, "hcr false");
            this.mRenderer.setState(InputState.PinyinInput);
        }

        if (((judgeEvent.getPointerCount() > 1) || (this.multiTouchActive))
                && (this.mRenderer.getState() != InputState.HcrInput)) {
            this.multiTouchActive = true;
            this.mRenderer.setState(InputState.PinyinInput);
            handleMultiPointer(judgeEvent, 0);
        } else {
            // Idle touches that started in the direct-key area go straight to the keyboard side.
            if (handleIdleTouch(judgeEvent)) return true;

            if (this.mRenderer.getState() == InputState.Idle) {
                // While the hcr timer is not running and the view is not enlarged, each idle event
                // first drops the old buffer and stops the pinyin timer, then buffers a copy.
                if ((!this.hcrTimer.isRunning()) && ((this.sizeMode == SizeMode.INIT) || (this.sizeMode == SizeMode.RESUME))) {
                    discardPending();
                    this.pinyinTimer.stop();
                }
                this.listeners.add(MotionEvent.obtain(event));
            } else if (this.mRenderer.getState() == InputState.PinyinInput) {
                // An undecided judge state both forwards to the keyboard and buffers. PINYIN only
                // forwards, and HCR only buffers.
                if ((state == JudgeResult.INIT) || (state == JudgeResult.PINYIN))
                    dispatchHcrEvent(judgeEvent);
                if ((state == JudgeResult.INIT) || (state == JudgeResult.HCR))
                    this.listeners.add(MotionEvent.obtain(event));
            } else {
                HcrLog.info("HcrPadAreaView", "onTouchEvent| dispatchHcrTouchEvent");
                dispatchTouch(judgeEvent);
            }
        }
        return true;
    }

    /**
     * Returns true when the event must be dropped. Blocking starts while the window is resuming or
     * a result is awaited, and it lasts until an up or cancel, which is also dropped.
     */
    private boolean handleResumingTouch(MotionEvent event) {
        if ((this.windowResuming) || (this.mWaitingResult)) {
            this.mIgnoringTouches = true;
        }
        if (this.mIgnoringTouches) {
            if (HcrLog.enabled)
                HcrLog.verbose(TAG, "onTouchEvent__1.1__ window is resuming or is waring result ignore");

            if (event.getAction() == 1 || event.getAction() == 3) {
                this.mIgnoringTouches = false;
            }
            return true;
        }
        return false;
    }

    /**
     * While idle, the first event decides: inside the draw area it starts handwriting, otherwise
     * it goes to the direct-key check or switches to pinyin. Returns false only when the state is
     * neither idle nor handwriting.
     */
    private boolean judgeTouch(MotionEvent event) {
        if (this.mRenderer.getState() == InputState.Idle) {
            HcrLog.info(TAG, "(" + event.getX() + ", " + event.getY() + ")");
            HcrLog.info(TAG, "In hcr mode and judge");
            if (isPointInDrawArea(event.getX(), event.getY())) {
                this.mRenderer.setState(InputState.HcrInput);
                dispatchTouch(event);
            } else {
                if (handleIdleTouch(event)) return true;

                this.mRenderer.setState(InputState.PinyinInput);
                dispatchHcrEvent(event);
            }
            return true;
        }

        if (this.mRenderer.getState() == InputState.HcrInput) {
            dispatchTouch(event);
            return true;
        }

        return false;
    }

    /**
     * Latches on ACTION_DOWN whether the touch is in the direct-key area, and keeps sending the
     * gesture to the keyboard side until up or cancel. It returns false as soon as the state is no
     * longer idle.
     */
    private boolean handleIdleTouch(MotionEvent event) {
        float x = event.getX(); float y = event.getY();
        if (this.mRenderer.getState() == InputState.Idle) {
            if (event.getAction() == 0) {
                this.inHcrArea = isInDirectKeyArea(x, y);
            }
            if (this.inHcrArea) {
                dispatchHcrEvent(event);
                if ((event.getAction() == 1) || (event.getAction() == 3)) {
                    this.inHcrArea = false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Marks that the keyboard side has received events, which makes sendHcrTouchEvents send a
     * cancel. A down picks its target by y; later events follow touchRouteMode, so a drag across
     * the boundary stays with the first target. The event is offset in place, and startStroke gets
     * the coordinates from before the offset.
     */
    private void dispatchHcrEvent(MotionEvent event) {
        this.enabled = true;
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (event.getAction() == 0) {
            routeByY(event, true);
        } else if (this.touchRouteMode == 1) {
            event.offsetLocation(0.0F, (float) -this.keyboardY);
            this.inputHost.dispatchToKeyboard(event);
        } else if (this.touchRouteMode == 2) {
            event.offsetLocation(0.0F, (float) -this.candidateStartY);
            this.inputHost.dispatchToCandidates(event);
        } else {
            routeByY(event, true);
        }
        startStroke(x, y);
    }

    /**
     * Below keyboardY goes to the keyboard, between the two tops goes to the candidates, and
     * higher points, such as the enlarged strip, are dropped without setting a mode. Example
     * keyboardY 150, candidateStartY 0: y 400 reaches the keyboard as 250. Every call in this
     * class passes true for firstTouch.
     */
    private void routeByY(MotionEvent event, boolean firstTouch) {
        int y = (int) event.getY();
        if (y > this.keyboardY) {
            event.offsetLocation(0, (float) -this.keyboardY);
            this.inputHost.dispatchToKeyboard(event);
            if (firstTouch) this.touchRouteMode = 1;
        } else if (y > this.candidateStartY) {
            event.offsetLocation(0, (float) -this.candidateStartY);
            this.inputHost.dispatchToCandidates(event);
            if (firstTouch) this.touchRouteMode = 2;
        }
    }
}
