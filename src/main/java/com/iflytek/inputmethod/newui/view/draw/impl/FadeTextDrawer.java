/*
 * Draws one line of text inside a host width. Text too wide to fit is scrolled around the cursor,
 * and its clipped edges are faded. draw measures the text plus padding, a fixed 10-pixel allowance
 * and the subclass extra width, and lets the subclass paint its content. It then picks one of
 * three placements: from the left with a right fade, end-aligned with a left fade, or centred on
 * the cursor with both fades. Fades are painted with a DST_OUT gradient paint, positioned by a
 * shared matrix, inside saved layers that are restored afterwards. applyStyle sets the colours,
 * text size, base style and the area whose padding offsets everything. getSize and setBounds size
 * the hit rectangle used by isHit and onTouchEvent.
 */
package com.iflytek.inputmethod.newui.view.draw.impl;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.iflytek.animation.PaintCreator;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.PanelData;
import com.iflytek.inputmethod.newui.entity.data.StateStyles;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlHost;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.newui.view.skin.SymbolDataProvider;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.Settings2;

/**
 * 淡入淡出的文字绘制
 */
public abstract class FadeTextDrawer {
    /**
     * Supplies the text, cursor position and host width. draw returns early when it is null, but
     * getTextWidth uses it without a check.
     */
    protected ControlHost textSource;
    /**
     * Fade paint. With DST_OUT, the gradient's alpha removes that much of what is already in the
     * layer: opaque black erases fully and transparent leaves it. Text is drawn with a separate
     * font paint.
     */
    protected Paint paint = new Paint();
    /**
     * Starts as half the screen width but is reset in each draw to half the host width. It is the
     * cursor threshold that selects the placement.
     */
    private int halfWidth;
    /**
     * Unit-length vertical gradient from opaque to transparent black between y 0 and 1. The matrix
     * turns it into a 25-pixel horizontal fade.
     */
    protected LinearGradient fadeGradient = new LinearGradient(0, 0,
            0, 1, 0xFF000000, 0x00000000, Shader.TileMode.CLAMP);
    /**
     * Reused for every fade, so drawing allocates no matrix.
     */
    protected Matrix matrix = new Matrix();

    /**
     * Set by applyStyle. draw and getTextWidth paint text with textColor.
     */
    protected int textColor, backgroundColor, borderColor;
    protected int textSize;
    protected StyleData styleData;//样式数据

    /**
     * Filled and returned by reference from getSize, so callers share one array. size[1] also sets
     * the bottom of the fade layer in draw.
     */
    private int[] size;
    /**
     * Hit rectangle set by setBounds and tested by isHit and onTouchEvent. It starts empty, so
     * nothing hits until it is set.
     */
    protected RectF bounds;

    /**
     * True from an ACTION_DOWN inside bounds until ACTION_UP or ACTION_CANCEL.
     */
    protected boolean pressed;//按下状态
    protected boolean enabled;
    /**
     * Area from the last panel data applied. Its padding offsets the text and fades, and null
     * means zero padding everywhere.
     */
    private ElementBounds areaLayout;

    /**
     * @param source 文字数据源
     */
    public FadeTextDrawer(ControlHost source) {
        // The shader and transfer mode are set once. Each fade only changes the gradient's local
        // matrix.
        paint.setShader(fadeGradient);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        textSource = source;
        halfWidth = (int) (ImeEnvironment.getInstance().getScreenWidth() * 0.5f);
        size = new int[]{0, 0};
        bounds = new RectF();
    }

    /**
     * Half-open test: the left and top edges count as inside, the right and bottom edges do not,
     * and null bounds gives false. With bounds 0,0,100,40, the point (0,0) is inside and (100,10)
     * is not.
     */
    protected static boolean containsPoint(RectF bounds, float x, float y) {
        boolean result = false;
        if (bounds != null) {
            float left = bounds.left;
            float top = bounds.top;
            float right = bounds.right;
            float bottom = bounds.bottom;
            result = ((x >= left) && (x < right) && (y >= top) && (y < bottom));
        }
        return result;
    }

