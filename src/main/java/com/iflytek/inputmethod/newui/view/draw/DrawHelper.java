/*
 * Static helpers that draw text, bitmaps, drawables and rectangles on a Canvas, and fit text into
 * a box by shrinking the paint's text size, splitting the text into lines or cutting it with an
 * ellipsis. ellipsizeText is the base measure: it finds the longest prefix or suffix that fits a
 * width, and the line splitters and wrapTextToFit build on it. The fitting methods leave their
 * chosen size set on the Paint passed in. The tint methods share one static colour-matrix array
 * and rewrite it before each filter is built.
 */
package com.iflytek.inputmethod.newui.view.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.iflytek.animation.PaintCreator;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.data.StyleData.TextAlign;
import com.iflytek.inputmethod.newui.entity.data.bitmap.LayeredDrawable;
import com.iflytek.inputmethod.newui.view.skin.SkinLayoutUtils;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.util.DisplayUtils;

import java.util.ArrayList;

public final class DrawHelper
{

    /**
     * Leaves the paint at the returned size. Example: if the line height is 1.2 times the size,
     * size 30 (height 36) against maxHeight 30 stops at 25 (height 30).
     */
    private static float fitTextSize(Paint paint, float maxHeight)
    {
        float textSize = paint.getTextSize();
        Paint.FontMetrics fontmetrics = PaintCreator.getFontMetrics(paint);
        // shrink one point at a time until the line height fits, never below 1
        for(float lineHeight = fontmetrics.bottom - fontmetrics.top; lineHeight > maxHeight && textSize > 1.0F; lineHeight = fontmetrics.bottom - fontmetrics.top)
        {
            textSize -= 1.0F;
            paint.setTextSize(textSize);
            fontmetrics = PaintCreator.getFontMetrics(paint);
        }

        return textSize;
    }

    /**
     * Each line is the longest prefix of the remaining text that fits maxWidth, and it holds at
     * least one character, so the loop always ends. Example: when four characters fit,
     * "abcdefghij" gives "abcd", "efgh" and "ij", and 3 is returned.
     */
    private static int splitTextLines(Paint paint, String s, float maxWidth, ArrayList arraylist)
    {
        int length = s.length();
        arraylist.clear();
        String line;
        int lineLength;
        for(; length > 0; length -= lineLength)
        {
            line = ellipsizeText(paint, s, maxWidth, null, true);
            arraylist.add(line);
            lineLength = line.length();
            s = s.substring(lineLength, length);
        }

        return arraylist.size();
    }

    /**
     * The result keeps its aspect ratio and is shrunk but never enlarged. Example: rectf 100 by 50
     * and 200 by 200 give scale min(0.5, 0.25) = 0.25, so a 50 by 50 rect is placed 25 in from the
     * left edge and 0 down from the top.
     */
    public static Rect fitRect(RectF rectf, int width, int height)
    {
        float rectWidth = rectf.width();
        float rectHeight = rectf.height();
        if(rectWidth < (float)width || rectHeight < (float)height)
        {
            float scale = Math.min(rectWidth / (float)width, rectHeight / (float)height);
            width = (int)((float)width * scale);
            height = (int)((float)height * scale);
        }
        float left = rectf.left + (rectf.width() - (float)width) / 2.0F;
        float top = rectf.top + (rectf.height() - (float)height) / 2.0F;
        Rect rect = new Rect(0, 0, width, height);
        rect.offsetTo((int)left, (int)top);
        return rect;
    }

    /**
     * Cuts one character at a time from the end (keepStart) or from the start until the text, with
     * the ellipsis on the cut side, measures within maxWidth plus half a pixel. Text that already
     * fits comes back unchanged, without an ellipsis. The loop stops at one kept character even if
     * that still overflows.
     */
    public static String ellipsizeText(Paint paint, String s, float maxWidth, String ellipsis, boolean keepStart)
    {
        int length = s.length();
        String result = s;
        int count = length;
        while(!(paint.measureText(result) <= maxWidth + 0.5) && count > 1)
        {
            count--;
            if(keepStart)
                result = s.substring(0, count);
            else
                result = s.substring(length - count, length);
            if(!TextUtils.isEmpty(ellipsis))
            {
                if(keepStart)
                    result = result.concat(ellipsis);
                else
                    result = ellipsis.concat(result);
            }
        }

        return result;
    }

