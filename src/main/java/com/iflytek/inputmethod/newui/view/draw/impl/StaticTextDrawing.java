/*
 * Draws one line of fixed text over a styled background for a FadeTextDrawer. drawContent paints
 * the background image, or a filled rect when the image is not drawn, and then the style's text
 * lines. drawText splits the text into three runs at the text source's start and end indices and
 * draws each run in its own colour. onTouchEvent always returns false, so touches are not consumed
 * here.
 */
package com.iflytek.inputmethod.newui.view.draw.impl;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.iflytek.animation.PaintCreator;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlHost;
import com.iflytek.inputmethod.newui.view.draw.DrawHelper;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

/**
 * 固定文字内容的绘图类
 */
public final class StaticTextDrawing extends FadeTextDrawer {
    public StaticTextDrawing(ControlHost parent) {
        super(parent);
    }

    @Override
    protected int getExtraWidth() {
        return 0;
    }

    @Override
    protected int getExtraHeight() {
        return 0;
    }

    @Override
    protected void drawContent(Canvas canvas, int width) {
        // Nothing is drawn until a style is present.
        if(null != styleData) {
            Paint paint = PaintCreator.obtainAntiAliasPaint();
            float[] off = styleData.getOffsets();
            float xOff = null != off ? off[0] : 0;
            // When there are no offsets, both axes default to 0.
            float yOff = null != off ? off[1] : 0;
            // The style background is tinted with the skin colour only on the first draw, and
            // enabled records that this has been done.
            if(!enabled) {
                enabled = true;
                DrawHelper.tintStyleBackground(styleData,
                        SkinUtils.getSkinColor());
            }
            // The filled rect is drawn only when drawDrawableAt reports that it did not draw the
            // background.
            if(!DrawHelper.drawDrawableAt(canvas, styleData.getBackgroundDrawable(),
                                          0, 0, width, getMeasuredHeight(), Color.WHITE)) {
                DrawHelper.drawFillRect(canvas, paint, styleData.getBackgroundColor(),
                        0, 0, width, getMeasuredHeight(),
                        xOff, yOff, Color.WHITE);
            }
            // 绘制文字
            String[] lines = styleData.getTextLines();
            DrawHelper.drawTextLines(canvas, paint, lines, width, getMeasuredHeight(),
                    xOff, yOff);
        }
    }

    @Override
    protected void drawText(Canvas canvas, Paint textPaint, String text,
            int startX) {
        Paint.FontMetricsInt fontMetrics = PaintCreator
                .getFontMetricsInt(textPaint);
        // The baseline puts the font's top at the top padding, and fontMetrics.top is negative;
        // for example, padding 4 and top -20 give a baseline of 24.
        int baseline = getPaddingTop() - fontMetrics.top;
        int leftNodeIndex = this.textSource.getStartIndex();
        // The right node is counted from the end by taking the characters after the source's end
        // index off the text length; length 10, total 12 and end 9 give 10 - 3 = 7.
        int rightNodeIndex = text.length() - (this.textSource.getTotalLength()
                - this.textSource.getEndIndex());
        // Runs are drawn only when the indices are in order and inside the text; the bounds below
        // are set either way.
        if(leftNodeIndex <= rightNodeIndex && rightNodeIndex <= text.length()) {
            textPaint.setColor(textColor);
            // The prefix [0,left) is drawn in textColor, the middle [left,right) in
            // backgroundColor and the tail in borderColor, each placed after the measured width of
            // the runs before it.
            canvas.drawText(text, 0, leftNodeIndex, startX, baseline,
                    textPaint);
            // offset is an int, so each added float width is truncated when it is stored.
            int offset = startX;
            offset += textPaint.measureText(text, 0, leftNodeIndex);
            textPaint.setColor(backgroundColor);
            canvas.drawText(text, leftNodeIndex, rightNodeIndex, offset,
                    baseline, textPaint);
            offset += textPaint.measureText(text, leftNodeIndex, rightNodeIndex);
            textPaint.setColor(this.borderColor);
            canvas.drawText(text, rightNodeIndex, text.length(), offset,
                    baseline, textPaint);
        }
        // The bounds use the full text width whether or not the runs were drawn.
        setBounds(textPaint.measureText(text, 0, text.length()),
                getMeasuredHeight());
    }

    @Override
    protected int getLineCount() {
        return 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

}