    /**
     * 通知数据改变
     */
    public void onIndexChanged(int index) {
    }

    /**
     * 绘制
     */
    public void draw(Canvas canvas) {
        if (textSource == null) {
            return;
        }
        String string = textSource.getText();
        if (string == null || string.length() == 0) {
            return;
        }
        // A new font paint with the keyboard font is built on each draw. Its colour and size come
        // from applyStyle.
        Paint paint = PaintCreator.createFontPaint(Settings2.getKeyFontsName());
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        int length = string.length();
        int paddingLeft = 0;
        if (areaLayout != null) {
            Rect padding = areaLayout.getPadding();
            if (padding != null) {
                paddingLeft = padding.left;
            }
        }
        int paddingRight = 0;
        if (areaLayout != null) {
            Rect padding = areaLayout.getPadding();
            if (padding != null) {
                paddingRight = padding.right;
            }
        }
        // The needed width is left and right padding, plus 10, plus the measured text, plus the
        // extra width. The 10 pairs with the 5-pixel start inset used below. For example, padding
        // 8 and 8 with text 200 and extra 0 gives 226.
        int measureWidth = paddingLeft + paddingRight + 10 + (int) paint.measureText(string, 0, length) + getExtraWidth();
        int width = textSource.getWidth();
        halfWidth = (int) (width * 0.5f);
        // The content is given the smaller of the host width and the needed width, so it never
        // exceeds the host.
        drawContent(canvas, Math.min(width, measureWidth));

        // Only text wider than the host scrolls and fades. Fitting text is drawn at padding.left +
        // 5.
        if (measureWidth > width) {
            int left = 0;
            if (areaLayout != null) {
                Rect padding = areaLayout.getPadding();
                if (padding != null) {
                    left = padding.left;
                }
            }

            int right = 0;
            if (areaLayout != null) {
                Rect padding = areaLayout.getPadding();
                if (padding != null) {
                    right = padding.right;
                }
            }

            // Right edge of the visible text, inside the right padding and the extra width. The
            // right-hand fade ends here.
            int layoutRight = width - right - getExtraWidth();
            int layoutTop = 0;
            if (areaLayout != null) {
                Rect padding = areaLayout.getPadding();
                if (padding != null) {
                    layoutTop = padding.top;
                }
            }

            // size[1] starts at 0, so getSize must have set a height before draw for the layer to
            // cover the text.
            int layoutBottom = size[1];
            if (areaLayout != null) {
                Rect padding = areaLayout.getPadding();
                if (padding != null) {
                    layoutBottom -= padding.bottom;
                }
            }

            // The cursor is clamped to 0..length so both substring measurements stay valid. For
            // example, length 12 with cursor 15 becomes 12.
            int cursorPos = textSource.getCursorPosition();
            if (cursorPos < 0) {
                cursorPos = 0;
            } else if (cursorPos > length) {
                cursorPos = length;
            }
            int cursorPosX = (int) paint.measureText(string, 0, cursorPos);
            int cursorPosRX = (int) paint.measureText(string, cursorPos, length);
            // Saved before any branch pushes a layer, so the final restoreToCount pops every layer
            // a branch added, including the branch that saves two.
            final int layerCounter = canvas.getSaveCount();
            int x1 = 0;
            if (areaLayout != null) {
                Rect padding = areaLayout.getPadding();
                if (padding != null) {
                    x1 = padding.left;
                }
            }
            // Cursor in the left half: the text starts at the left inset and only the right edge
            // fades. Example: host 300 gives halfWidth 150; padding.left 8 plus prefix 100 plus 5
            // is 113, which is at most 150, so this branch is taken.
            if (x1 + cursorPosX + 5 <= halfWidth) {
                canvas.saveLayer(left, layoutTop, layoutRight, layoutBottom, null, 4);
                int x = 5;
                if (areaLayout != null) {
                    Rect padding = areaLayout.getPadding();
                    if (padding != null) {
                        x += padding.left;
                    }
                }
                drawText(canvas, paint, string, x);

                // Scaling stretches the gradient to 25 pixels, and the 90° turn lays it along x
                // pointing left. The translation puts its opaque end at layoutRight. The text is
                // fully erased at layoutRight and untouched 25 pixels to the left.
                matrix.setScale(1, 25);
                matrix.postRotate(90);
                matrix.postTranslate(layoutRight, layoutTop);
                fadeGradient.setLocalMatrix(matrix);
                canvas.drawRect(layoutRight - 25, layoutTop, layoutRight, layoutBottom, this.paint);
            } else {
                int paddingRight2 = 0;
                if (areaLayout != null) {
                    Rect padding = areaLayout.getPadding();
                    if (padding != null) {
                        paddingRight2 = padding.right;
                    }
                }
                // The text after the cursor fits in the right half: the text is shifted so its end
                // meets the right inset, and only the left edge fades.
                if (paddingRight2 + cursorPosRX + 5 <= width - halfWidth) {
                    canvas.saveLayer(left, layoutTop, layoutRight, layoutBottom, null, 4);
                    // Negative here, so the text moves left. For example, host 300, needed width
                    // 400 and padding.left 8 give x = -100 + 13 = -87.
                    int offsetY = width - measureWidth;
                    int x2 = 5;
                    if (areaLayout != null) {
                        Rect padding = areaLayout.getPadding();
                        if (padding != null) {
                            x2 += padding.left;
                        }
                    }
                    drawText(canvas, paint, string, offsetY + x2);

                    matrix.setScale(1, 25);
                    // The -90° turn makes the gradient run rightward from left, erasing fully at
                    // left and fading out by left + 25.
                    matrix.postRotate(-90);
                    matrix.postTranslate(left, layoutTop);
                    fadeGradient.setLocalMatrix(matrix);
                    canvas.drawRect(left, layoutTop, left + 25, layoutBottom, this.paint);
                } else {
                    canvas.saveLayer(left, layoutTop, layoutRight, layoutBottom, null, 4);
                    canvas.saveLayer(left, layoutTop, layoutRight, layoutBottom, null, 4);
                    // Puts the cursor's x at the host centre; padding is not added in this case.
                    // Both edges then fade into the same layer stack.
                    drawText(canvas, paint, string, halfWidth - cursorPosX);

                    matrix.setScale(1, 25);
                    matrix.postRotate(-90);
                    matrix.postTranslate(left, layoutTop);
                    fadeGradient.setLocalMatrix(matrix);
                    canvas.drawRect(left, layoutTop, left + 25, layoutBottom, this.paint);

                    matrix.setScale(1, 25);
                    matrix.postRotate(90);
                    matrix.postTranslate(layoutRight, layoutTop);
                    fadeGradient.setLocalMatrix(matrix);
                    canvas.drawRect(layoutRight - 25, layoutTop, layoutRight, layoutBottom, this.paint);
                }
            }
            // Pops the layers pushed above, compositing the faded text onto the canvas.
            canvas.restoreToCount(layerCounter);
        } else {
            int x = 5;
            if (areaLayout != null) {
                Rect padding = areaLayout.getPadding();
                if (padding != null) {
                    x += padding.left;
                }
            }
            drawText(canvas, paint, string, x);
        }
    }

