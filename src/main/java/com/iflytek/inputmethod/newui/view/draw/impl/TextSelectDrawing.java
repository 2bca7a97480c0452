/*
 * Draws one line of text that can show a selected range, and maps a tap to a character index.
 * drawContent paints the styled background. drawText clips to the source's maximum width, sets the
 * bounds, records where the text starts and draws three coloured runs split at the text source's
 * start and end indices. On a touch up inside the hit area, onTouchEvent measures the text to turn
 * the tap's x into an index counted from the end and passes it to the AreaRenderer through
 * setAlpha. applyStyle derives a single background colour from the style colour, the skin colour
 * or the centre of the background image.
 */
package com.iflytek.inputmethod.newui.view.draw.impl;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.iflytek.animation.PaintCreator;
import com.iflytek.inputmethod.newui.entity.data.PanelData;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlHost;
import com.iflytek.inputmethod.newui.view.display.api.AreaRenderer;
import com.iflytek.inputmethod.newui.view.draw.DrawHelper;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.util.BitmapUtils;

/**
 * 用于绘制能够发生文字选区的文字视图
 */
public final class TextSelectDrawing extends FadeTextDrawer {
    /**
     * A single colour for the background: the style colour with no image, otherwise the skin
     * colour, or the image's centre colour when the skin colour is 0.
     */
    private int    backgroundColor2;
    private AreaRenderer selectionListener;
    private int    selectedIndex;
    /**
     * The x at which drawText last began the text; onTouchEvent measures taps from it, and it
     * stays 0 until the first draw.
     */
    private int    textStartX;

    public TextSelectDrawing(ControlHost parent, AreaRenderer l) {
        super(parent);
        selectionListener = l;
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
        if(null != styleData) {
            Paint paint = PaintCreator.obtainAntiAliasPaint();
            // The skin tint is applied only once per object, guarded by enabled.
            if(!enabled) {
                enabled = true;
                DrawHelper.tintStyleBackground(styleData,
                        SkinUtils.getSkinColor());
            }

            // The filled rect, with missing offsets taken as 0, is drawn only when the background
            // image is not drawn.
            if(!DrawHelper.drawDrawableAt(canvas, styleData.getBackgroundDrawable(),
                    0, 0, width, getMeasuredHeight(), Color.WHITE)) {
                float[] off = styleData.getOffsets();
                DrawHelper.drawFillRect(canvas, paint, styleData.getBackgroundColor(),
                        0, 0, width, getMeasuredHeight(),
                        null != off ? off[0] : 0, null != off ? off[1] : 0,
                        Color.WHITE);
            }
        }
    }

    @Override
    protected void drawText(Canvas canvas, Paint textPaint, String text,
            int startX) {
        this.textStartX = startX;
        // A 10px allowance added to the paddings and text width when working out the width.
        int randMargin = 10;
        Paint.FontMetricsInt fontMetrics = PaintCreator
                .getFontMetricsInt(textPaint);
        int baseline = getPaddingTop() - fontMetrics.top;
        int length = text.length();
        int leftNodeIndex = this.textSource.getStartIndex();
        // The index is counted from the end; length 10, total 12 and end 9 give 7, so the middle
        // run is [start,7).
        int rightNodeIndex = length - (this.textSource.getTotalLength()
                - this.textSource.getEndIndex());
        // For example, paddings 4 + 4, the margin of 10 and text of 200 give 218; with maxWidth
        // 150 the canvas is clipped to 150 wide and the bounds become 150.
        float width = this.getPaddingLeft() + this.getPaddingRight() + randMargin +
                textPaint.measureText(text, 0, length);
        int maxWidth = textSource.getMaxWidth();
        if(width > maxWidth) {
            // The clip height is the top padding plus the font's full extent from top to bottom.
            canvas.clipRect(0, 0, maxWidth, getPaddingTop() +
                    fontMetrics.bottom - fontMetrics.top);
        }
        setBounds(Math.min(width, maxWidth), getMeasuredHeight());
        // Runs are drawn only when the indices are in order: the prefix in textColor, the selected
        // range in backgroundColor and the tail in borderColor.
        if(leftNodeIndex <= rightNodeIndex && rightNodeIndex <= length) {
            textPaint.setColor(textColor);
            canvas.drawText(text, 0, leftNodeIndex, startX, baseline,
                    textPaint);
            int offset = startX;
            offset += textPaint.measureText(text, 0, leftNodeIndex);
            textPaint.setColor(backgroundColor);
            canvas.drawText(text, leftNodeIndex, rightNodeIndex,
                    offset, baseline, textPaint);
            offset += textPaint.measureText(text, leftNodeIndex, rightNodeIndex);
            textPaint.setColor(this.borderColor);
            canvas.drawText(text, rightNodeIndex, length, offset, baseline,
                    textPaint);
        }
    }

    @Override
    public void applyStyle(PanelData style) {
        super.applyStyle(style);
        if(null != styleData) {
            Drawable bg = styleData.getBackgroundDrawable();
            if(null == bg) {// 当没有背景图案时，用单一颜色填充
                this.backgroundColor2 = styleData.getBackgroundColor();
            } else {
                // With a background image, the skin colour is preferred whenever it is non-zero.
                this.backgroundColor2 = SkinUtils.getSkinColor();
                if(0 == backgroundColor2) {// 取背景图片中间的颜色值
                    this.backgroundColor2 = BitmapUtils
                            .getCenterColorFromDrawable(bg);
                }
            }
        }
    }

    @Override
    protected int getLineCount() {
        return 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        // Only events that the base class accepts are handled here; all others return false.
        if(super.onTouchEvent(event)) {
            int action = event.getAction();
            float x = event.getX();
            float y = event.getY();
            // A point outside the hit area is turned into action 3, ACTION_CANCEL, which falls to
            // default and changes nothing.
            if(!isHit(x, y)) {
                action = 3;
            }
            switch(action) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    // 获取对应的索引值，告知上层
                    Paint textPaint = PaintCreator
                            .createFontPaint(Settings2.getKeyFontsName());
                    // The text is measured with the key font at this view's text size.
                    textPaint.setTextSize(this.textSize);
                    String text = textSource.getText();
                    int newIndex = 0;
                    if(null != text && text.length() > 0) {
                        // Scans the prefixes from the full text down to empty; the first prefix
                        // whose right edge lies left of x sets newIndex to the number of
                        // characters after it. Length 5 with a tap just after 3 characters gives
                        // 2, and a tap at or left of textStartX leaves 0.
                        for(int index = text.length(); index >= 0; --index) {
                            if(textPaint.measureText(text, 0, index) + textStartX < x) {
                                newIndex = text.length() - index;
                                break;
                            }
                        }
                    }
                    selectedIndex = newIndex;
                    // The index counted from the end is passed to the renderer through setAlpha.
                    selectionListener.setAlpha(selectedIndex);
                    break;
                default:
                    break;
            }
            // Any event the base class accepted is consumed, including one outside the hit area.
            result = true;
        } else {
            result = false;
        }
        return result;
    }

}