    /**
     * Returns null for empty text, an empty rect or a non-positive text size; otherwise it passes
     * size, rect, text and paint to SkinLayoutUtils.fitTextSize and returns s itself.
     */
    public static String ellipsizeToRect(Paint paint, String s, RectF rectf)
    {
        if(s == null || s.length() == 0)
            return null;
        float width = rectf.width();
        float height = rectf.height();
        if(width == 0.0F || height == 0.0F)
            return null;
        float textSize = paint.getTextSize();
        paint.measureText(s);
        if(!(textSize > 0.0F))
            return null;
        SkinLayoutUtils.fitTextSize((int)textSize, (int)width, (int)height, s, paint);
        return s;
    }

    public static void drawTintedBitmap(Canvas canvas, Paint paint, Bitmap bitmap, float left, float top, int color)
    {
        // In the shared matrix only entries 4, 9, 14 and 18 are non-zero, so every pixel's RGB
        // becomes the tint's RGB and its alpha is kept, and the bitmap is drawn as a solid shape
        // in that colour. A zero colour clears the filter; either filter stays on the paint
        // afterwards.
        if(color != 0)
        {
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            ColorMatrix colormatrix = PaintCreator.getColorMatrix();
            colorMatrixValues[4] = red;
            colorMatrixValues[9] = green;
            colorMatrixValues[14] = blue;
            colormatrix.set(colorMatrixValues);
            paint.setColorFilter(new ColorMatrixColorFilter(colormatrix));
        } else
        {
            paint.setColorFilter(null);
        }
        canvas.drawBitmap(bitmap, left, top, paint);
    }

    public static void drawTextAt(Canvas canvas, Paint paint, String s, float x, float y)
    {
        if(s != null && s.length() != 0)
        {
            Paint.FontMetrics fontmetrics = PaintCreator.getFontMetrics(paint);
            // y is the top of the text: fontmetrics.top is negative, so subtracting it moves the
            // baseline down below y.
            canvas.drawText(s, x, y - fontmetrics.top, paint);
        }
    }

    /**
     * Draws the lines one under the other from xOff, the block centred in the given height and
     * moved down by yOff. A null array draws nothing; null lines leave their row empty.
     */
    public static void drawTextLines(Canvas canvas, Paint paint, String[] lines, int width, int height,
            float xOff, float yOff)
    {
        if(lines == null || lines.length == 0)
        {
            return;
        }
        Paint.FontMetrics fontmetrics = PaintCreator.getFontMetrics(paint);
        float lineHeight = fontmetrics.bottom - fontmetrics.top;
        // Example: height 100, line height 20 and three lines give a 60-high block starting at 20
        // + yOff.
        float top = (height - lineHeight * lines.length) / 2F + yOff;
        for(int i = 0; i < lines.length; i++)
        {
            drawTextAt(canvas, paint, lines[i], xOff, top + i * lineHeight);
        }
    }

    public static void drawCenteredText(Canvas canvas, Paint paint, String s, RectF rectf)
    {
        // Alignment is fixed to CENTER, so the text is centred both ways in rectf.
        TextAlign textalign = TextAlign.CENTER;
        Paint.FontMetrics fontmetrics = PaintCreator.getFontMetrics(paint);
        if(s == null || s.length() == 0)
            return;
        float lineHeight = fontmetrics.bottom - fontmetrics.top;
        float width = rectf.width();
        // Example: rect height 40 and line height 24 put the line's top 8 below rectf.top.
        float offsetY = (rectf.height() - lineHeight) / 2.0F;
        float offsetX;
        float textWidth;
        if(textalign == TextAlign.LEFT)
        {
            offsetX = 0.0F;
        } else
        {
            textWidth = paint.measureText(s);
            if(textalign == TextAlign.RIGHT)
                offsetX = width - textWidth;
            else
                offsetX = (width - textWidth) / 2.0F;
        }
        canvas.drawText(s, offsetX + rectf.left, offsetY + rectf.top - fontmetrics.top, paint);
    }

