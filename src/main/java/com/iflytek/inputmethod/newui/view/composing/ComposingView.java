/*
 * Draws the input method's composing string on one line in three colored runs, over a background
 * sized to the text rather than to the view. setComposingData supplies the colors, text size and
 * background, and setComposingInfo supplies the text, cursor and span indexes. When the padded
 * text is wider than the screen, onDraw positions it by the cursor against half the screen width.
 * It then draws into an offscreen layer and erases a 25 px band at one or both edges with a
 * DST_OUT gradient, so the text fades out there. onMeasure returns no width until the info is
 * visible and holds text, and returns zero size until a text size is set.
 */
package com.iflytek.inputmethod.newui.view.composing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;

import unnamed.PaintFactory;
import unnamed.ComposingStyle;
import unnamed.ComposingInfo;
import unnamed.AppConfig2;
import unnamed.Logger;

public class ComposingView extends View {

    private static final String TAG = ComposingView.class.getSimpleName();
    /**
     * Colors of the three runs drawn by drawText: text before the composing start, the composing
     * span, and the tail.
     */
    private int firstColor;
    private int lastColor;
    private int middleColor;
    /**
     * Stays 0 until setComposingData runs, and while it is 0 onMeasure reports a 0 x 0 size.
     */
    private int textSize;

    /**
     * A non-null drawable wins over backgroundColor, and a color of 0 means no background is drawn
     * at all.
     */
    private Drawable backgroundDrawable;
    private int backgroundColor;

    public ComposingView(Context context) {
        super(context);
        // Field initializers run after super() and before the rest of the constructor, so
        // mGradient and mFadePaint already exist here.
        mFadePaint.setShader(mGradient);
        // With DST_OUT the fade rectangle removes destination pixels in proportion to the
        // gradient's alpha, so its opaque end erases fully.
        mFadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // Computed once here, while onDraw reads the screen width again on every draw.
        halfScreenWidth = (int) (AppConfig2.getInstance().getScreenWidth() * 0.5f);
    }

    private Paint textPaint = PaintFactory.createTextPaint();
    private Paint backgroundPaint = PaintFactory.createFillPaint();
    private Paint mFadePaint = new Paint();
    private Matrix mFadeMatrix = new Matrix();
    /**
     * Runs from opaque black at (0,0) to transparent at (0,1); onDraw's local matrix stretches
     * this to 25 px and turns it horizontal.
     */
    private LinearGradient mGradient = new LinearGradient(0, 0, 0, 1, 0xff000000, 0, Shader.TileMode.CLAMP);

    ComposingInfo composingInfo;
    private int halfScreenWidth;

