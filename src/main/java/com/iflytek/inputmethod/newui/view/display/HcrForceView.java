/*
 * Adds a force mode to the enlargeable handwriting view. With force mode off, touches use the
 * parent's handling. With it on, onTouchEvent routes each gesture itself. The down event decides
 * between keyboard and handwriting area, and later events follow that choice: they start
 * handwriting input, go to the keyboard in pinyin state, or are cached and fed to the recogniser.
 * Press starts post message 4 to a separate handler, and cancelHcr removes messages 4 and 32 and
 * leaves force mode.
 */
package com.iflytek.inputmethod.newui.view.display;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.newui.view.display.api.GestureHandler;
import com.iflytek.util.DebugLog;

public class HcrForceView extends HcrEnlargeView
{

    private boolean forceMode;
    private Handler forceHandler = new HcrForceHandler(this);

    static final String TAG = HcrForceView.class.getSimpleName();

    public HcrForceView(Context context, ControlPanel controller, GestureHandler l)
    {
        super(context, controller, l);
    }

    public final void setForceMode(boolean mode)
    {
        forceMode = mode;
    }

    @Override
    public final void cancelHcr()
    {
        if (forceMode)
        {
            forceMode = false;
            // Leaving force mode also resets the long-press tracker.
            longPressTracker.reset();
        }
        forceHandler.removeMessages(4);
        forceHandler.removeMessages(32);
        super.cancelHcr();
    }

    @Override
    protected final void onPressStart()
    {
        if (forceMode)
        {
            forceHandler.sendEmptyMessage(4);
        }
        else
        {
            super.onPressStart();
        }
    }

    @Override
    protected final boolean isOverlayShowing()
    {
        // The force bar's max-size display counts as an overlay only in force mode; otherwise the
        // parent decides.
        boolean maxSizeShowing = forceMode
                && forceBar.isMaxSizeShowing();
        if (!maxSizeShowing)
        {
            return super.isOverlayShowing();
        }
        return maxSizeShowing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // In keyboard-only mode every event goes to the keyboard, whatever the force mode.
        if (controller.isKeyboardOnly())
        {
            dispatchToKeyboard(event);
            return true;
        }
        if (!forceMode)
        {
            return super.onTouchEvent(event);
        }

        {
            if (forceBar.isInvalidShowing())
            {
                DebugLog.d(TAG, "isInvalidShowing");
                return true;
            }
            // dispatchTouch returns true while the parent's consumeTouch is set after a long
            // press, so events during the resize are dropped.
            if (dispatchTouch(event))
            {
                DebugLog.d(TAG, "judgeViewShouldNoResponse");
                return true;
            }

            // y at which the IME starts, measured from this view's top.
            imeTopY = getHeight()
                    - controller.getImeHeight();//record the IME top Y .
            updateTouchArea();
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN)
            {
                // On a down event the state is synced with whether handwriting is enabled: pinyin
                // becomes idle when it is enabled, and idle becomes pinyin when it is not.
                if (stateController.getState() == PadHcrStateManagement.PadInputState.PinyinInput
                        && controller.isHcrEnabled())
                {
                    stateController.setState(PadHcrStateManagement.PadInputState.Idle);
                }
                else if (stateController.getState() == PadHcrStateManagement.PadInputState.Idle
                        && !controller.isHcrEnabled())
                {
                    stateController.setState(PadHcrStateManagement.PadInputState.PinyinInput);
                }
                // keyboardTouch is set only on a down event in idle state and kept for the rest of
                // the gesture. && binds tighter than ||, so the not-full-screen condition applies
                // to both the above-top test and the left-of-area test.
                if (stateController.getState() == PadHcrStateManagement.PadInputState.Idle)
                {
                    float x = event.getX();
                    float y = event.getY();
                    //按下点是否落在手写区域之外
                    keyboardTouch = (x > areaRight && y > imeTopY)
                            || ((y > areaBottom && y > imeTopY) || (!fullScreen
                                    && y < areaTop || !fullScreen
                                    && x < areaLeft));
                }
            }

            if (keyboardTouch)
            {
                dispatchToKeyboard(event);
                // Keyboard touches block the force bar and cancel any pending message 32.
                forceBar.setBlocked(true);

                forceHandler.removeMessages(32);
            }
            else
            {
                if (stateController.getState() == PadHcrStateManagement.PadInputState.Idle)
                {
                    controller.onHcrStart();
                    forceBar.setBlocked(false);
                    // The first event reaches the recogniser before the state becomes HcrInput, so
                    // later events of the gesture take the last branch.
                    handleHcrEvent(event);

                    forceBar.setParentHeight(getHeight());
                    stateController.setState(PadHcrStateManagement.PadInputState.HcrInput);

                    if (fullScreen)
                    {
                        // In full screen the cache restarts with this event. MotionEvent.obtain
                        // makes a copy that stays valid after the framework reuses the original.
                        recycleEvents(cachedEvents);
                        cachedEvents.add(MotionEvent.obtain(event));
                    }
                }
                else if (stateController.getState() == PadHcrStateManagement.PadInputState.PinyinInput)
                {
                    dispatchToKeyboard(event);
                }
                else
                {
                    if (fullScreen)
                    {
                        // While handwriting input is in progress in full screen, every event is
                        // cached.
                        cachedEvents.add(MotionEvent.obtain(event));

                        switch (action)
                        {
                            case MotionEvent.ACTION_DOWN:
                                forceHandler.removeMessages(32);
                                if (forceMode)
                                {
                                    forceHandler.sendEmptyMessage(4);
                                }
                                else
                                {
                                    super.onPressStart();
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                                // On release, a single-pointer gesture fires the long-press
                                // tracker once.
                                if (longPressTracker.getPointerCount() <= 1 && !longPressTracker
                                        .isTriggered()) //当有多个手指按下时不触发
                                {
                                    longPressTracker.trigger();
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    handleHcrEvent(event);
                }
            }
            // In force mode every event is consumed, whichever path it took.
            return true;
        }
    }

}