    public static void drawMultiLineText(Canvas canvas, Paint paint, ArrayList arraylist, ElementBounds elementbounds, float top, float height, 
            TextAlign textalign)
    {
        // The element's bounds give the horizontal placement, while top and height give the
        // vertical one; here the line height is descent minus ascent.
        RectF rectf = elementbounds.getBoundsF();
        if(arraylist == null || arraylist.size() == 0 || rectf == null)
            return;
        Paint.FontMetrics fontmetrics = PaintCreator.getFontMetrics(paint);
        float lineHeight = fontmetrics.descent - fontmetrics.ascent;
        float width = rectf.width();
        int count = arraylist.size();
        // The spare height is divided by the line count, or by 2 for a single line. Example:
        // height 60 and line height 20 give offsets of 20 for one line, 10 for two and 0 for
        // three, before top and the ascent are added.
        float baseline = (height - (float)count * lineHeight) / (float)(count > 1 ? count : 2) + top - fontmetrics.ascent;
        int j = 0;
        while(j < count) 
        {
            String s = (String)arraylist.get(j);
            float offsetX;
            if(textalign == TextAlign.LEFT)
            {
                offsetX = 0.0F;
            } else
            {
                float textWidth = paint.measureText(s);
                if(textalign == TextAlign.RIGHT)
                    offsetX = width - textWidth;
                else
                    offsetX = (width - textWidth) / 2.0F;
            }
            canvas.drawText(s, offsetX + rectf.left, baseline + lineHeight * (float)j, paint);
            j++;
        }
    }

    /**
     * Keeps the current whole text size when the text fits maxLines, and otherwise finds the
     * largest size that fits; the list and the paint end at that size. Null text or a null list
     * returns at once, and empty text or a size below 1 leaves the list untouched.
     */
    public static void layoutTextToLines(Paint paint, String s, ArrayList arraylist, int maxWidth, int maxLines)
    {
label0:
        {
            if(s == null || arraylist == null)
                return;
            if(s.length() == 0)
                break label0;
            int high = (int)paint.getTextSize();
            if(high <= 0)
                break label0;
            paint.setTextSize(high);
            int lineCount = splitTextLines(paint, s, maxWidth, arraylist);
            if(lineCount <= maxLines)
                break label0;
            // binary search for the largest text size that fits in maxLines
            int low = 1;
            // low is the largest size taken to fit (1 is assumed), high the smallest known to
            // overflow. Example: size 20, maxLines 2, overflow above 12: tries 10, 15, 12 and 13,
            // then ends with low 12.
            while(low + 1 < high) 
            {
                int mid = (low + high) / 2;
                paint.setTextSize(mid);
                lineCount = splitTextLines(paint, s, maxWidth, arraylist);
                if(lineCount > maxLines)
                    high = mid;
                else
                    low = mid;
            }
            // The list holds the split for the last size tried, so that split is redone at low
            // when it overflowed.
            if(lineCount > maxLines)
            {
                paint.setTextSize(low);
                splitTextLines(paint, s, maxWidth, arraylist);
            }
        }
    }

    /**
     * Applies the same tint as drawTintedBitmap to the drawable; colour 0 clears its filter.
     */
    public static void tintDrawable(Drawable drawable, int color)
    {
        if(drawable != null)
        {
            if(color != 0)
            {
                int red = Color.red(color);
                int green = Color.green(color);
                int blue = Color.blue(color);
                ColorMatrix colormatrix = PaintCreator.getColorMatrix();
                colorMatrixValues[4] = red;
                colorMatrixValues[9] = green;
                colorMatrixValues[14] = blue;
                colormatrix.set(colorMatrixValues);
                drawable.setColorFilter(new ColorMatrixColorFilter(colormatrix));
            } else
            {
                drawable.setColorFilter(null);
            }
        }
    }

    public static void tintDrawableWithBorder(Drawable drawable, int color, int layerColor)
    {
        if(drawable != null)
        {
            // After the whole drawable takes color, a LayeredDrawable gets a layerColor filter
            // built in the matrix from getColorMatrixAlt through setColorFilterExceptLast, or null
            // when layerColor is 0.
            tintDrawable(drawable, color);
            if(drawable instanceof LayeredDrawable)
            {
                if(layerColor != 0)
                {
                    int red = Color.red(layerColor);
                    int green = Color.green(layerColor);
                    int blue = Color.blue(layerColor);
                    ColorMatrix colormatrix = PaintCreator.getColorMatrixAlt();
                    colorMatrixValues[4] = red;
                    colorMatrixValues[9] = green;
                    colorMatrixValues[14] = blue;
                    colormatrix.set(colorMatrixValues);
                    ((LayeredDrawable)drawable).setColorFilterExceptLast(new ColorMatrixColorFilter(colormatrix));
                } else
                {
                    ((LayeredDrawable)drawable).setColorFilterExceptLast(null);
                }
            }
        }
    }

