/*
 * Draws a loading indicator: a row of dots in which one dot at a time is shown as active, over an
 * optional background. setDisplay must run before drawing, since it loads the area's bounds, style
 * and animation and lets a nonzero animation delay or repeat count replace the tick interval or
 * the dot count. startAnimation posts a delayed tick to the companion handler, which advances
 * frameIndex, asks the layout host to redraw and posts itself again, so the active dot steps along
 * until stopAnimation removes the pending tick. drawCanvas paints the background first and then
 * the dots.
 */
package com.iflytek.inputmethod.newui.view.draw.impl;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.iflytek.animation.PaintCreator;
import com.iflytek.inputmethod.newui.entity.data.AnimationData;
import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.view.control.interfaces.LayoutHost;
import com.iflytek.inputmethod.newui.view.display.api.AreaController;
import com.iflytek.inputmethod.newui.view.draw.DrawHelper;
import com.iflytek.inputmethod.newui.view.draw.interfaces.DrawHandler;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.Settings2;

public final class DotsLoadingDrawer implements DrawHandler {
    private AnimationData animationData;
    private AreaData areaData;
    /**
     * Milliseconds between ticks; stays 500 unless the animation's delay is nonzero.
     */
    long duration = 500;
    /**
     * Number of dots; stays 5 unless the animation's repeat count is nonzero.
     */
    private int dotCount = 5;
    private Handler handler = new DotsTickHandler(this);
    /**
     * The tick handler advances this without bound, and drawDots wraps it into the dot range.
     */
    int frameIndex = 0;
    private ElementBounds layoutData;
    /**
     * Host asked to redraw on every tick.
     */
    LayoutHost listener;
    private StyleData styleData;

    public DotsLoadingDrawer(LayoutHost layoutHost) {
        this.listener = layoutHost;
    }

    @Override
    public final void setDisplay(AreaController areaController) {
        this.areaData = areaController.getAreaDataValue();
        this.animationData = this.areaData.getAnimation();
        this.styleData = this.areaData.getNormalStyle();
        this.layoutData = this.areaData.getBounds();
        if (this.animationData.getDelay() != 0) {
            this.duration = this.areaData.getAnimation().getDelay();
        }
        if (this.animationData.getRepeatCount() != 0) {
            this.dotCount = this.areaData.getAnimation().getRepeatCount();
        }
    }

    @Override
    public final void setData(ElementBounds elementBounds) {
    }

    public final void startAnimation() {
        this.handler.sendEmptyMessageDelayed(0, this.duration);
    }

    /**
     * removeMessages drops every pending tick, so the loop stops however many times it was
     * started.
     */
    public final void stopAnimation() {
        this.handler.removeMessages(0);
    }

