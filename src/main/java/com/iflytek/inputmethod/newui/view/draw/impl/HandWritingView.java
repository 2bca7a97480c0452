/*
 * Shows a handwriting area: an optional dashed outline, trace drawing delegated to an
 * IHandWritingPainter, and a hand image at the last touch point. Touch events go through
 * addTouchPoint into the painter, and draw renders the painter's output on each frame. The hand
 * appears only between open and close while touching is set. The painter starts as an
 * HcrTraceDrawing and is replaced through plugin callbacks once registerPlugin has added this
 * object as a listener under key 17. Every replacement reapplies size, brush and recognition
 * settings from Settings2, and destroy releases the built-in painter and unregisters the listener.
 */
package com.iflytek.inputmethod.newui.view.draw.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.iflytek.inputmethod.DrawableResourceIds;
import com.iflytek.inputmethod.newui.view.draw.interfaces.IHandWritingPainter;
import com.iflytek.inputmethod.newui.view.draw.interfaces.OnInvalidateListener;
import com.iflytek.inputmethod.plugin.interfaces.IPlugin;
import com.iflytek.inputmethod.plugin.interfaces.PluginListenerRegistry;
import com.iflytek.inputmethod.plugin.listener.PluginStateListener;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.process.interfaces.PluginRegisterListener;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.util.DebugLog;

