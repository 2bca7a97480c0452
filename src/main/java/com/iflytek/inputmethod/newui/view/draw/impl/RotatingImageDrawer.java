/*
 * Spins the first frame of an area's animation about the area's center, over an optional
 * background. setDisplay resets the interval to 200 ms and the step to 30 degrees, resolves the
 * animation and style from the skin's symbol data with the area's own as a fallback, applies any
 * nonzero delay or positive step from the animation, and caches the source bitmap and the center.
 * startRotation restarts at angle 0 and posts the first tick; the companion handler then advances
 * the angle and requests a redraw each interval until stopRotation. Each draw renders a freshly
 * rotated copy of the source bitmap.
 */
package com.iflytek.inputmethod.newui.view.draw.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.iflytek.animation.PaintCreator;
import com.iflytek.inputmethod.newui.entity.data.AnimationData;
import com.iflytek.inputmethod.newui.entity.data.AnimationTiming;
import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.data.StyleSet;
import com.iflytek.inputmethod.newui.view.control.interfaces.LayoutHost;
import com.iflytek.inputmethod.newui.view.display.api.AreaController;
import com.iflytek.inputmethod.newui.view.draw.DrawHelper;
import com.iflytek.inputmethod.newui.view.draw.interfaces.DrawHandler;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.newui.view.skin.SymbolDataProvider;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.Settings2;

public final class RotatingImageDrawer implements DrawHandler {
    /**
     * Degrees, kept in 0..359 by the tick handler.
     */
    int angle = 0;
    private AnimationData animationData;
    private AreaData areaData;
    private int bitmapHeight;
    private int bitmapWidth;
    private float centerX;
    private float centerY;
    long duration;
    private Handler handler = new RotateTickHandler(this);
    LayoutHost listener;
    private ElementBounds layoutData;
    /**
     * Reused on every draw; the matrix is reset before each rotation.
     */
    private Matrix matrix;
    private Paint paint;
    /**
     * Degrees added on each tick.
     */
    int rotateStep;
    /**
     * Latest rotated copy, recycled before the next one is made.
     */
    private Bitmap rotatedBitmap;
    private Bitmap sourceBitmap;
    private StyleData styleData;

    public RotatingImageDrawer(LayoutHost layoutHost) {
        this.listener = layoutHost;
        this.matrix = new Matrix();
        this.paint = new Paint();
    }

    @Override
    public final void setDisplay(AreaController areaController) {
        this.duration = 200;
        this.rotateStep = 30;
        this.areaData = areaController.getAreaDataValue();
        SymbolDataProvider symbolDataProvider = SkinManager.getInstance().getSymbolDataProvider();
        boolean screenLandscape = ImeEnvironment.getInstance().isScreenLandscape();
        // Cleared first so that a failed lookup falls back to the area's data instead of keeping
        // the previous display's values.
        this.animationData = null;
        this.styleData = null;
        if (symbolDataProvider != null && symbolDataProvider.getSymbolData(screenLandscape) != null) {
            StyleSet styleSet = symbolDataProvider.getSymbolData(screenLandscape).findStyleSet(this.areaData.getStyleKey(), screenLandscape);
            if (styleSet != null) {
                this.animationData = styleSet.getAnimation();
                this.styleData = styleSet.getNormalStyle();
            }
        }
        if (this.animationData == null) {
            this.animationData = this.areaData.getAnimation();
        }
        if (this.styleData == null) {
            this.styleData = this.areaData.getNormalStyle();
        }
        this.layoutData = this.areaData.getBounds();
        if (this.animationData.getDelay() != 0) {
            this.duration = this.animationData.getDelay();
        }
        // Only an AnimationTiming can supply a step, through copyData; a zero or negative result
        // keeps 30.
        if (this.animationData instanceof AnimationTiming) {
            int step = ((AnimationTiming) this.animationData).copyData();
            if (step > 0) {
                this.rotateStep = step;
            }
        }
        // Center of the bounds, where the rotated bitmap's center is placed.
        this.centerX = (float) (this.layoutData.getWidth() / 2.0d);
        this.centerY = (float) (this.layoutData.getHeight() / 2.0d);
        Drawable[] loadFrames = this.animationData.loadFrames(ImeEnvironment.getInstance().isScreenLandscape());
        if (loadFrames != null && loadFrames.length != 0 && loadFrames[0] != null) {
            // Frame 0 must be a BitmapDrawable, or the cast fails. If no usable frame has ever
            // been set, sourceBitmap stays null and drawCanvas draws only the background.
            this.sourceBitmap = ((BitmapDrawable) loadFrames[0]).getBitmap();
            this.bitmapWidth = this.sourceBitmap.getWidth();
            this.bitmapHeight = this.sourceBitmap.getHeight();
        }
    }

    @Override
    public final void setData(ElementBounds elementBounds) {
    }

    public final void startRotation() {
        this.angle = 0;
        this.handler.sendEmptyMessageDelayed(0, this.duration);
    }

    public final void stopRotation() {
        this.handler.removeMessages(0);
    }

    @Override
    public final void drawCanvas(Canvas canvas) {
        // The background is skipped in soft keyboard mode, but the image is drawn in either mode.
        if (!ImeEnvironment.getInstance().isSoftKeyboardMode()) {
            int alpha = Settings2.getKeyboardAlphaValue();
            if (this.styleData != null) {
                Drawable background = this.styleData.getBackgroundDrawable();
                int backgroundColor = this.styleData.getBackgroundColor();
                float width = this.layoutData.getWidth();
                float height = this.layoutData.getHeight();
                if (background != null) {
                    DrawHelper.tintDrawable(background, SkinUtils.getSkinTint());
                    DrawHelper.drawDrawableInRect(canvas, background, new Rect(0, 0, (int) (width + 0.0f), (int) (0.0f + height)), alpha);
                } else if (backgroundColor != 0) {
                    DrawHelper.drawFillRoundRect(canvas, PaintCreator.obtainAntiAliasPaint(), backgroundColor, new RectF(0.0f, 0.0f, 0.0f + width, 0.0f + height), 0.0f, 0.0f, alpha);
                }
            }
        }
        if (this.sourceBitmap == null) {
            return;
        }
        this.matrix.reset();
        this.matrix.postRotate((float) this.angle);
        // free the previous rotated copy before creating a new one
        if (!(this.rotatedBitmap == null || this.rotatedBitmap == this.sourceBitmap)) {
            // The source check matters because createBitmap can return the source itself when the
            // matrix is identity, as at angle 0. Recycling it would destroy the image that all
            // later copies are cut from.
            this.rotatedBitmap.recycle();
            this.rotatedBitmap = null;
        }
        // Rotating about the origin sizes the output to the rotated bounds, and filtering smooths
        // the edges.
        this.rotatedBitmap = Bitmap.createBitmap(this.sourceBitmap, 0, 0, this.bitmapWidth, this.bitmapHeight, this.matrix, true);
        // Centers the copy on the area. A 100x50 bitmap turned 90 degrees becomes 50x100 and is
        // drawn at centerX-25, centerY-50; odd sizes lose half a pixel to integer division.
        DrawHelper.drawTintedBitmap(canvas, this.paint, this.rotatedBitmap, this.centerX - ((float) (this.rotatedBitmap.getWidth() / 2)), this.centerY - ((float) (this.rotatedBitmap.getHeight() / 2)), SkinUtils.getSkinTint());
    }
}
