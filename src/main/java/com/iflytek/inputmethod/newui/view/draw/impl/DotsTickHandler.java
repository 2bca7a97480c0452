/*
 * Timer that steps the dots drawer's active dot once per interval and asks its host to redraw.
 */
package com.iflytek.inputmethod.newui.view.draw.impl;

import android.os.Handler;
import android.os.Message;

final class DotsTickHandler extends Handler {
    final DotsLoadingDrawer drawer;

    DotsTickHandler(DotsLoadingDrawer dotsLoadingDrawer) {
        this.drawer = dotsLoadingDrawer;
    }

    @Override
    public final void handleMessage(Message message) {
        this.drawer.frameIndex = this.drawer.frameIndex + 1;
        this.drawer.listener.update();
        // Posts itself again, so ticking continues until the drawer removes message 0.
        sendEmptyMessageDelayed(0, this.drawer.duration);
    }
}