    /**
     * drawWidth is the text-based fullWidth from onDraw, so the background covers only the text
     * plus padding and insets, and is never clipped to the screen.
     */
    private void drawBackground(Canvas canvas, int drawWidth) {
        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(0, 0, drawWidth, getHeight());
            backgroundDrawable.draw(canvas);
        } else if (backgroundColor != 0) {
            backgroundPaint.setColor(backgroundColor);
            backgroundPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(0, 0, drawWidth, getHeight(), backgroundPaint);
        }
    }

    /**
     * Splits at composingStart and at displayLen minus the tail length. For "abcdef" with start 2
     * and tail 4..6 the end is 4, so "ab", "cd" and "ef" get the first, middle and last colors. If
     * start exceeds that end, or the end exceeds the length, nothing is drawn.
     */
    private void drawText(Canvas canvas, String displayStr, int left) {
        // Subtracting the negative top metric puts the baseline so that the tallest glyph starts
        // right at the top padding.
        int top = -textPaint.getFontMetricsInt().top+getPaddingTop();
        int displayLen = displayStr.length();
        int composingStart = composingInfo.getComposingStart();
        int composingEndTemp = displayLen - (composingInfo.getTailEnd() - composingInfo.getTailStart());
        if (composingStart <= composingEndTemp && composingEndTemp <= displayLen) {
            textPaint.setColor(firstColor);
            canvas.drawText(displayStr, 0, composingStart, left, top, textPaint);
            // Each run advances the x position by its measured pixel width, truncated to an int,
            // so the next run starts where this one ends.
            left += (int) textPaint.measureText(displayStr, 0, composingStart);

            textPaint.setColor(middleColor);
            canvas.drawText(displayStr, composingStart, composingEndTemp, left, top, textPaint);
            left += (int) textPaint.measureText(displayStr, composingStart, composingEndTemp);

            textPaint.setColor(lastColor);
            canvas.drawText(displayStr, composingEndTemp, displayLen, left, top, textPaint);
            return;
        }
    }

    /**
     * onMeasure ignores its spec arguments, so the values passed have no effect. This only
     * refreshes the measured size and does not request a new layout pass.
     */
    public void remeasure() {
        onMeasure(-2, -2);
    }

    /**
     * Null is ignored. invalidate only redraws, so a new text size reaches the measured height
     * only on the next measure or remeasure.
     */
    public void setComposingData(ComposingStyle data) {
        if (data != null) {
            Logger.d(TAG,"setComposingData");
            firstColor = data.getFirstColor();
            lastColor = data.getLastColor();
            middleColor = data.getMiddleColor();
            textSize = data.getTextSize();
            backgroundDrawable = data.getBackgroundDrawable();
            backgroundColor = data.getBackgroundColor();

            invalidate();
        }
    }

    /**
     * Stores the reference only, with no redraw or relayout; the caller has to trigger those.
     */
    public void setComposingInfo(ComposingInfo composingInfo) {
        this.composingInfo = composingInfo;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (null != composingInfo){
            String displayStr = composingInfo.getDisplayText();
            if (displayStr == null || displayStr.length() == 0) {
                return;
            }

            textPaint.setColor(firstColor);
            // The size is set before measuring so that fullWidth reflects the current style.
            textPaint.setTextSize(textSize);
            // The extra 10 px is the 5 px left inset used by every drawText call plus 5 px kept at
            // the right end. The right-aligned branch relies on this to end the text 5 px before
            // the right padding.
            int fullWidth = getPaddingLeft() + getPaddingRight() + 10 + (int) textPaint.measureText(displayStr, 0, displayStr.length());
            drawBackground(canvas, fullWidth);
            int screenWidth = AppConfig2.getInstance().getScreenWidth();
            // Only text that overflows the screen takes the layered fade path; shorter text is
            // drawn directly below.
            if (fullWidth > screenWidth) {
                // fade layer bounds
                int layerLeft = getPaddingLeft();
                int layerRight = screenWidth - getPaddingRight();
                int layerTop = getPaddingTop();
                int layerBottom = getHeight() - getPaddingBottom();

                // composing position
                int composingStart = composingInfo.getCursorIndex();
                int beforeFullWidth = (int) textPaint.measureText(displayStr, 0, composingStart);
                int afterStart = (int) textPaint.measureText(displayStr, composingStart, displayStr.length());

                // Restoring to this count later pops every layer saved below, including both
                // layers of the centered case.
                int count = canvas.getSaveCount();
                // Left-aligned case: the text before the cursor fits in the left half. For
                // example, screen 1080 (half 540), padding 10 and head width 300 give 315 <= 540,
                // so the text starts at the padding and only the right edge fades.
                if (getPaddingLeft() + beforeFullWidth + 5 <= halfScreenWidth) {
                    // Drawing into a separate layer limits the DST_OUT erase to the text, leaving
                    // the background drawn above intact.
                    canvas.saveLayer(layerLeft, layerTop, layerRight, layerBottom, null, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
                    drawText(canvas, displayStr, getPaddingLeft() + 5);
                    // setScale replaces the whole matrix, so no earlier rotation carries over.
                    // Scale, rotate 90 and translate map the gradient so it is opaque at
                    // layerRight and clear 25 px to its left.
                    mFadeMatrix.setScale(1, 25);
                    mFadeMatrix.postRotate(90);
                    mFadeMatrix.postTranslate(layerRight, layerTop);
                    mGradient.setLocalMatrix(mFadeMatrix);
                    canvas.drawRect(layerRight - 25, layerTop, layerRight, layerBottom, mFadePaint);
                } else if (afterStart + getPaddingRight() + 5 <= screenWidth - halfScreenWidth) {
                    canvas.saveLayer(layerLeft, layerTop, layerRight, layerBottom, null, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
                    // Start = screenWidth - fullWidth + paddingLeft + 5. Adding the text width
                    // gives screenWidth - paddingRight - 5 as the end.
                    drawText(canvas, displayStr, screenWidth - fullWidth + getPaddingLeft() + 5);
                    mFadeMatrix.setScale(1, 25);
                    // A -90 rotation sends the gradient's far end to +25 px, so it is opaque at
                    // layerLeft and clear at layerLeft + 25.
                    mFadeMatrix.postRotate(-90);
                    mFadeMatrix.postTranslate(layerLeft, layerTop);
                    mGradient.setLocalMatrix(mFadeMatrix);
                    canvas.drawRect(layerLeft, layerTop, layerLeft + 25, layerBottom, mFadePaint);
                } else {
                    canvas.saveLayer(layerLeft, layerTop, layerRight, layerBottom, null, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
                    canvas.saveLayer(layerLeft, layerTop, layerRight, layerBottom, null, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
                    // Starting at half minus the head width puts the cursor pixel at
                    // halfScreenWidth.
                    drawText(canvas, displayStr, halfScreenWidth - beforeFullWidth);
                    mFadeMatrix.setScale(1, 25);
                    mFadeMatrix.postRotate(-90);
                    mFadeMatrix.postTranslate(layerLeft, layerTop);
                    mGradient.setLocalMatrix(mFadeMatrix);
                    canvas.drawRect(layerLeft, layerTop, layerLeft + 25, layerBottom, mFadePaint);
                    mFadeMatrix.setScale(1, 25);
                    mFadeMatrix.postRotate(90);
                    mFadeMatrix.postTranslate(layerRight, layerTop);
                    mGradient.setLocalMatrix(mFadeMatrix);
                    canvas.drawRect(layerRight - 25, layerTop, layerRight, layerBottom, mFadePaint);
                }

                // Composites the faded text layer or layers back onto the canvas.
                canvas.restoreToCount(count);
            } else {
                // Fits on screen: drawn straight onto the canvas with no layer and no fade.
                drawText(canvas, displayStr, getPaddingLeft() + 5);
            }
            return;
        }
        Logger.w(TAG,"mComposingInfo is null");

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (textSize == 0) {
            setMeasuredDimension(0, 0);
            return;
        }
        textPaint.setTextSize(textSize);
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // The height is the full font extent, top to bottom, plus vertical padding.
        int h = fontMetricsInt.bottom - fontMetricsInt.top+getPaddingTop()+getPaddingBottom();
        int configW = 0;
        // Width is the full screen width only for visible, non-empty text; otherwise it is 0 while
        // the height is kept. Both measure specs are ignored.
        if ((null != composingInfo) && composingInfo.isVisible()) {
            String displayStr = this.composingInfo.getDisplayText();
            if (displayStr != null && displayStr.length() != 0) {
                configW = AppConfig2.getInstance().getScreenWidth();
            }
        }
        setMeasuredDimension(configW, h);
    }
}