    /**
     * Extra width reserved by the subclass. It is added to the measured width and subtracted from
     * the visible right edge.
     */
    protected abstract int getExtraWidth();

    /**
     * Added to the computed height in getSize when the area gives no height.
     */
    protected abstract int getExtraHeight();

    /**
     * Multiplies the font line height in getSize.
     */
    protected abstract int getLineCount();

    /**
     * Called once per draw before the text, with the width capped at the host width.
     */
    protected abstract void drawContent(Canvas canvas, int width);

    /**
     * Called once per draw with the chosen x. When the text overflows, it draws inside the fade
     * layer.
     */
    protected abstract void drawText(Canvas canvas, Paint paint, String text, int x);

    /**
     * 应用数据样式
     */
    public void applyStyle(PanelData panelData) {
        // Null panel data leaves every field, including areaLayout, unchanged.
        if (panelData != null) {
            StyleData wrapper;

            // Style 1 supplies the text size and the text colour kept in backgroundColor, 2 the one
            // in textColor, and 3 the one in borderColor. A missing style keeps the previous value.
            StyleData tmpStyle = panelData.findStyle(1);
            if (tmpStyle != null) {
                backgroundColor = tmpStyle.getTextColor();
                textSize = tmpStyle.getTextSize();
            }

            // In single-hand mode the size is multiplied by the layout ratio and truncated; for
            // example, 40 × 0.8 gives 32. A non-positive ratio leaves the size as is.
            if (ImeEnvironment.getInstance().isSingleHandEnabled()) {
                float ratio = ImeEnvironment.getInstance().getInputLayoutRatio();
                if (ratio > 0.0f) {
                    textSize = (int) (textSize * ratio);
                }
            }

            wrapper = panelData.findStyle(2);
            if (wrapper != null) {
                textColor = wrapper.getTextColor();
            }

            wrapper = panelData.findStyle(3);
            if (wrapper != null) {
                borderColor = wrapper.getTextColor();
            }

            // Base style from the panel, replaced below by the skin's normal style when one
            // exists.
            styleData = panelData.getStyle();

            // 替换皮肤
            SymbolDataProvider provider = SkinManager.getInstance().getSymbolDataProvider();
            boolean isLand = false;
            if (ImeEnvironment.getInstance().isScreenLandscape()) {
                isLand = true;
            }
            // The skin layout for the current orientation overrides the three colours using each
            // state style's getColor. Any missing entry keeps the value already set from the
            // panel.
            if (provider != null && provider.getSkinLayout(isLand) != null) {
                StateStyles stateStyles = provider.getSkinLayout(isLand).getStateStyles(panelData.getLayer(), isLand);
                if (stateStyles != null) {
                    wrapper = stateStyles.getStyle(1);
                    if (wrapper != null) {
                        backgroundColor = wrapper.getColor();
                    }

                    wrapper = stateStyles.getStyle(2);
                    if (wrapper != null) {
                        textColor = wrapper.getColor();
                    }

                    wrapper = stateStyles.getStyle(3);
                    if (wrapper != null) {
                        borderColor = wrapper.getColor();
                    }

                    StyleData normalStyle = stateStyles.getNormalStyle();
                    if (normalStyle != null) {
                        styleData = normalStyle;
                    }
                }
            }

            // Set last, so later draws and sizing use this panel's padding.
            areaLayout = panelData.getArea();
        }
    }