public class HandWritingView implements PluginStateListener,
        PluginRegisterListener {
    protected static final String TAG = HandWritingView.class.getSimpleName();
    /**
     * 笔迹绘制
     */
    private IHandWritingPainter painter;
    private PluginListenerRegistry pluginHost; // 插件监听注册
    private Context context;
    private int width, height; // 整个View的尺寸
    protected boolean opened;
    protected boolean touching; // 是否正在触摸
    private Point touchPoint;
    protected Rect handBounds; // 手指绘制范围
    protected Drawable handDrawable; // 手指
    /**
     * 轮廓线
     */
    protected boolean strokeEnabled;
    private Paint dashPaint;
    protected int strokeColor;
    protected OnInvalidateListener invalidateListener;

    public HandWritingView(Context context, OnInvalidateListener l) {
        this.context = context;
        this.painter = new HcrTraceDrawing();
        this.painter.setOnInvalidateListener(l);
        this.invalidateListener = l;
        this.touchPoint = new Point(0, 0);
    }

    /**
     * Pushes the stored size, brush size and colour, write-speed level and screen orientation into
     * the painter. It runs after each painter swap so the new painter gets the same setup as the
     * old one.
     */
    private void applyPainterSettings() {
        if(this.painter != null) {
            this.painter.initEffect();
            this.painter.setOnInvalidateListener(this.invalidateListener);
            this.painter.setBound(width, height);
            painter.setBrushParam(Settings2.getBrushSize(),
                    Settings2.getBrushColor());
            this.painter.setRecognizeManner(
                    Settings2.getWriteSpeedLevel(),
                    ImeEnvironment.getInstance().isScreenLandscape());
        }
    }

    /**
     * 指示当前手写视图已经呈现，用于限制各项操作
     */
    public final void open() {
        this.opened = true;
    }

    /**
     * Stores the size for later painter swaps and for the outline, then forwards it with the brush
     * and recognition settings to the current painter.
     */
    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        if(this.painter != null) {
            painter.setBound(width, height);
            painter.setBrushParam(Settings2.getBrushSize(),
                    Settings2.getBrushColor());
            this.painter.setRecognizeManner(
                    Settings2.getWriteSpeedLevel(),
                    ImeEnvironment.getInstance().isScreenLandscape());
        }
    }

    /**
     * 绘制轮廓、笔迹以及手指
     */
    public final void draw(Canvas canvas) {
        if(strokeEnabled) {
            // The outline is three segments given as x1,y1,x2,y2 groups: the left edge at x=1 from
            // the bottom up, the top edge, and the right edge at width-1 going down; no bottom
            // edge is drawn.
            if(dashPaint != null) {
                // 轮廓是由虚线拼接起来完成的
                canvas.drawLines(
                        new float[] {1, height, 1, 0, 1, 0,
                                width - 1, 0, width - 1, 0,
                                width - 1, height}, dashPaint);
            }
        }
        // 手写绘图
        if(painter != null) {
            this.painter.draw(canvas);
        }
        if(this.opened) {// 可以绘制笔画
            if(touching) {// 绘制手指
                // The hand drawable is loaded on the first touched frame and kept afterwards.
                if(this.handDrawable == null) {
                    this.handDrawable =
                            context.getResources()
                                    .getDrawable(
                                            DrawableResourceIds.hand);
                }
                // The bounds take the drawable's intrinsic size once; clearStroke empties them and
                // addTouchPoint restores them.
                if(null == handBounds) {
                    handBounds = new Rect(0, 0,
                            handDrawable.getIntrinsicWidth(),
                            handDrawable.getIntrinsicHeight());
                }
                // Moves the rect so its top-left corner sits on the touch point while keeping its
                // size; for example, (0,0,40,40) with a touch at (100,50) becomes (100,50,140,90).
                handBounds.offset(touchPoint.x - handBounds.left,
                        touchPoint.y - handBounds.top);
                handDrawable.setBounds(handBounds);
                handDrawable.draw(canvas);
                // Requests another frame on every touched draw, so the hand keeps following the
                // touch point until clearStroke resets touching.
                invalidateListener.onInvalidate();
            }
        }
    }

    @Override
    public void onPluginInstalled(IPlugin plugin) {
        // The plugin becomes the painter only if it differs from the current one; a plugin that
        // does not implement IHandWritingPainter makes the cast throw ClassCastException.
        if(this.painter != plugin) {
            this.painter = (IHandWritingPainter) plugin;
            applyPainterSettings();
        }
    }

    @Override
    public void onPluginEnabled(IPlugin plugin) {
        // 恢复到默认选择
        this.painter = new HcrTraceDrawing();
        applyPainterSettings();
    }

    @Override
    public void onPluginDisabled(IPlugin plugin) {
        if(this.painter != plugin) {
            this.painter = (IHandWritingPainter) plugin;
            applyPainterSettings();
        }
    }

    @Override
    public void registerPlugin(
            PluginListenerRegistry pluginHost) {
        if(pluginHost != null) {
            this.pluginHost = pluginHost;
            // 17 is the listener key for this registry; destroy removes this object under the same
            // key.
            this.pluginHost.addPluginListener(17, this);
        }
    }

    /**
     * 关闭手写笔迹呈现的同时，也需要清除相关资源
     */
    public final void close() {
        DebugLog.i(TAG, "close");
        if(this.painter != null) {
            this.painter.close();
        }
        // The painter is kept, unlike in destroy, so the view can be shown again with open.
        opened = false;
    }

    /**
     * 清理掉资源并解除所有绑定动作
     */
    public final void destroy() {
        // Only the built-in HcrTraceDrawing painter is destroyed and dropped; a plugin painter is
        // left as it is.
        if(this.painter != null && this.painter instanceof HcrTraceDrawing) {
            this.painter.destroy();
            this.painter = null;
        }
        // Unregistering is skipped when registerPlugin never received a host.
        if(this.pluginHost != null) {
            this.pluginHost.removePluginListener(17, this);
        }
    }

    /**
     * 设置轮廓相关参数
     */
    public final void setStroke(boolean enable, int rgb) {
        this.strokeEnabled = enable;
        this.strokeColor = rgb;
        if(enable) {
            // The dashed paint is built once, with 5px dashes, 5px gaps, phase 1 and a width of
            // 1px; later calls only refresh its colour.
            if(null == dashPaint) {
                dashPaint = new Paint();
                DashPathEffect effect = new DashPathEffect(new float[]{5,
                        5, 5, 5}, 1);
                dashPaint.setPathEffect(effect);
                dashPaint.setStrokeWidth(1);
            }
            // The outline colour comes from the brush colour in Settings2, while rgb is only
            // stored in strokeColor.
            dashPaint.setColor(Settings2.getBrushColor());
        }
    }

    /**
     * 向识别器添加触摸点
     */
    public final boolean addTouchPoint(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        touching = true;
        // Restores the bounds that clearStroke emptied; handBounds is created only in draw after
        // handDrawable is loaded, so the drawable is present here.
        if(null != handBounds && handBounds.isEmpty()) {
            handBounds.set(0, 0, handDrawable.getIntrinsicWidth(),
                    handDrawable.getIntrinsicHeight());
        }
        // Casting truncates the coordinates toward zero to whole pixels for the hand position.
        touchPoint.x = (int) x;
        touchPoint.y = (int) y;
        if(null != painter) {
            painter.addTracePoints(event);
        }
        // Reports every event as consumed.
        return true;
    }

    public final void clearStroke() {
        if(DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "clearStroke");
        }
        if(null != this.painter) {
            this.painter.clearPoints();
        }
        // Clearing also turns off the dashed outline; setStroke must be called again to show it.
        strokeEnabled = false;
        touching = false;
        if(this.handBounds != null) {
            handBounds.setEmpty();
        }
        // Redraws so that the cleared trace and the hidden hand disappear from the screen.
        invalidateListener.onInvalidate();
    }
}
