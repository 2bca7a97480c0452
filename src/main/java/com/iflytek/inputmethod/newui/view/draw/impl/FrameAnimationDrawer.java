/*
 * Draws one animation frame, chosen by an externally set position, over an optional background
 * that fills the area's bounds. setDisplay must run first. It looks up a style set in the skin's
 * symbol data by the area's style key and the screen orientation, takes that set's animation and
 * normal style, falls back to the area's own for any that are still missing, and then keeps the
 * area's bounds. No timer lives here, so the caller drives the animation by calling setPosition
 * and redrawing.
 */
package com.iflytek.inputmethod.newui.view.draw.impl;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.iflytek.animation.PaintCreator;
import com.iflytek.inputmethod.newui.entity.data.AnimationData;
import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.data.StyleSet;
import com.iflytek.inputmethod.newui.view.display.api.AreaController;
import com.iflytek.inputmethod.newui.view.draw.DrawHelper;
import com.iflytek.inputmethod.newui.view.draw.interfaces.DrawHandler;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.newui.view.skin.SymbolDataProvider;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.Settings2;

public final class FrameAnimationDrawer implements DrawHandler {
    private int position;
    private AreaData areaData;
    private AnimationData animationData;
    private StyleData styleData;
    private ElementBounds layoutData;

    @Override
    public final void setData(ElementBounds elementBounds) {
    }

    /**
     * A negative position shows a dimmed first frame; nonnegative positions map two positions to
     * each frame.
     */
    public final void setPosition(int i) {
        this.position = i;
    }

    @Override
    public final void drawCanvas(Canvas canvas) {
        // The background and the frame are drawn in any keyboard mode, both at the keyboard alpha
        // setting.
        int alpha = Settings2.getKeyboardAlphaValue();
        if (this.styleData != null) {
            Drawable background = this.styleData.getBackgroundDrawable();
            int backgroundColor = this.styleData.getBackgroundColor();
            float width = this.layoutData.getWidth();
            float height = this.layoutData.getHeight();
            // A background drawable is stretched over the full bounds and takes precedence over a
            // color; a color of 0 means no background.
            if (background != null) {
                DrawHelper.tintDrawable(background, SkinUtils.getSkinTint());
                DrawHelper.drawDrawableInRect(canvas, background, new Rect(0, 0, (int) (width + 0.0f), (int) (0.0f + height)), alpha);
            } else if (backgroundColor != 0) {
                DrawHelper.drawFillRoundRect(canvas, PaintCreator.obtainAntiAliasPaint(), backgroundColor, new RectF(0.0f, 0.0f, 0.0f + width, 0.0f + height), 0.0f, 0.0f, alpha);
            }
        }
        Drawable[] loadFrames = this.animationData.loadFrames(ImeEnvironment.getInstance().isScreenLandscape());
        // Null or empty frames leave only the background drawn.
        if (loadFrames != null && loadFrames.length != 0) {
            int length = loadFrames.length;
            Drawable drawable;
            int i2;
            // a negative position shows the first frame dimmed
            if (this.position < 0) {
                drawable = loadFrames[0];
                // Alpha is set on the shared frame drawable on every draw, so the dimmed value
                // does not linger once the position becomes nonnegative.
                drawable.setAlpha(50);
                i2 = 50;
            } else {
                // Rounds half the position half-up: position 4 gives 2.5, truncated to 2, and
                // position 5 gives 3.0, so frame 3.
                int frame = (int) (this.position / 2.0f + 0.5);
                // Positions past the end hold the last frame; with four frames, position 9 maps to
                // 5 and is clamped to index 3.
                if (length > frame) {
                    drawable = loadFrames[frame];
                    drawable.setAlpha(255);
                    i2 = 255;
                } else {
                    length--;
                    drawable = loadFrames[length];
                    drawable.setAlpha(255);
                    i2 = 255;
                }
            }
            float width = this.layoutData.getWidth();
            float height = this.layoutData.getHeight();
            // The frame keeps its intrinsic size, fitted into the bounds, and is drawn with the
            // same alpha set on it.
            Rect rect = DrawHelper.fitRect(new RectF(0.0f, 0.0f, width + 0.0f, height + 0.0f),
                    drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            DrawHelper.tintDrawable(drawable, SkinUtils.getSkinTint());
            DrawHelper.drawDrawableInRect(canvas, drawable, rect, i2);
        }
    }

    @Override
    public final void setDisplay(AreaController areaController) {
        this.areaData = areaController.getAreaDataValue();
        SymbolDataProvider symbolDataProvider = SkinManager.getInstance().getSymbolDataProvider();
        boolean screenLandscape = ImeEnvironment.getInstance().isScreenLandscape();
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
    }
}