    /**
     * Padding helpers for subclasses. Each returns 0 when no area is set or it has no padding
     * rect.
     */
    protected final int getPaddingLeft() {
        int paddingLeft = 0;
        if (areaLayout != null) {
            Rect padding = areaLayout.getPadding();
            if (padding != null) {
                paddingLeft = padding.left;
            }
        }
        return paddingLeft;
    }

    protected final int getPaddingRight() {
        int paddingRight = 0;
        if (areaLayout != null) {
            Rect padding = areaLayout.getPadding();
            if (padding != null) {
                paddingRight = padding.right;
            }
        }
        return paddingRight;
    }

    protected final int getPaddingTop() {
        int paddingTop = 0;
        if (areaLayout != null) {
            Rect padding = areaLayout.getPadding();
            if (padding != null) {
                paddingTop = padding.top;
            }
        }
        return paddingTop;
    }

    /**
     * 判断给定的坐标是否在绘制区域内
     *
     * @param x 给定的x轴坐标
     * @param y 给定的y轴坐标
     * @return TRUE表示给定的坐标在控制的区域内，否则表示不在区域内。
     */
    public final boolean isHit(float x, float y) {
        boolean result;
        // Uses the half-open test, so this is false until setBounds gives a non-empty rectangle.
        result = containsPoint(bounds, x, y);
        return result;
    }

