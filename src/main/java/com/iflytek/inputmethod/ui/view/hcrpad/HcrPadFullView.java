/*
 * A full-screen handwriting pad that decides, for each touch sequence, whether touches are
 * handwriting strokes or taps for the candidate bar and keyboard strips at the bottom of the view.
 * In the Idle state, touches in the bottom strips are copied into listeners and held.
 * refreshLayout replays them as strokes (HcrInput), and prepareLayout replays them to the strips
 * (PinyinInput). Strokes are collected into a Coordinate, drawn through the base class's
 * startStroke/continueStroke/endStroke, and handed to hcrInput. Recognizer callbacks are posted to
 * handler as messages. renderer's state, listeners, touchRegion, isSendingTouchUp and
 * pendingEvents are shared by the touch, replay and teardown paths.
 */
package com.iflytek.inputmethod.ui.view.hcrpad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.iflytek.inputmethod.business.inputdecode.impl.hcr.entity.Coordinate;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrInputListener;
import com.iflytek.inputmethod.pad.R;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.FeatureFlags;
import unnamed.HcrHandler;
import unnamed.HcrIdleTimer;
import unnamed.HcrLog;
import unnamed.HcrRenderer;
import unnamed.HcrState;
import unnamed.InputState;
import unnamed.GestureTracker;
import unnamed.PinyinTimer;
import unnamed.ScreenHelper;
import unnamed.StrokePath;

/**
 * Receives touches directly and also acts as the recognizer's listener, turning its callbacks into
 * handler messages.
 */
public class HcrPadFullView extends HcrPadBaseView implements HcrInputListener
{
    /**
     * Restarted by judgeAgain when state is not HCR, and cancelled by resetInput and closeHcrPad.
     * onTouchEvent checks isRunning to decide whether a new bottom-strip touch should discard the
     * touches already buffered.
     */
    private HcrIdleTimer hcrIdleTimer;
    /**
     * Started by prepareLayout after buffered touches are replayed to the strips; cancelled when
     * judgeAgain sees HCR, when an Idle bottom-strip touch resets input, and on close.
     */
    private PinyinTimer pinyinTimer;
    /**
     * Gets its own copy of every event handled as a stroke; reset each time listeners is cleared
     * by clearAll, resetInput, switchState or onMeasure.
     */
    private GestureTracker gestureTracker;
    /**
     * Holds copies of touches that arrive while isSendingTouchUp is true; cleared when a delayed
     * touch-up is scheduled and on close.
     */
    private CopyOnWriteArrayList pendingEvents;
    /**
     * Top of the candidate strip, set in onMeasure to height minus keyboard and candidate heights;
     * larger y values are in the bottom strips.
     */
    private int candidateStartY = 0;
    private int keyBoardY = 0;
    /**
     * 0 means no latched strip, 1 the keyboard and 2 the candidates; latched on ACTION_DOWN so
     * later moves and the up go to the same strip even after the finger leaves it.
     */
    private int touchRegion = 0;
    /**
     * Latched by an Idle-state ACTION_DOWN below candidateStartY inside the draw area, and cleared
     * by ACTION_UP or ACTION_CANCEL.
     */
    private boolean isCtrlAreaTouch = false;
    private boolean isSendingTouchUp = false;
    /**
     * While true, every touch sets isIgnoreTouch.
     */
    private boolean isWaiting = false;
    /**
     * Once set, touches are swallowed until an ACTION_UP or ACTION_CANCEL arrives with isWaiting
     * false.
     */
    private boolean isIgnoreTouch = false;

    /**
     * This view posts messages 1, 6, 7, 8, 10 and 11 here and removes 1 and 7; closeHcrPad drops
     * all of them.
     */
    public Handler handler = new HcrHandler(this);
    /**
     * Reused by every onDraw call so drawing allocates no Rect.
     */
    private Rect dirtyRect2 = new Rect();
    /**
     * Points of the stroke in progress; null until the first ACTION_DOWN reaches startStroke2.
     */
    private Coordinate currentStroke;

