/*
 * Draws a rectangular area: first its background from the area's style, then each child key, and
 * after each key a filler block drawn from a page style just past that key. setDisplay must run
 * before drawCanvas. It sizes the float and pixel bounds from the controller's area data and
 * caches the controller and its style holder. The background uses the holder's normal style and
 * falls back to the controller's style. Fillers use the holder's disabled style when one exists.
 * Tinting with the skin colour happens once per drawer for the background and once for the
 * fillers, each guarded by its own flag.
 */
package com.iflytek.inputmethod.newui.view.draw.impl;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.iflytek.animation.PaintCreator;
import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.data.StyleSet;
import com.iflytek.inputmethod.newui.view.display.KeyDisplay;
import com.iflytek.inputmethod.newui.view.display.api.AreaController;
import com.iflytek.inputmethod.newui.view.draw.DrawHelper;
import com.iflytek.inputmethod.newui.view.draw.interfaces.DrawHandler;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.setting.Settings2;

import java.util.ArrayList;

/**
 * 默认的窗口控件绘制类
 */
public class AreaDrawer implements DrawHandler {
    /**
     * Style source taken from the controller in setDisplay. When it is null, or has no normal
     * style, the background uses the controller's own style.
     */
    protected StyleSet styleHolder;
    /**
     * Set by setDisplay. drawCanvas and drawItems use it without a null check, so setDisplay must
     * be called before any drawing.
     */
    protected AreaController display;
    /**
     * Becomes true the first time the background style is tinted, so the skin colour is applied
     * once rather than on every frame.
     */
    protected boolean styleApplied;
    protected Rect pixelBounds = new Rect();// 用于绘制的四至边距
    /**
     * Float bounds with the origin at 0,0, used for the rounded fill and stroke. pixelBounds is
     * its rounded integer form, used for drawables.
     */
    protected RectF floatBounds = new RectF();
    /**
     * One-time tint guard for the filler style used in drawItem.
     */
    protected boolean itemStyleApplied;

    /**
     * Reads the keyboard alpha once per frame and passes it to the background fill and to item
     * drawing. The stroke is drawn without it.
     */
    @Override
    public void drawCanvas(Canvas canvas) {
        // 获取透明度
        int alpha = Settings2.getKeyboardAlphaValue();

        // 绘制背景
        StyleData style = null;
        if (styleHolder != null) {
            style = styleHolder.getNormalStyle();
        }
        if (null == style) {
            style = display.getStyle();
        }
        if (style != null) {
            // 根据圆角绘制区域
            Paint paint = PaintCreator.obtainAntiAliasPaint();
            // Only the first two entries of the radii array are used, as the x and y radius. A
            // null array gives square corners (0,0). For example, {8, 8, ...} gives rx = 8 and ry
            // = 8.
            float rx = 0, ry = 0;
            float[] corner = style.getCornerRadii();
            if (corner != null) {
                rx = corner[0];
                ry = corner[1];
            }
            // Only the first style seen by this drawer is tinted. Later frames skip the tint.
            if (!styleApplied) {
                styleApplied = true;
                DrawHelper.tintStyleBackground(style, SkinUtils.getSkinColor());
            }
            // A drawable takes precedence. The fill colour is used only when drawDrawableInRect
            // returns false. The stroke is drawn in either case.
            if (!DrawHelper.drawDrawableInRect(canvas, style.getDrawable(), pixelBounds, alpha)) {
                DrawHelper.drawFillRoundRect(canvas, paint, style.getFillColor(), floatBounds, rx, ry, alpha);
            }
            DrawHelper.drawStrokeRoundRect(canvas, paint, style.getStroke(), floatBounds, rx, ry);
        }
        // 分别绘制里面的每一个控件
        drawItems(canvas, alpha);
    }