    /**
     * 处理触摸事件，主要处理的是点中和释放两个动作
     *
     * @param event 触摸事件
     * @return TRUE表示已处理，否则表示不处理。
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Down returns whether it landed inside bounds. Up or cancel returns true only when a
        // press was active, and clears it. Other actions return the current pressed state.
        boolean result = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                if (containsPoint(bounds, x, y)) {//点击控件的区域
                    pressed = true;
                } else {
                    pressed = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressed) {
                    pressed = false;
                    return result;
                }
                return false;
            default:
                break;
        }
        result = pressed;
        return result;
    }

    /**
     * Returns the shared array. With text size 0 it returns the previous values untouched. The
     * width is the area width when positive, otherwise the host width. The height is the area
     * height when positive, otherwise computed from the font.
     */
    public final int[] getSize() {
        int[] result;
        if (getTextSize() == 0) {
            result = size;
        } else {
            int width = 0;
            int height = 0;

            int areaWidth = 0;
            int areaHeight = 0;
            if (areaLayout != null) {
                areaWidth = (int) areaLayout.getWidth();
                areaHeight = (int) areaLayout.getHeight();
            }
            width = areaWidth > 0 ? areaWidth : textSource.getWidth();
            height = areaHeight > 0 ? areaHeight : -1;

            if (height <= 0) {
                Paint paint = PaintCreator.createFontPaint(Settings2.getKeyFontsName());
                paint.setTextSize(getTextSize());
                Paint.FontMetricsInt mii = PaintCreator.getFontMetricsInt(paint);
                // One line's height is the font bottom minus top. Example: top -30 and bottom 8
                // give 38. With 2 lines, padding 4 and 4, and extra 0, the height is 76 + 8 = 84.
                int extraSpace = mii.bottom - mii.top;
                int fontHeight = extraSpace * getLineCount();
                int paddingT = 0;
                if (areaLayout != null) {
                    Rect padding = areaLayout.getPadding();
                    if (padding != null) {
                        paddingT = padding.top;
                    }
                }
                int paddingS = 0;
                if (areaLayout != null) {
                    Rect padding = areaLayout.getPadding();
                    if (padding != null) {
                        paddingS = padding.bottom;
                    }
                }
                height = fontHeight + paddingT + paddingS + getExtraHeight();
            }

            size[0] = width;
            size[1] = height;
            result = size;
        }
        return result;
    }

    /**
     * 重置控件，清除控件的状态
     */
    public void reset() {

    }

    /**
     * 设置控件绘制区域大小
     */
    protected void setBounds(float width, float height) {
        // The rectangle starts at the top-left padding and spans width × height. For example,
        // padding 8,4 with 200 × 40 gives 8,4,208,44.
        bounds.left = areaLayout != null && areaLayout.getPadding() != null ? areaLayout.getPadding().left : 0;
        bounds.top = areaLayout != null && areaLayout.getPadding() != null ? areaLayout.getPadding().top : 0;
        bounds.right = width + (areaLayout != null && areaLayout.getPadding() != null ? areaLayout.getPadding().left : 0);
        bounds.bottom = height + (areaLayout != null && areaLayout.getPadding() != null ? areaLayout.getPadding().top : 0);
    }

    /**
     * 释放控件绘制使用到的资源及其数据
     */
    public void release() {
    }

    protected float getTextSize() {
        return textSize;
    }

    /**
     * 返回当前未经换行形成的文字排版的宽度
     */
    public int getTextWidth() {
        // Same formula as draw's needed width, without capping at the host width. Null or empty
        // text gives 0 rather than padding plus 10.
        String string = textSource.getText();
        if (string == null || string.length() == 0) {
            return 0;
        }
        Paint paint = PaintCreator.createFontPaint(Settings2.getKeyFontsName());
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        int paddingLeft = 0;
        if (areaLayout != null) {
            Rect padding = areaLayout.getPadding();
            if (padding != null) {
                paddingLeft = padding.left;
            }
        }
        int paddingRight = 0;
        if (areaLayout != null) {
            Rect padding = areaLayout.getPadding();
            if (padding != null) {
                paddingRight = padding.right;
            }
        }
        int measureWidth = paddingLeft + paddingRight + 10 + (int) paint.measureText(string, 0, string.length());
        measureWidth += getExtraWidth();
        return measureWidth;
    }

    /**
     * Last height from getSize; it stays 0 until getSize runs with a non-zero text size.
     */
    protected final int getMeasuredHeight() {
        return size[1];
    }
}
