/*
 * Timer that turns the rotating drawer's angle by its step each interval, requests a redraw and
 * posts itself again until message 0 is removed.
 */
package com.iflytek.inputmethod.newui.view.draw.impl;

import android.os.Handler;
import android.os.Message;

final class RotateTickHandler extends Handler {
    final RotatingImageDrawer drawer;

    RotateTickHandler(RotatingImageDrawer rotatingImageDrawer) {
        this.drawer = rotatingImageDrawer;
    }

    @Override
    public final void handleMessage(Message message) {
        this.drawer.angle = this.drawer.angle + this.drawer.rotateStep;
        // Keeps the angle in 0..359; for example, 330 plus 30 wraps to 0.
        this.drawer.angle = this.drawer.angle % 360;
        this.drawer.listener.update();
        sendEmptyMessageDelayed(0, this.drawer.duration);
    }
}
