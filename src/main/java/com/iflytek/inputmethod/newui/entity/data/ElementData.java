/*
 * Base for the smallest displayable UI units. It holds bounds, text, state flags and a SparseArray
 * of StyleData keyed by state index, where key 1 is the default style. setStyles, mergeFrom,
 * applyText, setImage and setDefaultStyle shape that array. measure then sizes the element from
 * the default style's drawable or, failing that, its text, and writes the result back into area.
 * Whenever a default style exists, measure returns the shared static tmpSize, so the result must
 * be read or copied before any element measures again, and only from one thread.
 */
package com.iflytek.inputmethod.newui.entity.data;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.iflytek.animation.PaintCreator;
import com.iflytek.inputmethod.newui.entity.util.StyleLookup;
import com.iflytek.inputmethod.setting.Settings2;

/**
 * 界面元素的数据表象(抽象类)，"Element"表示最小的显示单元。
 * 
 * 
 */

public abstract class ElementData implements Cloneable
{
    /**
     * 区域大小。
     */
    protected ElementBounds area;
    /**
     * 字符。
     */
    protected String text;
    /**
     * 是否可编辑，能接受焦点, 能被选择等等。
     */
    protected boolean enabled = true;
    /**
     * 是否已经被选择中。
     */
    private boolean selected;
    /**
     * 图片。
     */
    protected SparseArray styles;

    /**
     * Font size chosen by the last text measurement, after the percentage, screen scaling and
     * shrink-to-fit; drawable measurement leaves it unchanged.
     */
    protected int textSize;

    protected int gravity;

    //--------------------
    //  总是被使用到，为节约资源用static对象临时复用，（非多线程用）
    //--------------------
    private static int[] tmpSize = new int[2];
    /**
     * Fills tmpSize with the space available for content. A reference of -1 keeps the content's
     * own size, 0 uses the area size minus padding, and any other value is that reference minus
     * padding; e.g. refWidth 100 with left and right padding of 5 gives 90. measure adds the
     * padding back afterwards.
     */
    private int[] computeOffset(int defaultWidth, int defaultHeight, int refWidth, int refHeight)
    {
        tmpSize[0] = 0;
        tmpSize[1] = 0;
        int xSpace = 0;
        int ySpace = 0;
        if (area.getPadding() != null)
        {
            xSpace = area.getPadding().left + area.getPadding().right;
            ySpace = area.getPadding().top + area.getPadding().bottom;
        }

        if (refWidth == -1)
            tmpSize[0] = defaultWidth;
        else if (refWidth == 0)
            tmpSize[0] = (int) (area.getWidth() - xSpace);
        else
            tmpSize[0] = refWidth - xSpace;

        if (refHeight == -1)
            tmpSize[1] = defaultHeight;
        else if (refHeight == 0)
            tmpSize[1] = (int) (area.getHeight() - ySpace);
        else
            tmpSize[1] = refHeight - ySpace;

        return tmpSize;
    }

    /**
     * 拷贝数据。
     *
     * @return ElementData ElementData。
     */
    public ElementData copy()
    {
        ElementData newData;
        try
        {
            // super.clone copies fields shallowly, so area and each non-null style are then
            // replaced by copies. Null style entries are left out of the copy, and the text string
            // is shared.
            newData = (ElementData) super.clone();
            if (newData != null)
            {
                if (area != null)
                    newData.area = this.area.deepCopy();
                if (styles != null)
                {
                    newData.styles = new SparseArray();
                    for (int i = 0; i < styles.size(); i++)
                        if (styles.valueAt(i) != null)
                        newData.styles.put(styles.keyAt(i), ((StyleData)styles.valueAt(i)).copy());
                }
            }
        }
        catch (CloneNotSupportedException oNotSupport)
        {
            newData = null;
        }

        return newData;
    }

    /**
     * 设置对其方式。
     *
     * @param gravity align。
     */
    public final void setGravity(int gravity)
    {
        this.gravity = gravity;
    }
    /**
     * 刷新样式。
     *
     * @param drawable Drawable。
     */
    public final void applyDrawable(Drawable drawable)
    {
       if (styles != null)
       {
          for (int i = 0; i < styles.size(); i++) {
              ((StyleData)styles.valueAt(i)).applyDrawable(drawable);
        }
       }
    }

