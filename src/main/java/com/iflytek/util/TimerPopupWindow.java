package com.iflytek.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup (the key balloon) that is shown, moved and dismissed after a delay, over a parent
 * view. A new request replaces the one still waiting.
 */
public class TimerPopupWindow extends PopupWindow {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private View parent;
    private Runnable pending;

    public TimerPopupWindow(Context context) {
        super(context);
    }

    public View getParent() {
        return parent;
    }

    public void setParent(View parent) {
        this.parent = parent;
    }

    private void post(Runnable r, long delay) {
        if (pending != null) {
            handler.removeCallbacks(pending);
        }
        pending = r;
        if (delay <= 0) {
            pending = null;
            r.run();
        } else {
            handler.postDelayed(r, delay);
        }
    }

    /** Shows the popup at location (x, y in the parent's window) with the given size. */
    public void delayedShow(long delay, final int[] location, final int width, final int height) {
        post(new Runnable() {
            @Override
            public void run() {
                pending = null;
                if (parent == null || parent.getWindowToken() == null) {
                    return;
                }
                setWidth(width);
                setHeight(height);
                if (isShowing()) {
                    update(location[0], location[1], width, height);
                } else {
                    showAtLocation(parent, Gravity.NO_GRAVITY, location[0], location[1]);
                }
            }
        }, delay);
    }

    /** Moves a showing popup to location with the given size. */
    public void delayedUpdate(long delay, final int[] location, final int width, final int height) {
        post(new Runnable() {
            @Override
            public void run() {
                pending = null;
                if (isShowing()) {
                    update(location[0], location[1], width, height);
                }
            }
        }, delay);
    }

    public void delayedDismiss(long delay) {
        post(new Runnable() {
            @Override
            public void run() {
                pending = null;
                if (isShowing()) {
                    dismiss();
                }
            }
        }, delay);
    }
}