    /**
     * Lays out the dots across the content box, which is the bounds less margin and padding; a
     * missing margin or padding counts as zero.
     */
    private void drawDots(Canvas canvas) {
        Rect padding = this.layoutData.getPadding();
        int paddingLeft;
        int paddingRight;
        int paddingTop;
        int paddingBottom;
        if (padding != null) {
            paddingLeft = padding.left;
            paddingRight = padding.right;
            paddingTop = padding.top;
            paddingBottom = padding.bottom;
        } else {
            paddingBottom = 0;
            paddingTop = 0;
            paddingRight = 0;
            paddingLeft = 0;
        }
        Rect margin = this.layoutData.getMargin();
        int marginLeft;
        int marginRight;
        int marginTop;
        int marginBottom;
        if (margin != null) {
            marginLeft = margin.left;
            marginRight = margin.right;
            marginTop = margin.top;
            marginBottom = margin.bottom;
        } else {
            marginBottom = 0;
            marginTop = 0;
            marginRight = 0;
            marginLeft = 0;
        }
        // width of the slot given to each dot
        float dotWidth = (this.layoutData.getWidth() - marginLeft - marginRight - paddingLeft - paddingRight) / this.dotCount;
        // Content width and height, with the content box's top-left corner at padding plus margin.
        float f = this.layoutData.getWidth() - paddingRight - marginRight - paddingLeft - marginLeft;
        float f2 = this.layoutData.getHeight() - paddingBottom - marginBottom - paddingTop - marginTop;
        float f3 = paddingLeft + marginLeft;
        float f4 = paddingTop + marginTop;
        if (this.animationData != null) {
            // frame 0: track, frame 1: idle dot, frame 2: active dot
            Drawable[] loadFrames = this.animationData.loadFrames(ImeEnvironment.getInstance().isScreenLandscape());
            // With fewer than three frames, nothing is drawn here, not even the track.
            if (loadFrames != null && loadFrames.length >= 3) {
                Drawable drawable = loadFrames[0];
                // The track frame is fitted into the content box using its intrinsic size.
                Rect rect = DrawHelper.fitRect(new RectF(f3, f4, f + f3, f2 + f4),
                        drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                DrawHelper.tintDrawable(drawable, SkinUtils.getSkinTint());
                DrawHelper.drawDrawableInRect(canvas, drawable, rect, -1);
                // Wraps the tick count so that exactly one dot is active; with five dots,
                // frameIndex 7 becomes 2. Storing the result back keeps the value small.
                this.frameIndex %= this.dotCount;
                for (int i8 = 0; i8 < this.dotCount; i8++) {
                    Drawable drawable2;
                    if (this.frameIndex == i8) {
                        drawable2 = loadFrames[2];
                    } else {
                        drawable2 = loadFrames[1];
                    }
                    // Each dot is centered in its slot. With width 200, padding 10 per side, no
                    // margin and five dots, each slot is 36 wide, so a 16-wide dot 2 starts at
                    // 2*36 + 10 + (36-16)/2 = 92.
                    float intrinsicWidth3 = i8 * dotWidth + f3 + (dotWidth - drawable2.getIntrinsicWidth()) / 2.0f;
                    // Dots are centered vertically in the content height.
                    float height = (f2 - drawable2.getIntrinsicHeight()) / 2.0f + f4;
                    // The track's rect is reused to hold each dot's bounds.
                    rect.set((int) intrinsicWidth3, (int) height, (int) (intrinsicWidth3 + drawable2.getIntrinsicWidth()), (int) (height + drawable2.getIntrinsicHeight()));
                    DrawHelper.tintDrawable(drawable2, SkinUtils.getSkinTint());
                    DrawHelper.drawDrawableInRect(canvas, drawable2, rect, -1);
                }
            }
        }
    }

    @Override
    public final void drawCanvas(Canvas canvas) {
        int bottom = 0;
        // In soft keyboard mode the background is skipped and only the dots are drawn.
        if (!ImeEnvironment.getInstance().isSoftKeyboardMode()) {
            int keyboardAlphaValue = Settings2.getKeyboardAlphaValue();
            int i;
            int i2;
            int i3;
            Rect margin = this.layoutData.getMargin();
            if (margin != null) {
                i2 = margin.left;
                i3 = margin.right;
                i = margin.top;
                bottom = margin.bottom;
            } else {
                i = 0;
                i3 = 0;
                i2 = 0;
            }
            // A background drawable takes precedence over a background color, and a color of 0
            // means no background; both are drawn at the keyboard alpha setting.
            Drawable background = this.styleData.getBackgroundDrawable();
            int backgroundColor = this.styleData.getBackgroundColor();
            // The background fills the bounds less the margin only; padding is not subtracted
            // here.
            float width = (this.layoutData.getWidth() - i3) - i2;
            float height = (this.layoutData.getHeight() - bottom) - i;
            float f = (float) i2;
            float f2 = (float) i;
            if (background != null) {
                Rect rect = DrawHelper.fitRect(new RectF(f, f2, f + width, height + f2),
                        background.getIntrinsicWidth(), background.getIntrinsicHeight());
                DrawHelper.tintDrawable(background, SkinUtils.getSkinTint());
                DrawHelper.drawDrawableInRect(canvas, background, rect, keyboardAlphaValue);
            } else if (backgroundColor != 0) {
                RectF rectF2 = new RectF(f, f2, f + width, height + f2);
                DrawHelper.drawFillRoundRect(canvas, PaintCreator.obtainAntiAliasPaint(), backgroundColor, rectF2, 0.0f, 0.0f, keyboardAlphaValue);
            }
        }
        drawDots(canvas);
    }
}
