/*
 * Blocks touch handling while an animation runs, and otherwise passes events to the inherited
 * multi-touch handling. Before that, it may clear the listener's state: this happens when the
 * listener reports one of four flag values and the touch lies below a cutoff line. The animating
 * flag is set and cleared by the animation start and end callbacks, so touch input is ignored
 * between them.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.animation.Animation;

import com.iflytek.inputmethod.newui.control.contract.FocusController;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.util.DebugLog;

public class AnimatingTouchDisplay extends ModernMultiTouchDisplay {
    private static final String TAG2 = AnimatingTouchDisplay.class.getSimpleName();

    private boolean animating;

    public AnimatingTouchDisplay(Context context, ControlPanel uiCallback, FocusController controller) {
        super(context, uiCallback, controller);
    }

    @Override
    public final boolean handleTouch(MotionEvent event) {
        byte flags = listener.getFlags();
        // The cutoff is one fifth of the view height, for example 100 for a 500-pixel view. When
        // the handwriting key setting reads 3, the cutoff becomes the full height, so only touches
        // beyond the bottom edge count.
        int cancelY = getView().getHeight() / 5;
        if (Settings2.getHandwriteSettingKeyMapToInt() == 3) {
            cancelY = getView().getHeight();
        }

        DebugLog.d(TAG2, "cancel: " + event.getY());
        // This check runs before the animating test, so the state can be cleared even while an
        // animation blocks the event itself.
        if ((flags == 3 || flags == 4 || flags == 5 || flags == 6) && event.getY() > cancelY) {
            listener.clearState();
        }

        // During an animation the event is reported as consumed but never reaches
        // handleMultiTouch.
        if (animating) {
            return true;
        } else {
            return handleMultiTouch(event);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        DebugLog.d(TAG2, "onAnimationEnd");
        animating = false;
        super.onAnimationEnd(animation);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        DebugLog.d(TAG2, "onAnimationStart");
        // The flag is set before the superclass callback runs, so any touch arriving from that
        // point on is already blocked.
        animating = true;
        super.onAnimationStart(animation);
    }

}