    /**
     * 设置所有样式。
     *
     * @param data StyleData。
     */
    public final void setStyles(SparseArray data)
    {
        String path = null;
        // With exactly one existing style, copies of each incoming style receive that style's path
        // and are added to the existing array, and data must be non-null. Otherwise the given
        // array replaces the current one by reference, so later changes through either reference
        // affect both.
        if (styles != null && styles.size() == 1)
        {
            path = ((StyleData)styles.valueAt(0)).getPath();
            StyleData style;
            for (int i = 0; i < data.size(); i++)
            {
                int key = data.keyAt(i);
                style = ((StyleData)data.valueAt(i)).copy();
                style.setPath(path);
                styles.put(key, style);
            }
        }
        else
        {
            styles = data;
        }
    }

    /**
     * 默认样式。
     *
     * @param data StyleData。
     */
    public final void setDefaultStyle(StyleData data)
    {
        if (data != null)
        {
            if (styles == null)
                styles = new SparseArray();
            // Key 1 is the default-style key read by measure and getDefaultStyle.
            styles.put(1, data);
        }
    }
    /**
     * 合并样式。
     *
     * @param other 另一组样式。
     */
    public final void mergeFrom(ElementData other)
    {
        // Styles missing here are taken over as the same objects from other. Styles present on
        // both sides are copied before merging, so the existing StyleData is not changed in place.
        // other must be non-null.
        if (other.styles != null && other.styles.size() > 0)
        {
            if (styles == null)
                styles = new SparseArray();
            for (int i = 0; i < other.styles.size(); i++)
            {
                StyleData otherStyle = (StyleData) other.styles.valueAt(i);
                int key = other.styles.keyAt(i);
                StyleData style = (StyleData) styles.get(key);
                if (style == null)
                    styles.put(key, otherStyle);
                else
                {
                    StyleData dataNew = style.copy();
                    dataNew.mergeFrom(otherStyle);
                    styles.put(key, dataNew);
                }
            }
        }
    }

    /**
     * 设置区域
     *
     * @param area 区域
     */
    public final void setArea(ElementBounds area)
    {
        this.area = area;
    }

    /**
     * 设置字符串。
     *
     * @param text String
     */
    public final void setText(String text)
    {
        this.text = text;
    }

