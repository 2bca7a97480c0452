/*
 * Draws a cursor image that moves along a path of screen points. Each onDraw places the image at
 * cursorPosition, then queues message 0x65 after duration while points remain, or 0x66 at the last
 * point. These messages go to an AnimationMessageHandler bound to this view, which has access to
 * messageIndex, cursorPosition and listener. Detaching from the window removes both kinds of
 * message.
 */
package com.iflytek.inputmethod.setting.about;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import com.iflytek.inputmethod.R;
import com.iflytek.util.DebugLog;

public class MyAnimationView extends View {
    int xPositions[];
    int yPositions[];
    /**
     * 两帧之间的时间间隔
     */
    private int duration;
    int messageIndex;
    Point cursorPosition;
    /**
     * 鼠标 图片
     */
    private Drawable cursorDrawable;
    /**
     * 鼠标的大小
     */
    private Rect cursorBounds;

    /**
     * 动画结束监听
     */
    AnimationEndListener listener;

    /**
     * 动画消息处理器
     */
    private Handler handler = new AnimationMessageHandler(MyAnimationView.this);

    /**
     * The arrays are kept as given, not copied, and must hold at least one point, because the
     * cursor starts at index 0.
     */
    public MyAnimationView(Context context, int[] x, int[] y, AnimationEndListener listener) {
        super(context);
        DebugLog.d(GuideActivity.TAG, "MyAnimationView");
        duration = 100;
        messageIndex = 0;
        xPositions = x;
        yPositions = y;
        this.listener = listener;
        cursorDrawable = this.getResources().getDrawable(R.drawable.scrollbar_handle_vertical);
        cursorBounds = new Rect(0, 0, cursorDrawable.getIntrinsicWidth(), cursorDrawable
                .getIntrinsicHeight());
        cursorPosition = new Point(xPositions[0], yPositions[0]);
    }

    @Override
    protected void onDetachedFromWindow() {
        DebugLog.d(GuideActivity.TAG, "onDetachedFromWindow");
        super.onDetachedFromWindow();
        if (cursorBounds != null) {
            cursorBounds.setEmpty();
        }
        handler.removeMessages(0x65);
        handler.removeMessages(0x66);
        cursorDrawable = null;
        cursorBounds = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Shifts the bounds so that their top-left corner sits on the cursor point: from (0, 0) to
        // (203, 199), the offset is (203, 199).
        cursorBounds.offset(cursorPosition.x - cursorBounds.left, cursorPosition.y
                - cursorBounds.top);
        cursorDrawable.setBounds(cursorBounds);
        cursorDrawable.draw(canvas);
        // With six points, indices 0 to 4 queue 0x65, index 5 queues 0x66, and any later index is
        // only logged.
        if (messageIndex < (xPositions.length - 1)) {
            handler.sendEmptyMessageDelayed(0x65, duration);
        } else if (messageIndex == (xPositions.length - 1)) {
            handler.sendEmptyMessageDelayed(0x66, duration);
        } else {
            DebugLog.d(GuideActivity.TAG, (new StringBuilder()).append("mMsgCnt = ").append(messageIndex)
                    .append(", mX = ").append(this.xPositions.length).toString());
        }
    }
}