    /**
     * 绘制所有按键
     */
    protected void drawItems(Canvas canvas, int alpha) {
        // pageIndex starts at getRows() and runs up to getPageCount(), exclusive, as a flat index
        // into the page list. The outer loop runs getColumns() times, and the inner loop runs
        // getPageIndex(i) times. Example: rows 0, page count 5, 2 columns, 3 per column. Column 0
        // draws keys 0 to 2, and column 1 draws keys 3 and 4, then stops.
        int pageIndex = display.getRows();
        int endIndex = display.getPageCount();
        ArrayList<KeyDisplay> pageList = display.getPageList();
        for (int i = 0; i < display.getColumns(); i++) {
            if (pageIndex >= endIndex) {
                break;
            }
            StyleData style = display.getStyleData();
            ElementBounds pageLayout = display.getLayoutData();
            for (int j = 0; j < display.getPageIndex(i); j++) {
                if (pageIndex >= endIndex) break;// 超出范围的先不绘制
                KeyDisplay key = pageList.get(pageIndex);
                key.draw(canvas);
                // 绘制其四周空白区域
                ElementBounds area = key.getAreaData();
                Rect margin = area.getMargin();
                // Horizontal layouts place the filler at the key's x plus its width plus its right
                // margin. All other layouts place it at the key's y plus its height plus its
                // bottom margin. For example, x 40, width 60 and right margin 4 give 104.
                switch (display.getLayoutType()) {
                    case HORIZONTAL:
                        int extra = margin != null ? margin.right : 0;
                        float dx = area.getX();
                        drawItem(canvas, style, pageLayout, dx + area.getWidth() + extra, AreaData.LayoutType.HORIZONTAL, alpha);
                        break;
                    case VERTICAL:
                    default:
                        extra = margin != null ? margin.bottom : 0;
                        dx = area.getY();
                        drawItem(canvas, style, pageLayout, dx + area.getHeight() + extra, AreaData.LayoutType.VERTICAL, alpha);
                        break;
                }
                // The index advances only after drawing, so it stays in step with the key just
                // drawn.
                pageIndex++;
            }
        }
    }

    /**
     * Draws one filler block whose main-axis start is dy. The cross-axis start is the area's top
     * or left padding, and the size is pageLayout's size, shrunk by pageLayout's margin on each
     * side. Nothing is drawn if the style or pageLayout is null. Horizontal example: dy 104, width
     * 10, height 50, padding.top 6, all margins 1. The block is left 105, top 7, right 113, bottom
     * 55.
     */
    protected final void drawItem(Canvas canvas, StyleData style, ElementBounds pageLayout, float dy, AreaData.LayoutType layoutType, int alpha) {
        // A disabled style on the holder overrides the style argument for every filler.
        if (styleHolder != null) {
            if (styleHolder.getDisabledStyle() != null) {
                style = styleHolder.getDisabledStyle();
            }
        }
        if (null == style || null == pageLayout) {
            return;
        }
        int width = (int) pageLayout.getWidth();
        int height = (int) pageLayout.getHeight();
        // Always 0, so the sums below reduce to dy and the padding.
        final int dx = 0;
        Rect padding = display.getAreaData().getPadding();
        int left, right, top, bottom;
        switch (layoutType) {
            case HORIZONTAL:
                left = dx + (int) dy;
                right = dx + width + (int) dy;
                top = dx + (padding != null ? padding.top : 0);
                bottom = top + height;
                break;
            case VERTICAL:
            default:
                left = dx + (padding != null ? padding.left : 0);
                right = left + width;
                top = dx + (int) dy;
                bottom = dx + (int) dy + height;
                break;
        }
        Rect margin = pageLayout.getMargin();
        if (margin != null) {
            left += margin.left;
            top += margin.top;
            right -= margin.right;
            bottom -= margin.bottom;
        }
        // 根据圆角绘制区域
        if (!itemStyleApplied) {
            itemStyleApplied = true;
            DrawHelper.tintStyleBackground(style, SkinUtils.getSkinColor());
        }
        // As in drawCanvas, a drawable wins. Otherwise the rounded fill uses a fresh RectF, and no
        // stroke is drawn for fillers.
        if (!DrawHelper.drawDrawableAt(canvas, style.getDrawable(), left, top, right, bottom, alpha)) {
            Paint paint = PaintCreator.obtainAntiAliasPaint();
            float rx = 0, ry = 0;
            float[] corner = style.getCornerRadii();
            if (corner != null) {
                rx = corner[0];
                ry = corner[1];
            }
            DrawHelper.drawFillRoundRect(canvas, paint, style.getFillColor(), new RectF(left, top, right, bottom), rx, ry, alpha);
        }
    }

    /**
     * Bounds always start at the origin; only the element's width and height are used. round()
     * gives the integer rect. For example, width 100.6 and height 40.4 give pixelBounds
     * 0,0,101,40.
     */
    @Override
    public final void setData(ElementBounds data) {
        floatBounds.left = 0;
        floatBounds.top = 0;
        floatBounds.right = floatBounds.left + data.getWidth();
        floatBounds.bottom = floatBounds.top + data.getHeight();
        floatBounds.round(pixelBounds);
    }

    /**
     * setData runs first, then the controller is stored. styleHolder is re-read from the
     * controller, replacing any earlier holder.
     */
    @Override
    public final void setDisplay(AreaController areaController) {
        setData(areaController.getAreaData());
        this.display = areaController;
        this.styleHolder = display.getAreaInfo();
    }
}