    public static void tintStyleBackground(StyleData styledata, int color)
    {
        if(styledata != null)
        {
            int tint;
            // A style that is not tintable passes 0, which clears any earlier tint on its
            // drawable.
            if(!styledata.isTintable())
                tint = 0;
            else
                tint = color;
            tintDrawable(styledata.getDrawable(), tint);
        }
    }

    /**
     * Draws at the canvas origin; zero radii give a plain rect. A zero colour draws nothing and
     * returns false.
     */
    public static boolean drawStrokeRect(Canvas canvas, Paint paint, int color, float width, float height, float radiusX, 
            float radiusY)
    {
        if(color != 0)
        {
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            if(radiusX == 0.0F && radiusY == 0.0F)
                canvas.drawRect(0.0F, 0.0F, width, height, paint);
            else
                canvas.drawRoundRect(new RectF(0.0F, 0.0F, width, height), radiusX, radiusY, paint);
            return true;
        } else
        {
            return false;
        }
    }

    public static boolean drawFillRect(Canvas canvas, Paint paint, int color, float left, float top, float right, 
            float bottom, float radiusX, float radiusY, int alpha)
    {
        if(color != 0)
        {
            paint.setColor(color);
            // A negative alpha means opaque; set after setColor, the alpha replaces the colour's
            // own.
            if(alpha >= 0)
                paint.setAlpha(alpha);
            else
                paint.setAlpha(255);
            paint.setStyle(Paint.Style.FILL);
            if(radiusX > 0.0F || radiusY > 0.0F)
                canvas.drawRoundRect(new RectF(left, top, right, bottom), radiusX, radiusY, paint);
            else
                canvas.drawRect(left, top, right, bottom, paint);
            return true;
        } else
        {
            return false;
        }
    }

    public static boolean drawStrokeRoundRect(Canvas canvas, Paint paint, int color, RectF rectf, float radiusX, float radiusY)
    {
        if(color != 0)
        {
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            if(radiusX == 0.0F && radiusY == 0.0F)
                canvas.drawRect(rectf, paint);
            else
                canvas.drawRoundRect(rectf, radiusX, radiusY, paint);
            return true;
        } else
        {
            return false;
        }
    }

