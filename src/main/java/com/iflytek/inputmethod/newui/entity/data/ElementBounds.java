/*
 * Holds an element's position, size, margin and padding as spec strings and resolves them into
 * numbers against a parent space. Callers set the specs and the margin and padding value arrays,
 * then call applyMargin before resolveWidth and resolveHeight, because those subtract the resolved
 * margin from percentage sizes; applyPadding can then use the resolved size, which is the order
 * KeyboardLayout uses. The resolved x, y, width and height feed getBoundsF, and leftBase and
 * topBase are added to x and y by the edge getters. Every parse goes through SkinUtils with the
 * dirty flag, and the scaled overloads also pass a scale factor.
 */
package com.iflytek.inputmethod.newui.entity.data;

import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

public final class ElementBounds implements Cloneable
{
    /**
     * Resolved offset, written by resolveX or setX; getRightEdge adds leftBase to it.
     */
    private float x;
    private float y;
    private float width;
    private float height;
    /**
     * Base offsets that getRightEdge and getBottomEdge add to x and y; they are set only from
     * outside this class.
     */
    private float leftBase;
    private float topBase;
    /**
     * Filled only from widthExpr and heightExpr during resolveWidth and resolveHeight, separately
     * from width and height.
     */
    private float widthBase;
    private float heightBase;
    
    /**
     * A null spec makes resolveX or resolveY return false and leave the value unchanged; a null or
     * empty width or height spec does the same in resolveWidth and resolveHeight.
     */
    private String xSpec;
    private String ySpec;
    private String widthSpec;
    private String heightSpec;
    private String widthExpr;
    private String heightExpr;
    
    // index0 is left, index1 is top, index2 is right, index3 is bottom
    private String[] paddingValues;
    // index0 is left, index1 is top, index2 is right, index3 is bottom
    private String[] marginValues;
    /**
     * Created lazily by applyPadding and applyMargin only when the value array has exactly four
     * entries; otherwise they keep their previous value, which may be null or a Rect given to
     * setMargin.
     */
    private Rect padding;
    private Rect margin;
    
    private int align;
    private int gravity;
    private String tag;
    
    /**
     * Starts true, is set again by markDirty, and is forwarded to every SkinUtils parse call in
     * this class.
     */
    private boolean dirty = true;
    
