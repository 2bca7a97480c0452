/*
 * Runs a stepwise fade of a handwriting trace on the message queue. Message 2 fades the stroke by
 * one step and schedules itself again. After five steps it sends message 1, which resets the
 * shared path, point list and counter of the HcrTraceDrawing given to the constructor.
 */
package com.iflytek.inputmethod.newui.view.draw.impl;

import android.os.Handler;
import android.os.Message;

final class FadeHandler extends Handler {
    final HcrTraceDrawing drawing;

    FadeHandler(HcrTraceDrawing drawing) {
        this.drawing = drawing;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch(msg.what) {
            case 1:
                // 渐隐结束，清空笔迹
                drawing.handler.removeMessages(2);
                // pointCount also serves as the fade-step counter, so it is zeroed here and the
                // next fade starts from step one.
                drawing.pointCount = 0;
                drawing.path.reset();
                drawing.points.clear();
                if(drawing.fadeType == HcrTraceDrawing.FadeType.QUICK) {
                    drawing.invalidateListener.onInvalidate();
                }
                break;
            case 2:
                // 渐隐一步，满5步后结束
                drawing.fadeStroke();
                drawing.pointCount++;
                // Starting from 0, the counter reaches 5 on the fifth step; that step sends
                // message 1 at once instead of waiting fadeDuration again.
                if(drawing.pointCount < 5) {
                    drawing.handler.sendEmptyMessageDelayed(2,
                            drawing.fadeDuration);
                } else {
                    drawing.handler.sendEmptyMessage(1);
                }
                break;
        }
    }
}