    /**
     * 设置是否能被选择、聚焦、编辑等等。
     *
     * @param enabled boolean
     */
    public final void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    /**
     * 计算显示区域。
     *
     * @param refWidth 参考宽度，-1 表示使用内容宽度，0 表示使用区域宽度。
     * @param refHeight 参考高度，-1 表示使用内容高度，0 表示使用区域高度。
     * @param bMulti 超出区域时是否缩小字号。
     * @param screenRatio 缩放比例，大于 0 时生效。
     * @param size 字号，0 表示使用默认样式的字号。
     * @param bPercentage 是否按设置中的百分比调整字号。
     * @return 宽高数组。
     */
    public final int[] measure(int refWidth, int refHeight, boolean bMulti, float screenRatio, int size, boolean bPercentage)
    {
        if (area == null)
            area = new ElementBounds();
        StyleData defaultStyle = this.styles != null ?
                StyleLookup.findStyle(styles, 1) : null;
        // An element without a default style returns its area size in a new array and leaves area
        // unchanged.
        int[] arr = defaultStyle == null ? new int[] { (int) area.getWidth(), (int) area.getHeight() } : null;
        if (arr == null)
        {
            Drawable normal = defaultStyle.getDrawable();
            if (normal != null)
            {
                int dw = normal.getIntrinsicWidth();
                int dh = normal.getIntrinsicHeight();
                // Multiplying an int by a float ratio truncates toward zero, e.g. 75 * 1.5 gives
                // 112.
                if (screenRatio > 0)
                {
                    dw *= screenRatio;
                    dh *= screenRatio;
                }
                arr = computeOffset(dw, dh, refWidth, refHeight);
                // When either side exceeds the available space, the drawable is scaled uniformly
                // to fit. Example: 200x100 at ratio 1.5 becomes 300x150; in a 240x200 space k =
                // min(0.8, 1.33) = 0.8, giving 240x120. With a reference of -1 the space equals
                // the drawable size, so that axis never shrinks.
                if (arr[0] < dw || arr[1] < dh)
                {
                    float k = Math.min((float)arr[0] / dw, (float)arr[1] / dh);
                    dw *= k;
                    dh *= k;
                }
                arr[0] = dw;
                arr[1] = dh;
            }
            else if (this.text != null)
            {
                // A size of 0 falls back to the default style's text size. The Settings2
                // percentage and then screenRatio are applied, each result truncated to int.
                if (size == 0)
                    size = defaultStyle.getTextSize();
                if (bPercentage)
                    size = (int) (size * Settings2.getCandidateTextSizeRatio() / 100.0f);
                if (screenRatio > 0)
                {
                    size *= screenRatio;
                }
                int w;
                int h;
                Paint paint = PaintCreator.createFontPaint(Settings2.getKeyFontsName());
                paint.setTextSize(size);
                w = (int) paint.measureText(text);
                Paint.FontMetricsInt fontMetrics = PaintCreator.getFontMetricsInt(paint);
                // Height is the font's full top-to-bottom extent rather than the bounds of this
                // text, so it is the same for any string at a given size.
                h = fontMetrics.bottom - fontMetrics.top;
                arr = computeOffset(w, h, refWidth, refHeight);
                if (bMulti)    //多行时，超出容纳区域则缩小字号。
                {
                    // Binary search for the largest size that fits: nMin counts as fitting and
                    // nMax as not, and the loop ends when the two are adjacent. Example: an
                    // overflowing size of 40 tries 20, then 30 or 10, and so on. Size 1 is kept
                    // even if it still overflows.
                    if (w > arr[0] || h > arr[1])
                    { //宽度大于容纳区域，需要缩小字号。
                        int nMin = 1;
                        int nMax = size;
                        while (nMin + 1 < nMax)
                        {
                            size = (nMin + nMax) / 2;
                            paint.setTextSize(size);
                            w = (int) paint.measureText(this.text);
                            Paint.FontMetricsInt fontMetricsInt = PaintCreator.getFontMetricsInt(paint);
                            h = fontMetricsInt.bottom - fontMetricsInt.top;
                            if (w <= arr[0] && h <= arr[1])
                                nMin = size;
                            else
                                nMax = size;
                        }
                        size = nMin;
                        paint.setTextSize(size);
                        w = (int) paint.measureText(this.text);
                        fontMetrics = PaintCreator.getFontMetricsInt(paint);
                        h = fontMetrics.bottom - fontMetrics.top;
                    }
                }
                else
                {
                    // Single-line text keeps its size; only the reported width is clamped to the
                    // available width, and the height is not clamped.
                    if (w > arr[0])
                        w = arr[0];
                }
                this.textSize = size;
                arr[0] = w;
                arr[1] = h;
            }
            else
            {
                // With no drawable and no text the content size is zero, so only the padding
                // remains.
                tmpSize[0] = 0;
                tmpSize[1] = 0;
                arr = tmpSize;
            }

            //--------------------
            // 增加padding的大小。
            //--------------------
            Rect rtPadding = area.getPadding();
            // Padding subtracted in computeOffset is added back, e.g. 240x120 content with 5 on
            // every side stores 250x130 in area.
            if (rtPadding != null)
            {
                arr[0] += rtPadding.left + rtPadding.right;
                arr[1] += rtPadding.top + rtPadding.bottom;
            }

            area.setWidth(arr[0]);
            area.setHeight(arr[1]);
       }

       return arr;
    }

    /**
     * 获取样式。
     *
     * @param stateIndex stateIndex。
     * @return StyleData。
     */
    public final StyleData getStyle(int stateIndex)
    {
        // Returns null when no styles were set; otherwise the choice is made by
        // StyleLookup.findStyle.
        return styles != null ? StyleLookup.findStyle(styles, stateIndex) : null;
    }

