package com.iflytek.inputmethod.ui.view.balloon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;

import unnamed.ScreenHelper;
import unnamed.TextLine;

/**
 * The class is used to show the normal content.
 */
public class BalloonView extends View {
    /**
     * Drawn by onDraw() and stretched to the full view size; the base View never receives it.
     */
    private Drawable mBackgroundDrawable;
    private Drawable mContentDrawable;

    private int mOffsetX = 0;
    private int mOffsetY = 0;

    private Rect mPadding;

    private final float mTextSize;
    private final boolean mFakeBold;
    private final int mTextColor;
    private Paint mPaint;
    private Paint.FontMetricsInt mMetrics;
    private String mText;
    /**
     * Computed again whenever setText() resets the paint.
     */
    private float mEllipsisWidth; // width of the ellipsis '...' with the paint

    /**
     * Constructor.
     * 
     * @param context the contxt of the activity.
     * @param textSize the size of drawing text.
     * @param fakeBold the boolean value, true is drawing text with fake bold.
     * @param textColor the color of drawing text.
     */
    public BalloonView(Context context, float textSize, boolean fakeBold, int textColor) {
        super(context);
        mTextSize = textSize;
        mFakeBold = fakeBold;
        mTextColor = textColor;

        mPaint = new Paint();
        mPaint.setColor(mTextColor);
        mPaint.setTextSize(mTextSize);
        mPaint.setFakeBoldText(mFakeBold);
        mPaint.setAntiAlias(true);

        mMetrics = mPaint.getFontMetricsInt();
        mEllipsisWidth = mPaint.measureText("...");
        mPadding = new Rect();
    }

    /**
     * Layout the current text with the max width.
     * 
     * @param text The text to be broken into lines
     * @param width The maximum width for each line
     * @return the text list.
     */
    private TextLine[] layoutLines(String text, float width) {
        // Breaks mText into lines no wider than width, using Paint.breakText with forward
        // measuring. An empty mText yields an empty array.
        TextLine textLine = null;

        ArrayList<TextLine> textLines = new ArrayList<TextLine>();

        final int textLen = mText.length();
        float[] widths = new float[1];
        float multiLineWidth = (float)width;
        int start = 0;
        while (start < textLen) {
            // Returns how many characters fit from start. widths[0] receives their measured width,
            // so each TextLine is centred by its real width.
            int advanceWidth = mPaint.breakText(mText, start, textLen, true, multiLineWidth, widths);
            if (advanceWidth > 0) {
                textLine = new TextLine(mText.substring(start, start+advanceWidth), widths[0]);
                textLines.add(textLine);
                start += advanceWidth;
            } else { // nothing fits, add an empty line and skip one character
                textLine = new TextLine("", multiLineWidth);
                textLines.add(textLine);
                start++;
            }
        }
        TextLine[] lines = new TextLine[textLines.size()];
        textLines.toArray(lines);
        return lines;
    }

    /**
     * Set padding.
     * 
     * @param padding the area padding of key.
     */
    public void setPadding(Rect padding) {
        // The Rect is kept by reference, not copied.
        mPadding = padding;
    }

    /**
     * Set content drawable.
     * 
     * @param drawable the drawable.
     */
    public void setContentDrawable(Drawable drawable) {
        // Does not clear the text. onDraw still prefers the drawable while it is set.
        mContentDrawable = drawable;
    }

    /**
     * Set text.
     * 
     * @param text the show text.
     */
    public void setText(String text) {
        // Clearing the drawable lets the text win in onDraw. The paint settings and cached metrics
        // are re-applied each time.
        mContentDrawable = null;
        mText = text;
        mPaint.setColor(mTextColor);
        mPaint.setTextSize(mTextSize);
        mPaint.setFakeBoldText(mFakeBold);

        mMetrics = mPaint.getFontMetricsInt();
        mEllipsisWidth = mPaint.measureText("...");
    }

    /**
     * The background is kept by this view and drawn in onDraw().
     * 
     * @return the background drawable.
     */
    @Override
    public Drawable getBackground() {
        // Returns the drawable stored by setBackgroundDrawable(), which this view draws itself.
        return mBackgroundDrawable;
    }