    /**
     * start stroke
     * 
     * @param x
     *            x-axis
     * @param y
     *            y-axis
     */
    private void startStroke2(float x, float y)
    {
        // endStroke2 posts message 7 with a delay, so a stroke that begins before it fires cancels
        // it.
        handler.removeMessages(7);

        if (hcrInput != null)
        {
            hcrInput.startHcrWork();
        }
        // A fresh Coordinate for each stroke; the previous one was already passed to hcrInput in
        // endStroke2.
        currentStroke = new Coordinate();
        currentStroke.addPoint((int) x, (int) y);
        invalidate(startStroke(x, y));
    }

    /**
     * invalidate move area
     * 
     * @param x
     *            x-axis
     * @param y
     *            y-axis
     * @param event
     *            motion event
     */
    private void invalidateMoveArea(float x, float y, MotionEvent event)
    {
        // Only the current point is recorded in currentStroke; historical samples below are drawn
        // but not added to it.
        if (currentStroke != null)
        {
            currentStroke.addPoint((int) x, (int) y);
        }
        // Starts empty and collects the union of every segment's dirty area, so one invalidate
        // covers the whole move.
        Rect r = new Rect();

        // On API level 8 and lower, batched historical samples are also drawn, one segment each,
        // unless ScreenHelper.shouldSkipHistory forces the count to zero.
        if (Integer.parseInt(android.os.Build.VERSION.SDK) <= 8)
        {
            int N = event.getHistorySize();

            if (ScreenHelper.shouldSkipHistory())
            {
                N = 0;
            }
            if (N > 0)
            {
                for (int i = 0; i < N; i++)
                {
                    float rx = event.getHistoricalX(i);
                    float ry = event.getHistoricalY(i);
                    // The first rectangle is copied in and later ones are unioned with it.
                    if (r.isEmpty())
                    {
                        r.set(continueStroke(rx, ry));
                    } else
                    {
                        r.union(continueStroke(rx, ry));
                    }
                }
            }
        }

        // The event's own position is always continued last, so the drawn path ends where the
        // event reports the finger.
        if (r.isEmpty())
        {
            r.set(continueStroke(x, y));
        } else
        {
            r.union(continueStroke(x, y));
        }
        invalidate(r);
    }

    /**
     * dispatch event to region(candidate or keyboard)
     * 
     * @param event
     *            motion event
     */
    private void dispatchToRegion(MotionEvent event, boolean fromDown)
    {
        // Keyboard is checked first because it lies below the candidates (keyBoardY >
        // candidateStartY). With height 800, keyboard 300 and candidates 60, keyBoardY is 500 and
        // candidateStartY 440: y=470 goes to the candidates with y shifted to 30, while y=400 goes
        // nowhere. offsetLocation changes the passed event itself.
        int posY = (int) event.getY();
        if (posY > keyBoardY)
        {
            event.offsetLocation(0, -keyBoardY);
            layoutConfig.dispatchToKeyboard(event);
            if (fromDown) {
                touchRegion = 1;
            }
        } else if (posY > candidateStartY)
        {
            event.offsetLocation(0, -candidateStartY);
            layoutConfig.dispatchToCandidates(event);
            if (fromDown) {
                touchRegion = 2;
            }
        }
    }

    /**
     * Static bridges like this one let the handler and timers reach private members of a given
     * view.
     */
    public static void callJudgeAgain(HcrPadFullView view)
    {
        view.judgeAgain();
    }

    public static void callSendToRecognizer(HcrPadFullView view, MotionEvent event)
    {
        view.sendToRecognizer(event);
    }

    /**
     * handle for control area
     * 
     * @param event
     *            motion event
     * @return if event is belong to ctrl area
     */
    private boolean handleCtrlArea(MotionEvent event)
    {
        // ret is never changed, so a latched touch always reports true.
        boolean ret = true;
        float x = event.getX();
        float y = event.getY();

        // Outside Idle the method returns false without touching the latch.
        if (renderer.getState() == InputState.Idle)
        {
            if (event.getAction() == MotionEvent.ACTION_DOWN && y > candidateStartY)
            {
                isCtrlAreaTouch = isPointInDrawArea(x, y);
            }

            if (isCtrlAreaTouch)
            {                
                sendToRecognizer(event);

                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                {
                    isCtrlAreaTouch = false;
                }
                return ret;
            }
        }

        return false;
    }