    /**
     * 刷新样式。
     *
     * @param text String。
     */
    public final void applyText(String text)
    {
        // When there are no styles or text is null, a new style holding text as its path is put at
        // key 1; it replaces any style there and leaves other keys as they are. Otherwise every
        // style is replaced by a copy with the new path, so style objects shared with other
        // elements are not altered.
        if ((styles == null || (styles.size() <= 0)) || text == null)
        {
            StyleData style = new StyleData();
            style.setPath(text);
            if (styles == null)
                styles = new SparseArray();
            styles.put(1, style);
        }
        else
        {
            int key;
            StyleData style;
            for (int i = 0; i < styles.size(); i++)
            {
                key = styles.keyAt(i);
                style = ((StyleData) styles.valueAt(i)).copy();
                style.setPath(text);
                styles.put(key, style);
            }
        }

    }

    /**
     * 设置是否被选择。
     *
     * @param selected boolean。
     */
    public final void setSelected(boolean selected)
    {
        this.selected = selected;
    }
    /**
     * 是否可用。
     *
     * @return boolean。
     */
    public final boolean isEnabled()
    {
        return enabled;
    }

    /**
     * Unlike applyText, this sets pressed on the style objects in place. A style taken over by
     * mergeFrom is the same object as in the source element, so both elements see the change.
     */
    public void applyPressed(boolean pressed)
    {
        if(styles != null)
        {
            StyleData style;
            for(int i = 0; i < styles.size(); i++)
            {
                style = (StyleData) styles.valueAt(i);
                if(style != null)
                    style.setPressed(pressed);
            }
        }
    }

    /**
     * 获取是否被选择。
     *
     * @return boolean。
     */
    public final boolean isSelected()
    {
        return selected;
    }

    /**
     * 获取对象。
     *
     * @return Object
     */
    @Override
    public Object clone()
    {
        // Delegates to copy, so it returns null instead of throwing when cloning fails.
        return copy();
    }

    /**
     * 获取对齐方式。
     *
     * @return int
     */
    public final int getGravity()
    {
        return gravity;
    }

    /**
     * 获取矩形区域。
     *
     * @return ElementBounds
     */
    public final ElementBounds getArea()
    {
        return area;
    }

    /**
     * @return the text
     */
    public final String getText()
    {
        return text;
    }

    /**
     * @return the defaultStyle
     */
    public final StyleData getDefaultStyle()
    {
        return styles != null ? StyleLookup.findStyle(styles, 1) : null;
    }

    /**
     * @return the styles
     */
    public final SparseArray getStyles()
    {
        return styles;
    }

    /**
     * @return the textSize
     */
    public final int getTextSize()
    {
        return textSize;
    }

    /** The default style. */
    public final StyleData getStyle()
    {
        return getDefaultStyle();
    }

    /** Loads every style for the orientation. */
    public void applyStyle(boolean landscape)
    {
        // Forwards the orientation to each non-null style in place.
        if (styles != null)
        {
            for (int i = 0; i < styles.size(); i++)
            {
                StyleData style = (StyleData) styles.valueAt(i);
                if (style != null)
                    style.applyStyle(landscape);
            }
        }
    }

    /** Sets the image of every style (a default style is made when there is none). */
    public final void setImage(String name)
    {
        // Unlike applyText, a null name with existing styles is written into each style in place
        // rather than creating a new default style.
        if (styles == null || styles.size() == 0)
        {
            StyleData style = new StyleData();
            style.setImageName(name);
            if (styles == null)
                styles = new SparseArray();
            styles.put(1, style);
        }
        else
        {
            for (int i = 0; i < styles.size(); i++)
            {
                StyleData style = (StyleData) styles.valueAt(i);
                if (style != null)
                    style.setImageName(name);
            }
        }
    }

    /**
     * Returns the same object as getArea.
     */
    public final ElementBounds getBounds()
    {
        return area;
    }

    /**
     * This and getTextStyle both return the key-1 default style, as getDefaultStyle does.
     */
    public final StyleData getStyleData()
    {
        return getDefaultStyle();
    }

    public final StyleData getTextStyle()
    {
        return getDefaultStyle();
    }
}