    /**
     * Draw the content.
     * 
     * @param canvas the canvas object.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        if (mBackgroundDrawable != null) {
            mBackgroundDrawable.setBounds(0, 0, width, height);
            mBackgroundDrawable.draw(canvas);
        }

        if (mContentDrawable != null) {
            // The drawable keeps its intrinsic size and is centred, then shifted by the offsets.
            // It is not clamped to the padding. Example: width 100, intrinsic 40, mOffsetX 5 gives
            // pl 35, pr 25 and right edge 75, which is still 40 wide.
            int pl = (width - mContentDrawable.getIntrinsicWidth()) / 2 + mOffsetX;
            int pr = width - mContentDrawable.getIntrinsicWidth() - pl;
            int pt = (height - mContentDrawable.getIntrinsicHeight()) / 2 + mOffsetY;
            int pb = height - mContentDrawable.getIntrinsicHeight() - pt;
            mContentDrawable.setBounds(pl, pt, width - pr, height - pb);
            mContentDrawable.draw(canvas);
        } else if (mText != null) {
            float measureingTextWidth = mPaint.measureText(mText);
            // Centres the text inside the padded area. A start left of the padding means the text
            // is wider than that area. Example: width 100, padding 10/10, text 90 gives 10 + (100
            // - 90 - 20) / 2 = 5, so the multiline branch is taken.
            float textStartX = mPadding.left + (width - measureingTextWidth - mPadding.left - mPadding.right) / 2;
            String showText = mText;
            // The line height is bottom - top. top is negative, so this covers the full glyph
            // extent.
            float measureingTextHeight = (mMetrics.bottom - mMetrics.top);
            if (textStartX < mPadding.left) // if can not draw all the text, we draw the text with multiline solution.
            {
                int maxWidth = width - mPadding.left - mPadding.right;
                TextLine[] lines = layoutLines(mText, maxWidth);
                assert (lines.length > 0) : "separate label in BalloonView's onDraw(...) has bad result";
                float textHeight = lines.length * (mMetrics.bottom - mMetrics.top);
                // The block is centred vertically and shifted by mOffsetY. The clamp applies only
                // on the side the offset pushes toward: a negative offset clamps to the top
                // padding, any other offset to the bottom padding.
                float startY = (height - textHeight) / 2 + mOffsetY;
                if (mOffsetY < 0) {
                    if (startY < mPadding.top) {
                        startY = mPadding.top;
                    }
                } else {
                    if (startY + textHeight > height - mPadding.bottom) {
                        startY = height - mPadding.bottom - textHeight;
                    }
                }
                float startX;
                // Subtracting the negative metrics.top turns the top of the line box into a
                // baseline.
                float y = startY - mMetrics.top;
                for (TextLine textLine : lines) {
                    if (textLine != null) {
                        // Each line is centred separately within the padded width.
                        startX = mPadding.left + (maxWidth - textLine.width) / 2;
                        canvas.drawText(textLine.text, startX, y, mPaint);
                    } else {
                        break; // a null entry ends the lines.
                    }
                    y += (mMetrics.bottom - mMetrics.top);
                }

            } else {
                // A single line is centred and offset on both axes. It is clamped on the side the
                // offset moves toward.
                textStartX += mOffsetX;
                if (mOffsetX < 0) {
                    if (textStartX < mPadding.left) {
                        textStartX = mPadding.left;
                    }
                } else {
                    if (textStartX + measureingTextWidth > width - mPadding.right) {
                        textStartX = width - mPadding.right - measureingTextWidth;
                    }
                }
                float startY = (height - measureingTextHeight) / 2 + mOffsetY;
                if (mOffsetY < 0) {
                    if (startY < mPadding.top) {
                        startY = mPadding.top;
                    }
                } else {
                    if (startY + measureingTextHeight > height - mPadding.bottom) {
                        startY = height - mPadding.bottom - measureingTextHeight;
                    }
                }
                // Baseline = top of the text box minus metrics.top.
                canvas.drawText(showText, textStartX, startY - mMetrics.top, mPaint);
            }
        }

    }

    /**
     * Calculate the size. Uses the MeasureSpec's size when the width is EXACTLY, otherwise
     * measures the drawable or the text content, limited to the screen width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // An EXACTLY width takes both spec sizes as given, whatever the height mode is.
        if (widthMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthSize, heightSize);
        } else {
            // Measure the content
            int contentWidth = mPadding.left + mPadding.right;
            int contentHeight = mPadding.top + mPadding.bottom;

            int screenWidth = ScreenHelper.getInstance().getScreenWidth();
            // The content width is capped at the screen width minus the horizontal padding.
            final int MAX_WIDTH = screenWidth - mPadding.left - mPadding.right;

            int width, height;
            if (mContentDrawable != null) {
                contentWidth += mContentDrawable.getIntrinsicWidth();
                contentHeight += mContentDrawable.getIntrinsicHeight();

                width = widthSize;

                // AT_MOST always takes the offered size. Only a non-AT_MOST spec that is too small
                // grows to the drawable plus padding.
                if ((widthSize <= contentWidth) && (widthMode != MeasureSpec.AT_MOST)) {
                    width = contentWidth;
                }

                if (width > MAX_WIDTH) {
                    width = MAX_WIDTH;
                }
            } else if (mText != null) {
                float textWidth = mPaint.measureText(mText);
                contentWidth += (int)textWidth;

                width = contentWidth;
                // The text width plus padding is used unless the spec offers more, or is AT_MOST.
                if ((widthSize > contentWidth) || widthMode == MeasureSpec.AT_MOST) {
                    width = widthSize;
                }
                if (width > MAX_WIDTH) {
                    width = MAX_WIDTH;
                }
                // The chosen width minus the horizontal padding sets the line count. The line count
                // sets the height.
                TextLine[] lines = layoutLines(mText, width - mPadding.left - mPadding.right);
                assert (lines.length > 0) : "separate label in BalloonView's onMeasure(...) has bad result";

                contentHeight += lines.length * (mMetrics.bottom - mMetrics.top);
            } else {
                // With no drawable and no text, the width is the padding alone.
                width = contentWidth;
            }

            // AT_MOST, or a spec larger than the content, uses the spec height. Otherwise the
            // content height is used.
            if (heightSize > contentHeight || heightMode == MeasureSpec.AT_MOST) {
                height = heightSize;
            } else {
                height = contentHeight;
            }

            setMeasuredDimension(width, height);
        }
    }

    /**
     * Override setBackgroundDrawable().
     * 
     * @param background The drawable used to draw the background.
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
        // super is not called, so View does not draw or size itself by this drawable.
        mBackgroundDrawable = background;
        // the background is drawn in onDraw().
    }

}