    public static boolean drawFillRoundRect(Canvas canvas, Paint paint, int color, RectF rectf, float radiusX, float radiusY, int alpha)
    {
        if(color != 0)
        {
            paint.setColor(color);
            if(alpha >= 0)
                paint.setAlpha(alpha);
            else
                paint.setAlpha(255);
            paint.setStyle(Paint.Style.FILL);
            if(radiusX > 0.0F || radiusY > 0.0F)
                canvas.drawRoundRect(rectf, radiusX, radiusY, paint);
            else
                canvas.drawRect(rectf, paint);
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * The bounds and alpha stay set on the drawable after drawing.
     */
    public static boolean drawDrawableAt(Canvas canvas, Drawable drawable, int left, int top, int right, 
            int bottom, int alpha)
    {
        if(drawable != null)
        {
            if(alpha >= 0)
                drawable.setAlpha(alpha);
            else
                drawable.setAlpha(255);
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(canvas);
            return true;
        } else
        {
            return false;
        }
    }

    public static boolean drawDrawableInRect(Canvas canvas, Drawable drawable, Rect rect, int alpha)
    {
        if(rect != null)
            return drawDrawableAt(canvas, drawable, rect.left, rect.top, rect.right, rect.bottom, alpha);
        else
            return false;
    }

    public static boolean drawStyleBackground(Canvas canvas, StyleData styledata, int left, int top, int right, int bottom)
    {
        if(styledata != null)
            return drawDrawableAt(canvas, styledata.getDrawable(), left, top, right, bottom, -1);
        else
            return false;
    }

    /**
     * Returns true with the lines in arraylist and the paint at their size. If two lines would
     * need a size under minTextSize it uses one line; otherwise it tries 2 up to maxLines lines,
     * each at the size fitting that share of the height minus 10. Returns false when nothing fits,
     * which happens at once when maxLines is below 2.
     */
    public static boolean wrapTextToFit(Paint paint, String s, int maxLines, float width, float height, ArrayList arraylist)
    {
        int lineCount = 2;
        float availableHeight = height - 10F;
        float minSize = minTextSize;
        float textSize = paint.getTextSize();
        boolean ellipsized = false;
        // fitTextSize changes the paint: it now holds the size for two lines in the full height.
        float singleLineSize = fitTextSize(paint, height / 2.0F);
        if(singleLineSize < minSize)
        {
            // too small for two lines: use one line, growing the size where the whole text still fits
            arraylist.clear();
            int range = (int)(textSize - singleLineSize);
            // steps and step are whole-number divisions of the size gap. Example: sizes 40 and 20
            // at density 2 give range 20, steps 2 and step 6, so 34 and 28 are tried, if at least
            // minTextSize.
            int steps = (int)(range / (int)(5F * ImeEnvironment.getInstance().getDensity()) + 0.5F);
            float step = range / (steps + 1);
            for(int n = 1; n <= steps; n++)
            {
                float size = textSize - (float)n * step;
                if(size < minSize)
                    break;
                paint.setTextSize(size);
                String line = ellipsizeText(paint, s, width, null, true);
                if(line.equals(s))
                {
                    arraylist.add(line);
                    return true;
                }
            }
            paint.setTextSize(minSize);
            // Because keepStart is false, the end of the text is kept and "..." goes in front.
            arraylist.add(ellipsizeText(paint, s, width, "...", false));
            return true;
        }
        String rest = s;
        while(lineCount <= maxLines)
        {
            float lineSize = fitTextSize(paint, availableHeight / (float)lineCount);
            paint.setTextSize(lineSize);
            String source = rest;
            // The first lines - 1 lines are filled greedily, and the last line must hold
            // everything left.
            for(int lines = 1; lines <= lineCount; lines++)
            {
                arraylist.clear();
                rest = source;
                if(ellipsized)
                    lines = lineCount;
                int consumed = 0;
                for(int n = 1; n < lines; n++)
                {
                    String line = ellipsizeText(paint, rest, width, null, true);
                    if(ellipsized && n == 1)
                        arraylist.add("...".concat(line.substring(1)));
                    else
                        arraylist.add(line);
                    if(line.equals(rest))
                        return true;
                    consumed += line.length();
                    rest = source.substring(consumed);
                }
                String lastLine = ellipsizeText(paint, rest, width, null, true);
                arraylist.add(lastLine);
                if(lastLine.equals(rest))
                {
                    // All text fit on one line at a size meant for several. Sizes from the
                    // original downward are tried, keeping the first that fits, or else lineSize.
                    if(lineCount > 1 && lines == 1)
                    {
                        // use the largest size between the original and the fitted one that still fits
                        int range = (int)(textSize - lineSize);
                        int steps = (int)(range / (int)(5F * ImeEnvironment.getInstance().getDensity()) + 0.5F);
                        float step = range / (steps + 1);
                        for(int n = 1; n <= steps; n++)
                        {
                            paint.setTextSize(textSize - (float)n * step);
                            if(ellipsizeText(paint, rest, width, null, true).equals(rest))
                                break;
                            paint.setTextSize(lineSize);
                        }
                    }
                    return true;
                }
                // Only reached when lineCount equals maxLines. tailLength adds up maxLines greedy
                // lines taken from the end. Example: 30 characters with 8 per line give 24, so the
                // first 6 are dropped.
                if(lines == maxLines && !ellipsized)
                {
                    // keep only the tail that fits in maxLines and mark the cut with an ellipsis
                    int length = source.length();
                    int tailLength = 0;
                    String head = source;
                    for(int n = 0; n < maxLines; n++)
                    {
                        tailLength += ellipsizeText(paint, head, width, null, false).length();
                        head = source.substring(0, length - tailLength);
                    }
                    if(length > tailLength)
                    {
                        // Lowering lineCount ends this inner loop. After the increment below, the
                        // same count is retried on the tail with ellipsized set, which forces one
                        // full-length attempt.
                        lineCount--;
                        ellipsized = true;
                        source = source.substring(length - tailLength);
                    }
                }
            }
            lineCount++;
            rest = source;
        }
        return false;
    }

    private static final float minTextSize;
    // entries 4, 9 and 14 receive the red, green and blue offsets of the tint
    private static float colorMatrixValues[] = {
        0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 
        0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F
    };

    static 
    {
        // 34 is scaled by getScaleRatio for the absolute screen size against 480 by 800, then by
        // 0.8; a ratio of 1 gives 27.2.
        float scale = 34F * DisplayUtils.getScaleRatio(ImeEnvironment.getInstance().getAbsScreenWidth(), ImeEnvironment.getInstance().getAbsScreenHeight(), 480F, 800F);
        minTextSize = 0.8F * scale;
    }
}