    /**
     * Cached rectangle that getBoundsF reuses, so one instance is kept per object.
     */
    private RectF bounds;
    
    
    public float getLeftBase()
    {
        return leftBase;
    }
    
    
    public float getTopBase()
    {
        return topBase;
    }
    
    
    public void setLeftBase(float leftBase)
    {
        this.leftBase = leftBase;
    }
    
    
    public void setTopBase(float topBase)
    {
        this.topBase = topBase;
    }
    
    
    public float getWidthBase()
    {
        return widthBase;
    }
    
    
    public float getHeightBase()
    {
        return heightBase;
    }
    
    
    public void setWidth(float width)
    {
        this.width = width;
    }
    
    
    public void setHeight(float height)
    {
        this.height = height;
    }
    
    
    public void setX(float x)
    {
        this.x = x;
    }
    
    
    public void setY(float y)
    {
        this.y = y;
    }
    
    
    public void setPaddingValues(String[] paddingValues)
    {
        this.paddingValues = paddingValues;
    }
    
    
    public void setMarginValues(String[] marginValues)
    {
        this.marginValues = marginValues;
    }
    
    
    public void setMargin(Rect margin)
    {
        this.margin = margin;
    }
    
    
    public void setAlign(int align)
    {
        this.align = align;
    }
    
    
    public void setGravity(int gravity)
    {
        this.gravity = gravity;
    }
    
    
    public void setXSpec(String xSpec)
    {
        this.xSpec = xSpec;
    }
    
    
    public void setYSpec(String ySpec)
    {
        this.ySpec = ySpec;
    }
    
    
    public void setWidthSpec(String widthSpec)
    {
        this.widthSpec = widthSpec;
    }
    
    
    public void setHeightSpec(String heightSpec)
    {
        this.heightSpec = heightSpec;
    }
    
    
    public void setWidthExpr(String widthExpr)
    {
        this.widthExpr = widthExpr;
    }
    
    
    public void setHeightExpr(String heightExpr)
    {
        this.heightExpr = heightExpr;
    }
    
    
    public void markDirty()
    {
        dirty = true;
    }
    
    
    public void setTag(String tag)
    {
        this.tag = tag;
    }
    
    
    public Rect getMargin()
    {
        return margin;
    }
    
    
    public Rect getPadding()
    {
        return padding;
    }
    
    
    public float getWidth()
    {
        return width;
    }
    
    
    public float getHeight()
    {
        return height;
    }
    
    
    public float getX()
    {
        return x;
    }
    
    
    public float getY()
    {
        return y;
    }
    
    
    /**
     * Returns the same RectF on every call, refreshed from the current fields, so a caller that
     * keeps it sees later changes; e.g. x=10, y=5, width=100, height=40 gives (10, 5, 110, 45).
     */
    public RectF getBoundsF()
    {
        if (bounds == null)
        {
            bounds = new RectF();
        }
        bounds.left = x;
        bounds.top = y;
        bounds.right = x + width;
        bounds.bottom = y + height;
        return bounds;
    }
    
    
    /**
     * Sums leftBase and x without adding the width; e.g. leftBase 20 and x 5 give 25.
     */
    public float getRightEdge()
    {
        return leftBase + x;
    }
    
    
    public float getBottomEdge()
    {
        return topBase + y;
    }
    
    
    /**
     * Returns true only when xSpec is set and the parsed value is non-negative; a negative result
     * is still stored in x.
     */
    public boolean resolveX(float spaceWidth)
    {
        boolean isValid = false;
        if (xSpec != null)
        {
            x = SkinUtils.parseDimension(xSpec, spaceWidth, dirty);
            if (x >= 0)
            {
                isValid = true;
            }
        }
        return isValid;
    }
    
    
    public boolean resolveY(float spaceHeight)
    {
        boolean isValid = false;
        if (ySpec != null)
        {
            y = SkinUtils.parseDimension(ySpec, spaceHeight, dirty);
            if (y >= 0)
            {
                isValid = true;
            }
        }
        return isValid;
    }
    
    
    /**
     * widthExpr updates widthBase first, whatever widthSpec holds. A spec containing "%" is parsed
     * against maxWidth and then reduced by the left and right margin, e.g. 300 parsed with margins
     * 10 and 20 gives 270. Any other spec is read as a plain integer, so maxWidth and margin do
     * not affect it. An empty spec leaves width untouched and returns false, which callers use to
     * fall back to the full space.
     */
    public boolean resolveWidth(float maxWidth)
    {
        boolean isValid;
        if (widthExpr != null)
        {
            widthBase = SkinUtils.parseDimension(widthExpr, maxWidth, dirty);
        }
        if (TextUtils.isEmpty(widthSpec))
        {
            isValid = false;
        }
        else
        {
            if (widthSpec.contains("%"))
            {
                width = SkinUtils.parseDimension(widthSpec, maxWidth, dirty);
                if (margin != null)
                {
                    width -= margin.left + margin.right;
                }
            }
            else
            {
                width = SkinUtils.parseInt(widthSpec);
            }
            isValid = width >= 0;
        }
        return isValid;
    }
    
    
    /**
     * Same as resolveWidth(float), except that widthExpr is parsed with the scale and plain
     * integer specs are multiplied by it: "40" at scale 1.5 gives 60. Percentage specs ignore the
     * scale.
     */
    public boolean resolveWidth(float maxWidth, float scale)
    {
        boolean isValid;
        if (widthExpr != null)
        {
            widthBase = SkinUtils.parseDimension(widthExpr, maxWidth, scale, dirty);
        }
        if (TextUtils.isEmpty(widthSpec))
        {
            isValid = false;
        }
        else
        {
            if (widthSpec.contains("%"))
            {
                width = SkinUtils.parseDimension(widthSpec, maxWidth, dirty);
                if (margin != null)
                {
                    width -= margin.left + margin.right;
                }
            }
            else
            {
                width = SkinUtils.parseInt(widthSpec) * scale;
            }
            isValid = width >= 0;
        }
        return isValid;
    }
    
    
    /**
     * Mirrors resolveWidth(float), using maxHeight and the top and bottom margin.
     */
    public boolean resolveHeight(float maxHeight)
    {
        boolean isValid;
        if (heightExpr != null)
        {
            heightBase = SkinUtils.parseDimension(heightExpr, maxHeight, dirty);
        }
        if (TextUtils.isEmpty(heightSpec))
        {
            isValid = false;
        }
        else
        {
            if (heightSpec.contains("%"))
            {
                height = SkinUtils.parseDimension(heightSpec, maxHeight, dirty);
                if (margin != null)
                {
                    height -= margin.top + margin.bottom;
                }
            }
            else
            {
                height = SkinUtils.parseInt(heightSpec);
            }
            isValid = height >= 0;
        }
        return isValid;
    }
    
    
    /**
     * Mirrors resolveWidth(float, float): plain integer height specs are scaled, and percentage
     * specs are reduced by the vertical margin without scaling.
     */
    public boolean resolveHeight(float maxHeight, float scale)
    {
        boolean isValid;
        if (heightExpr != null)
        {
            heightBase = SkinUtils.parseDimension(heightExpr, maxHeight, scale, dirty);
        }
        if (TextUtils.isEmpty(heightSpec))
        {
            isValid = false;
        }
        else
        {
            if (heightSpec.contains("%"))
            {
                height = SkinUtils.parseDimension(heightSpec, maxHeight, dirty);
                if (margin != null)
                {
                    height -= margin.top + margin.bottom;
                }
            }
            else
            {
                height = SkinUtils.parseInt(heightSpec) * scale;
            }
            isValid = height >= 0;
        }
        return isValid;
    }
    
    
    /**
     * Expects four entries ordered left, top, right, bottom. Left and right resolve against
     * parentWidth, and top and bottom against parentHeight. Any other array length leaves padding
     * as it was; an existing Rect is overwritten in place.
     */
    public void applyPadding(float parentWidth, float parentHeight)
    {
        if (paddingValues != null && paddingValues.length == 4)
        {
            if (padding == null)
            {
                padding = new Rect();
            }
            padding.left = SkinUtils.parseIntDimension(paddingValues[0], parentWidth, dirty);
            padding.right = SkinUtils.parseIntDimension(paddingValues[2], parentWidth, dirty);
            padding.top = SkinUtils.parseIntDimension(paddingValues[1], parentHeight, dirty);
            padding.bottom = SkinUtils.parseIntDimension(paddingValues[3], parentHeight, dirty);
        }
    }
    
    
    /**
     * Horizontal sides use paddingBaseX and scaleX, and vertical sides use paddingBaseY and
     * scaleY.
     */
    public void applyPadding(float paddingBaseX, float paddingBaseY, float scaleX, float scaleY)
    {
        if (paddingValues != null && paddingValues.length == 4)
        {
            if (padding == null)
            {
                padding = new Rect();
            }
            padding.left = SkinUtils.parseIntDimension(paddingValues[0], paddingBaseX, scaleX, dirty);
            padding.right = SkinUtils.parseIntDimension(paddingValues[2], paddingBaseX, scaleX, dirty);
            padding.top = SkinUtils.parseIntDimension(paddingValues[1], paddingBaseY, scaleY, dirty);
            padding.bottom = SkinUtils.parseIntDimension(paddingValues[3], paddingBaseY, scaleY, dirty);
        }
    }
    
    
    /**
     * Resolves margins the same way as applyPadding. Call it before resolveWidth or resolveHeight,
     * or percentage sizes are not reduced by the new margin.
     */
    public void applyMargin(float marginBaseX, float marginBaseY)
    {
        if (marginValues != null && marginValues.length == 4)
        {
            if (margin == null)
            {
                margin = new Rect();
            }
            margin.left = SkinUtils.parseIntDimension(marginValues[0], marginBaseX, dirty);
            margin.right = SkinUtils.parseIntDimension(marginValues[2], marginBaseX, dirty);
            margin.top = SkinUtils.parseIntDimension(marginValues[1], marginBaseY, dirty);
            margin.bottom = SkinUtils.parseIntDimension(marginValues[3], marginBaseY, dirty);
        }
    }
    
    
    /**
     * Scaled variant: horizontal sides use scaleX and vertical sides use scaleY.
     */
    public void applyMargin(float marginBaseX, float marginBaseY, float scaleX, float scaleY)
    {
        if (marginValues != null && marginValues.length == 4)
        {
            if (margin == null)
            {
                margin = new Rect();
            }
            margin.left = SkinUtils.parseIntDimension(marginValues[0], marginBaseX, scaleX, dirty);
            margin.right = SkinUtils.parseIntDimension(marginValues[2], marginBaseX, scaleX, dirty);
            margin.top = SkinUtils.parseIntDimension(marginValues[1], marginBaseY, scaleY, dirty);
            margin.bottom = SkinUtils.parseIntDimension(marginValues[3], marginBaseY, scaleY, dirty);
        }
    }
    
    
    public int getAlign()
    {
        return align;
    }
    
    
    public int getGravity()
    {
        return gravity;
    }
    
    
    /**
     * super.clone copies every field shallowly; padding and margin then get new Rects, so changing
     * the copy's insets leaves the original alone. The spec arrays and the cached RectF stay
     * shared with the original. Returns null only if clone throws.
     */
    public ElementBounds deepCopy()
    {
        ElementBounds newObj = null;
        try
        {
            newObj = (ElementBounds) super.clone();
            if (newObj != null)
            {
                if (padding != null)
                {
                    newObj.padding = new Rect(padding);
                }
                if (margin != null)
                {
                    newObj.margin = new Rect(margin);
                }
            }
        }
        catch (CloneNotSupportedException ignored)
        {
        }
        return newObj;
    }
    
    
    /**
     * Delegates to deepCopy, so cloned bounds get their own padding and margin Rects.
     */
    @Override
    public Object clone()
    {
        return deepCopy();
    }

    /** applyMargin with scales (the name the layout areas call). */
    public void applyMarginScaled(float marginBaseX, float marginBaseY, float scaleX, float scaleY)
    {
        applyMargin(marginBaseX, marginBaseY, scaleX, scaleY);
    }

    /** applyPadding with scales (the name the layout areas call). */
    public void applyPaddingScaled(float paddingBaseX, float paddingBaseY, float scaleX, float scaleY)
    {
        applyPadding(paddingBaseX, paddingBaseY, scaleX, scaleY);
    }

    public boolean resolveWidthScaled(float maxWidth, float scale)
    {
        return resolveWidth(maxWidth, scale);
    }

    public boolean resolveHeightScaled(float maxHeight, float scale)
    {
        return resolveHeight(maxHeight, scale);
    }

    /** PAGE_SIZE columns (kept as the gravity). */
    public int getColumnCount()
    {
        return gravity;
    }

    /** PAGE_SIZE rows (kept as the align). */
    public int getRowCount()
    {
        return align;
    }

    public Rect getInset()
    {
        return getPadding();
    }

    /** Absolute left: the left base plus x. */
    public float getLeft()
    {
        return getRightEdge();
    }
}
