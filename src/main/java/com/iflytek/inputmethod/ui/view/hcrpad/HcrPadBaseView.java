/*
 * Base for a handwriting pad view that turns touch points into a smoothed stroke path and tracks
 * the screen area each stroke touches. A subclass calls startStroke on touch down, continueStroke
 * on each move and endStroke on release. The first two return the reused pathBounds rectangle for
 * the newly added segment, while dirtyRect keeps growing across all three calls and no method here
 * empties it. endStroke draws the finished path onto the shared canvas and then paints
 * overlayPaint over it. setInputDecode registers the view as the decoder's work listener, and the
 * remaining helpers derive geometry from the keyboard mode, layout config, device model and
 * feature flags.
 */
package com.iflytek.inputmethod.ui.view.hcrpad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrInput;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrInputListener;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;

import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AreaData;
import unnamed.FeatureFlags;
import unnamed.HcrRenderer;
import unnamed.HcrState;
import unnamed.LayoutConfig;
import unnamed.StrokePath;

public abstract class HcrPadBaseView extends View implements
        HcrInputListener {
    /**
     * Static, so one setting applies to every pad view; it decides whether computeStrokeWidth
     * looks at the device model.
     */
    protected static boolean legacyDeviceMode = true;

    protected LayoutConfig layoutConfig;

    protected Paint paint;
    protected Paint strokePaint;
    public Paint overlayPaint;
    protected Paint auxPaint;
    protected StrokePath path;
    /**
     * Accumulated stroke area: startStroke seeds it only while it is empty, and every later call
     * just unions points into it.
     */
    protected Rect dirtyRect = new Rect();

    protected boolean pendingRedraw;
    protected boolean hasMoved = false;

    public Canvas canvas;
    protected Bitmap bitmap;

    protected AreaData keyboardMode;

    public HcrInput hcrInput;

    protected float lastX, lastY;
    protected float midX, midY;

    protected int viewportWidth;
    protected int viewportHeight;
    /**
     * Reused and returned by startStroke and continueStroke, so a caller's reference is
     * overwritten by the next call.
     */
    protected final Rect pathBounds = new Rect();
    protected int strokeRadius;
    protected float baseSize = 0.0f;

    public CopyOnWriteArrayList listeners;

    public HcrRenderer renderer;

    public HcrState state = HcrState.INIT;

    protected boolean enabled = false;

    public static void setLegacyDeviceMode(boolean legacyDeviceMode) {
        HcrPadBaseView.legacyDeviceMode = legacyDeviceMode;
    }

    public HcrPadBaseView(Context context) {
        super(context);
    }

    public abstract void prepareLayout();

    protected void setLayoutConfig(LayoutConfig layoutConfig) {
        this.layoutConfig = layoutConfig;
    }

    /**
     * The decoder is stored as hcrInput and this view registers as its work listener; a null
     * decoder clears the field without registering.
     */
    protected void setInputDecode(InputDecode inputDecode) {
        this.hcrInput = inputDecode;
        if (this.hcrInput != null) {
            this.hcrInput.setHcrWorkListener(this);
        }
    }

    protected void setKeyboardMode(AreaData keyboardController) {
        this.keyboardMode = keyboardController;
    }

    public abstract void refreshLayout();

    /**
     * Returns true for edge regions: the strip within a quarter of the bottom area height from the
     * bottom, the right-hand strip below the top area (20% of the width in mode 1, 17% in mode 2),
     * or the left and right areas inside the top band. Example in mode 1 with width 1000: a point
     * below the top area at x=850 is inside, since 850 >= 800, while x=750 is not. Any other mode
     * yields false.
     */
    protected boolean isPointInDrawArea(float x, float y) {
        if (keyboardMode.getMode() == 1) {
            return (
                    y >= (HcrPadBaseView.this.getHeight() - layoutConfig
                            .getBottomAreaHeight() / 4) ||
                            (y >= layoutConfig.getTopAreaHeight() &&
                                    x >= (HcrPadBaseView.this
                                            .getWidth() - (HcrPadBaseView.this
                                            .getWidth() * 0.2))
                            ) ||
                            (y >= 0 && y < layoutConfig.getTopAreaHeight() &&
                                    (x <= layoutConfig.getLeftAreaWidth() ||
                                            (x >= (HcrPadBaseView.this
                                                    .getWidth() - layoutConfig.getRightAreaWidth()) && x <= HcrPadBaseView
                                                    .this
                                                    .getWidth())
                                    )
                            )
            );
        } else if (keyboardMode.getMode() == 2) {
            return (
                    y >= (HcrPadBaseView.this.getHeight() - layoutConfig
                            .getBottomAreaHeight() / 4) ||
                            (y >= layoutConfig.getTopAreaHeight() &&
                                    x >= (HcrPadBaseView.this
                                            .getWidth() - (HcrPadBaseView.this
                                            .getWidth() * 0.17))
                            ) ||
                            (y >= 0 && y < layoutConfig.getTopAreaHeight() &&
                                    (x <= layoutConfig.getLeftAreaWidth() ||
                                            (x >= (HcrPadBaseView.this
                                                    .getWidth() - layoutConfig.getRightAreaWidth()) && x <= HcrPadBaseView
                                                    .this
                                                    .getWidth())
                                    )
                            )
            );
        }
        return false;
    }

    /**
     * Stroke width and color are reread from FeatureFlags on every stroke. The radius is half the
     * width plus one, so width 9 gives 9/2+1 = 5, and a touch at (100,100) yields bounds
     * (95,95)-(105,105).
     */
    protected Rect startStroke(float x, float y) {
        lastX = x;
        lastY = y;
        hasMoved = false;
        strokePaint.setStrokeWidth(FeatureFlags.getStrokeWidth());
        strokePaint.setColor(FeatureFlags.getStrokeColor());
        strokeRadius = (FeatureFlags.getStrokeWidth() / 2) + 1;

        path.reset();
        path.moveTo(x, y);

        int left = (int) x - strokeRadius;
        int top = (int) y - strokeRadius;
        int right = (int) x + strokeRadius;
        int bottom = (int) y + strokeRadius;

        pathBounds.set(left, top, right, bottom);

        // An empty dirty rect is seeded with the padded box; otherwise only the bare point is
        // added, without the stroke radius.
        if (dirtyRect.isEmpty()) {
            dirtyRect.set(left, top, right, bottom);
        } else {
            dirtyRect.union((int) x, (int) y);
        }
        midX = x;
        midY = y;

        return pathBounds;
    }

    /**
     * Mode 2 gives 5 and every other mode gives 1.
     */
    protected int getStrokeSpacing() {
        if (keyboardMode.getMode() == 1) {
            return 1;
        } else if (keyboardMode.getMode() == 2) {
            return 5;
        } else {
            return 1;
        }
    }

    /**
     * Points closer than 4 pixels on both axes to the last accepted point are skipped. An accepted
     * point adds a quadratic curve that uses the last point as its control and ends at the
     * midpoint between the last and new points, so segments join at midpoints. Example: last
     * (10,10) and new (20,14) end the curve at (15,12).
     */
    protected Rect continueStroke(float x, float y) {
        float distX = Math.abs(x - lastX);
        float distY = Math.abs(y - lastY);
        if (distX >= 4 || distY >= 4) {
            int left = (int) midX - strokeRadius;
            int top = (int) midY - strokeRadius;
            int right = (int) midX + strokeRadius;
            int bottom = (int) midY + strokeRadius;
            // Bounds start from the previous midpoint and are then widened to the control point
            // and the new midpoint, each padded by strokeRadius.
            pathBounds.set(left, top, right, bottom);

            midX = (lastX + x) / 2;
            midY = (lastY + y) / 2;
            path.quadTo(lastX, lastY, midX, midY);

            left = (int) lastX - strokeRadius;
            top = (int) lastY - strokeRadius;
            right = (int) lastX + strokeRadius;
            bottom = (int) lastY + strokeRadius;
            pathBounds.union(left, top, right, bottom);

            left = (int) midX - strokeRadius;
            top = (int) midY - strokeRadius;
            right = (int) midX + strokeRadius;
            bottom = (int) midY + strokeRadius;
            pathBounds.union(left, top, right, bottom);

            lastX = x;
            lastY = y;

            hasMoved = true;
        }

        // Every point reaches the dirty rect, skipped ones included, but only as a bare point.
        dirtyRect.union((int) x, (int) y);

        return pathBounds;
    }

    /**
     * Takes a base size from the device model in legacy mode, or from baseSize otherwise, then
     * scales it by the spacing level and floors it at 1. Example: legacy mode, an unlisted model
     * and baseSize 10 give 5; level 2 makes it 10, and level 5 makes 5/4 = 1. Levels outside 0 to
     * 5 leave the size unscaled.
     */
    public int computeStrokeWidth() {
        String device = Build.MODEL;
        int size = 0;
        if (legacyDeviceMode) {
            if (("dopod A6288").equalsIgnoreCase(device)) {
                size = 20;
            } else if (("XT800").equalsIgnoreCase(device) ||
                    "ME600".equalsIgnoreCase(device)) {
                size = getStrokeSpacing();
            } else {
                size = (int) (baseSize / 2);
            }
        } else {
            size = (int) baseSize;
        }

        // scale by the configured level; level 0 effectively disables the limit
        switch (FeatureFlags.getSpacingLevel()) {
            case 0:
                size = 99999;
                break;
            case 1:
                size = size * 4;
                break;
            case 2:
                size = size * 2;
                break;
            case 3:
                size = size * 1;
                break;
            case 4:
                size = size / 2;
                break;
            case 5:
                size = size / 4;
                break;
        }
        if (size < 1)
            size = 1;
        return size;
    }

    protected void endStroke(float x, float y) {
        // With no accepted move and a release at the last point, the control point shifts 2 pixels
        // up and left so the final curve is not a single point.
        if (hasMoved || (x != lastX || y != lastY)) {
            path.quadTo(lastX, lastY, x, y);
        } else {
            path.quadTo(lastX - 2, lastY - 2, x, y);
        }

        // Without a canvas nothing is drawn, but the path is still reset.
        if (canvas != null) {
            canvas.drawPath(path, strokePaint);
            canvas.drawPaint(overlayPaint);
        }
        path.reset();
        dirtyRect.union((int) x, (int) y);
    }
}