    public static boolean setSendingTouchUp(HcrPadFullView view, boolean sending)
    {
        view.isSendingTouchUp = sending;
        return sending;
    }

    public static CopyOnWriteArrayList getPendingEvents(HcrPadFullView view)
    {
        return view.pendingEvents;
    }

    /**
     * Every event is copied into both listeners and gestureTracker, so the buffer keeps growing
     * while a stroke is drawn. The method always returns true.
     */
    private boolean handleStroke(MotionEvent event)
    {
        float x = event.getX();
        float y = event.getY();

        listeners.add(MotionEvent.obtain(event));
        gestureTracker.add(MotionEvent.obtain(event));

        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            startStroke2(x, y);
            break;
        case MotionEvent.ACTION_MOVE:
            invalidateMoveArea(x, y, event);
            break;
        case MotionEvent.ACTION_UP:
            // gestureTracker.commit runs on ACTION_UP only for a gesture of at most one point with
            // nothing pending.
            if (GestureTracker.getPointCount(gestureTracker) <= 1)
            {
                if (!GestureTracker.hasPending(gestureTracker))
                {
                    gestureTracker.commit();
                }

            }
            endStroke2(x, y);
            break;
        default:
            break;
        }

        return true;
    }

    public static boolean setWaiting(HcrPadFullView view, boolean waiting)
    {
        view.isWaiting = waiting;
        return waiting;
    }

    /**
     * Sets the base-class enabled flag so sendHcrTouchEvents knows the strips received events. A
     * down is routed by position; later events follow touchRegion, and with no latch they are
     * routed by position as if they were a down.
     */
    private void sendToRecognizer(MotionEvent event)
    {
        enabled = true;
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            dispatchToRegion(event, true);
        } else
        {
            if (touchRegion == 1)
            {
                event.offsetLocation(0, -keyBoardY);
                layoutConfig.dispatchToKeyboard(event);
            } else if (touchRegion == 2)
            {
                event.offsetLocation(0, -candidateStartY);
                layoutConfig.dispatchToCandidates(event);
            } else {
                dispatchToRegion(event, true);
            }
        }
        
        // An ACTION_UP ends pinyin mode and returns to Idle only when no delayed touch-up is in
        // flight and the pinyin view is shown.
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            if (!isSendingTouchUp)
            {
                if (renderer.getState() == InputState.PinyinInput)
                {
                    if (layoutConfig.isPinyinShown())
                    {
                        switchState(InputState.Idle);
                    }
                }
            }
        }
    }

    public static void callClearAll(HcrPadFullView view)
    {
        view.clearAll();
    }

    /**
     * The bitmap is recycled and nulled so onDraw recreates it on the next draw.
     */
    private void freeBitmapBuffer()
    {
        if (bitmap != null)
        {
            if (HcrLog.enabled)
                HcrLog.debug("HcrPadFullView", "freeBitmapBuffer");
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * end stroke
     * 
     * @param x
     *            x-axis
     * @param y
     *            y-axis
     */
    private void endStroke2(float x, float y)
    {
        if (currentStroke != null)
        {
            currentStroke.addPoint((int) x, (int) y);
            // (-1, -1) is appended after the final real point before the stroke goes to hcrInput.
            currentStroke.addPoint(-1, -1);
            if (hcrInput != null)
            {
                hcrInput.addStroke(currentStroke);
            }
        }
        endStroke(x, y);
        invalidate();

        // The idle message is cancelled by startStroke2 if another stroke starts within
        // FeatureFlags.getIdleDelay().
        handler.sendEmptyMessageDelayed(7, FeatureFlags.getIdleDelay());
    }

    private void createBitmapBuffer()
    {
        // Only created once onMeasure has set a positive viewport size; the base canvas field then
        // draws into this bitmap.
        if (bitmap == null && viewportWidth > 0 && viewportHeight > 0)
        {
            if (HcrLog.enabled)
                HcrLog.debug("HcrPadFullView", "createBitmapBuffer" + "bitmap height : " + viewportHeight
                        + " bitmap width : " + viewportWidth);
            bitmap = Bitmap.createBitmap(viewportWidth, viewportHeight, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }
    }

    /**
     * If buffered touches already reached a strip, that strip first gets a copied ACTION_CANCEL of
     * the last buffered event and finishHcrInput is called, then every buffered event is replayed
     * as a stroke. handleStroke appends to listeners during the loop, but the CopyOnWriteArrayList
     * iterator walks a snapshot, so the loop ends and clear removes the extras.
     */
    private void sendHcrTouchEvents()
    {
        if (HcrLog.enabled)
            HcrLog.debug("HcrPadFullView", "sendHcrTouchEvent begin" + ", size is " + listeners.size());

        if (!listeners.isEmpty())
        {
            if (enabled)
            {
                MotionEvent event = MotionEvent.obtain((MotionEvent) listeners.get(listeners.size() - 1));
                event.setAction(MotionEvent.ACTION_CANCEL);
                sendToRecognizer(event);
                layoutConfig.finishHcrInput();
                enabled = false;
            }
            for (Iterator itor = listeners.iterator(); itor.hasNext();)
            {
                MotionEvent event = (MotionEvent) itor.next();
                handleStroke(event);
            }
            listeners.clear();
        }

        if (HcrLog.enabled)
            HcrLog.debug("HcrPadFullView", "sendHcrTouchEvent end");
    }

    /**
     * Replays buffered touches to the strips without clearing listeners. For a buffer [DOWN, MOVE,
     * UP], DOWN and MOVE are sent now and the UP copy is posted as message 6 after 50 ms.
     * Meanwhile isSendingTouchUp diverts new touches into pendingEvents.
     */
    private void sendPinyinTouchEvents()
    {
        if (HcrLog.enabled)
            HcrLog.debug("HcrPadFullView", "sendPinyinTouchEvent begin" + " size=" + listeners.size());
        int i = 0;
        while (i < listeners.size())
        {
            MotionEvent event = MotionEvent.obtain((MotionEvent) listeners.get(i));
            if ((i == listeners.size() - 1) && ((MotionEvent) listeners.get(i)).getAction() == MotionEvent.ACTION_UP)
            {
                // the final touch-up is delivered later through the handler
                Message msg = handler.obtainMessage(6);
                msg.obj = event;
                handler.sendMessageDelayed(msg, 50);
                isSendingTouchUp = true;
                pendingEvents.clear();
                if (HcrLog.enabled)
                    HcrLog.debug("HcrPadFullView", "sendPinyinTouchEvent, the last event is touchup, delayed send it");
                break;
            }
            sendToRecognizer(event);
            ++i;
        }

        if (HcrLog.enabled)
            HcrLog.debug("HcrPadFullView", "sendPinyinTouchEvent end");
    }

    /**
     * All paints, timers and buffers are built before the view can receive touches.
     */
    public HcrPadFullView(Context context)
    {
        super(context);
        initViews();
    }

    private void initViews()
    {

        overlayPaint = new Paint();
        overlayPaint.setDither(true);
        overlayPaint.setARGB(0x30, 0x01, 0x01, 0x01);
        // DST_OUT with alpha 0x30 lowers the alpha of pixels already drawn wherever this paint is
        // applied, fading them instead of painting a colour.
        overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        path = new StrokePath();

        strokeRadius = 10;
        paint = new Paint(Paint.DITHER_FLAG);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        // Also scales the dashed guide line, whose width is baseSize / 14.
        baseSize = getContext().getResources().getDimension(R.dimen.touch_tolerance);

        listeners = new CopyOnWriteArrayList<MotionEvent>();

        auxPaint = new Paint();
        DashPathEffect mEffects;
        // Dashes of 5 px on and 5 px off, starting 1 px into the pattern.
        mEffects = new DashPathEffect(new float[]
        {
            5, 5, 5, 5
        }, 1);
        auxPaint.setPathEffect(mEffects);
        auxPaint.setColor(getContext().getResources().getColor(R.color.dashedPaint_color));
        auxPaint.setStrokeWidth(baseSize / 14);

        renderer = new HcrRenderer();

        // Raises the priority of the thread constructing this view.
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        hcrIdleTimer = new HcrIdleTimer(this, 300, 50);
        pinyinTimer = new PinyinTimer(this, 600, 50);
        gestureTracker = new GestureTracker(this, 300, 50);

        pendingEvents = new CopyOnWriteArrayList();
    }

    /**
     * The bitmap is erased rather than freed, so its allocation is reused.
     */
    private void clearAll()
    {
        if (bitmap != null)
        {
            bitmap.eraseColor(Color.TRANSPARENT);
        }
        path.reset();
        dirtyRect.setEmpty();
        listeners.clear();
        gestureTracker.reset();
        this.invalidate();
    }

    /**
     * Removes pending message 1. If the judged state is HCR, the pinyin timer is stopped;
     * otherwise the idle timer is restarted. Either way gestureTracker is finished.
     */
    private void judgeAgain()
    {
        handler.removeMessages(1);
        if (HcrLog.enabled)
            HcrLog.debug("HcrPadFullView", "mJudgeAgainResult is " + state);
        if (state == HcrState.HCR)
        {
            pinyinTimer.cancel();
        } else
        {
            hcrIdleTimer.restart();
        }
        gestureTracker.finish();
    }

    /**
     * Drops buffered touches and the strip latch before a new bottom-strip sequence.
     */
    private void resetInput()
    {
        listeners.clear();
        gestureTracker.reset();
        hcrIdleTimer.cancel();
        touchRegion = 0;
    }

    /**
     * Refused while already in HcrInput, logging a stack trace. The state is switched before the
     * replay because sendToRecognizer checks PinyinInput when it sees ACTION_UP.
     */
    @Override
    protected void prepareLayout()
    {
        if (HcrLog.enabled)
            HcrLog.warn("HcrPadFullView", "startPinyin");
        if (renderer.getState() == InputState.HcrInput)
        {
            if (HcrLog.enabled)
                HcrLog.warn("HcrPadFullView", "startPinyin but is HcrInput", new Throwable());
        } else
        {
            handler.sendEmptyMessage(1);
            switchState(InputState.PinyinInput);
            sendPinyinTouchEvents();
            pinyinTimer.start();
        }
    }

    /**
     * Only a switch to Idle discards buffered touches; other switches keep them for replay.
     */
    protected void switchState(InputState newState)
    {
        if (newState == InputState.Idle && listeners.size() > 0)
        {
            if (HcrLog.enabled)
                HcrLog.warn("HcrPadFullView", "switchState Idel" + " clear his=" + listeners.size());
            listeners.clear();
            gestureTracker.reset();
        }
        renderer.setState(newState);
    }

    /**
     * Switching to HcrInput keeps listeners intact, so the replay that follows still has the
     * buffered touches.
     */
    @Override
    protected void refreshLayout()
    {
        if (HcrLog.enabled)
            HcrLog.warn("HcrPadFullView", "startHcrWrite");
        if (renderer.getState() == InputState.HcrInput)
        {
            if (HcrLog.enabled)
                HcrLog.warn("HcrPadFullView", "startHcrWrite__old is HcrInput", new Throwable());
        } else
        {
            handler.sendEmptyMessage(1);
            switchState(InputState.HcrInput);
            sendHcrTouchEvents();
        }
    }

    public void closeHcrPad()
    {
        if (HcrLog.enabled)
            HcrLog.debug("HcrPadFullView", "close HcrPad");
        freeBitmapBuffer();
        canvas = null;
        path.reset();
        if (hcrInput != null)
        {
            hcrInput.stopHcrWork();
        }
        hcrIdleTimer.cancel();
        pinyinTimer.cancel();
        gestureTracker.finish();
        gestureTracker.reset();
        // Every pending message is removed, including a delayed touch-up, which is why
        // isSendingTouchUp is reset below; left true, all later touches would go into
        // pendingEvents.
        handler.removeCallbacksAndMessages(null);

        isSendingTouchUp = false;
        enabled = false;
        switchState(InputState.Idle);
        touchRegion = 0;
        pendingEvents.clear();
        listeners.clear();
        isWaiting = false;
        isIgnoreTouch = false;
    }

    /**
     * The canvas parameter shadows the base canvas field. Only the dirty area of the bitmap, grown
     * by half the stroke width plus one and clamped to the view, is copied, then the live path is
     * drawn on top. A stroke width of 12 gives offset 7, so a dirty left edge of 3 becomes 0.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        int w = getWidth();
        int h = getHeight();
        if (bitmap == null)
        {
            createBitmapBuffer();
        }

        int offset = FeatureFlags.getStrokeWidth() / 2 + 1;

        dirtyRect2.left = Math.max(0, dirtyRect.left - offset);

        dirtyRect2.top = Math.max(0, dirtyRect.top - offset);

        dirtyRect2.right = Math.min(w, dirtyRect.right + offset);

        dirtyRect2.bottom = Math.min(h, dirtyRect.bottom + offset);

        if (bitmap != null)
        {
            canvas.drawBitmap(bitmap, dirtyRect2, dirtyRect2, paint);
        }

        canvas.drawPath(path, strokePaint);
    }

    /**
     * Only code 4096 is forwarded, as message 11; other codes are ignored.
     */
    @Override
    public void onError(int code)
    {
        if (code == 4096)
        {
            handler.sendEmptyMessage(11);
        }
    }

    @Override
    public void onFade(int[] fades)
    {
        handler.sendMessage(handler.obtainMessage(10, fades));
    }

    /**
     * The size comes from ScreenHelper, ignoring the measure specs. In portrait the writing area
     * reaches a sixth beyond the view: w=600 and h=960 give left -100, right 700, bottom 1120.
     * When w exceeds the screen height, only the bottom is extended: w=1280 and h=720 give 0, 1280
     * and 840.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int w = ScreenHelper.getInstance().getScreenWidth();
        int h = ScreenHelper.getInstance().getScreenHeight();
        setMeasuredDimension(w, h);
        int bottom = h + h / 6;
        int right = w + w / 6;
        int left = -w / 6;
        int top = 0;
        if (w > ScreenHelper.getInstance().getScreenHeight())
        {
            bottom = h + h / 6;
            left = 0;
            right = w;
        }
        if (hcrInput != null)
        {
            hcrInput.setWritingArea(left, top, right, bottom);
        }
        viewportHeight = h;
        viewportWidth = w;
        keyBoardY = h - layoutConfig.getKeyboardHeight();
        candidateStartY = h - layoutConfig.getKeyboardHeight() - layoutConfig.getCandidateHeight();
        if (HcrLog.enabled)
            HcrLog.debug("HcrPadFullView", "onMeasure setWritingArea:" + left + " " + top + " " + right + " " + bottom);
        if (HcrLog.enabled)
            HcrLog.debug("HcrPadFullView", "onMeasure keyBoardY " + keyBoardY + " mCandidateStartY "
                    + candidateStartY);

        // Any path or buffered touches from the old layout are dropped, since their coordinates no
        // longer match the new bounds.
        path.reset();
        if (listeners.size() > 0)
        {
            listeners.clear();
            gestureTracker.reset();
        }
    }

    /**
     * isFinal is stored in a static FeatureFlags field, and the results are posted as message 8
     * with arg1 set to 1 for partial and 0 otherwise.
     */
    @Override
    public void onResult(List results, boolean isPartial, boolean isFinal)
    {
        FeatureFlags.lastResultFinal = isFinal;
        int partial = isPartial ? 1 : 0;
        handler.sendMessage(handler.obtainMessage(8, partial, 0, results));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int action = event.getAction();
        
        // The ACTION_UP or ACTION_CANCEL that clears isIgnoreTouch is not swallowed; it falls
        // through to normal handling.
        if (isWaiting)
        {
            isIgnoreTouch = true;
        }
        else if (isIgnoreTouch)
        {
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
            {
                isIgnoreTouch = false;
            }
        }
        if (isIgnoreTouch)
        {
            if (HcrLog.enabled)
                HcrLog.warn("HcrPadFullView", "onTouch isIgnoreTouch" + " isWait=" + isWaiting);
            return true;
        }
        if (isSendingTouchUp)
        {
            if (HcrLog.enabled)
                HcrLog.warn("HcrPadFullView", "onTouch isSendTouchUp" + " save to buff" + " act=" + action + " x="
                        + (int) event.getX() + " y=" + (int) event.getY());
            // A copy is kept because the framework may reuse the event object after this call
            // returns.
            pendingEvents.add(MotionEvent.obtain(event));
            return true;
        }

        // Action 2 is ACTION_MOVE, so moves are left out of this log.
        if (HcrLog.enabled && 2 != action)
            HcrLog.warn("HcrPadFullView", "onTouch_1_" + " =" + action + " x" + (int) event.getX() + " y="
                    + (int) event.getY());

        // A down flips modes: PinyinInput with pinyin shown goes back to Idle, and Idle with
        // pinyin hidden moves to PinyinInput.
        if ((action == MotionEvent.ACTION_DOWN) && !isSendingTouchUp)
        {
            if (renderer.getState() == InputState.PinyinInput)
            {
                if (layoutConfig.isPinyinShown())
                {
                    switchState(InputState.Idle);
                    if (HcrLog.enabled)
                        HcrLog.warn("HcrPadFullView", "onTouch_2_");
                }
            } else if (renderer.getState() == InputState.Idle)
            {
                if (!layoutConfig.isPinyinShown())
                {
                    switchState(InputState.PinyinInput);
                    if (HcrLog.enabled)
                        HcrLog.warn("HcrPadFullView", "onTouch_4_");
                }
            }
        }
        
        if (renderer.getState() == InputState.Idle)
        {
            if (state != HcrState.INIT)
                state = HcrState.INIT;
            if (HcrLog.enabled)
                HcrLog.warn("HcrPadFullView", "onTouch_5__IDLE");
        }
        // handle ctrl area
        MotionEvent synthesizedEvent = MotionEvent.obtain(event);
        if (handleCtrlArea(synthesizedEvent))
        {
            if (HcrLog.enabled)
                HcrLog.debug("HcrPadFullView", "onTouch_6_" + " CtrlArea");
            return true;
        }

        // In Idle, bottom-strip touches are buffered, with older ones discarded first unless the
        // idle timer is running. A touch above the strips flushes the buffer as strokes, switches
        // to HcrInput and starts drawing.
        if (renderer.getState() == InputState.Idle)
        {
            if (synthesizedEvent.getY() >= candidateStartY)
            {
                if (!hcrIdleTimer.isRunning())
                {
                    resetInput();
                    pinyinTimer.cancel();
                    if (HcrLog.enabled)
                        HcrLog.debug("HcrPadFullView", "onTouch_7_");
                }
                listeners.add(MotionEvent.obtain(event));
            } else
            {
                if (HcrLog.enabled)
                    HcrLog.debug("HcrPadFullView", "onTouch_8_");

                if (listeners.size() > 0)
                {
                    if (HcrLog.enabled)
                        HcrLog.debug("HcrPadFullView", "onTouch_8.1_" + " history");
                    sendHcrTouchEvents();
                }
                switchState(InputState.HcrInput);
                handleStroke(synthesizedEvent);
            }
            return true;
        } else if (renderer.getState() == InputState.PinyinInput)
        {
            // In PinyinInput, a down above the strips starts handwriting at once.
            if (synthesizedEvent.getY() < candidateStartY && synthesizedEvent.getAction() == MotionEvent.ACTION_DOWN)
            { 
                switchState(InputState.HcrInput);
                handleStroke(synthesizedEvent);
                return true;
            }            
            // In INIT the event is both sent to a strip and buffered, so it can still be replayed
            // as a stroke later.
            if ((state == HcrState.INIT || state == HcrState.PINYIN))
            {
                if (HcrLog.enabled)
                    HcrLog.debug("HcrPadFullView", "onTouch_9_");
                sendToRecognizer(synthesizedEvent);
                
            }
            if (state == HcrState.INIT || state == HcrState.HCR)
            {
                listeners.add(MotionEvent.obtain(event));
                if (HcrLog.enabled)
                    HcrLog.debug("HcrPadFullView", "onTouch_10_");
            }
            return true;
        }

        // Any other state, such as HcrInput, treats the event as part of a stroke.
        handleStroke(synthesizedEvent);

        return true;
    }
}
