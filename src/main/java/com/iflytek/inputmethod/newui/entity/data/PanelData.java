/*
 * Describes a panel background: its bounds, a current style plus styles keyed by state, a name and
 * a layer value. setSize is the main entry point. It records the new size and pressed flag, pushes
 * the pressed flag into every style, and resolves the bounds within the given size after margins,
 * including single-hand scaling from ImeEnvironment. findStyle picks a style by state with a
 * fallback to key 1, and clone returns a copy made by copyData.
 */
package com.iflytek.inputmethod.newui.entity.data;

import android.graphics.Rect;
import android.util.SparseArray;

import com.iflytek.inputmethod.process.ImeEnvironment;

/**
 * 面板背景的数据表象。
 * 
 * 
 */
public final class PanelData implements Cloneable
{
    /**
     * 显示位置。
     */
    private ElementBounds area;

    /**
     * 样式开关。
     */
    private SparseArray styles;

    /**
     * 当前样式。
     */
    private StyleData style;

    /**
     * 名字。
     */
    private String name;

    /**
     * 域。
     */
    private int layer = 536870912;

    /**
     * 宽度。
     */
    private float width;

    /**
     * 高度。
     */
    private float height;

    /**
     * 按下状态。
     */
    private boolean pressed;

    /**
     * 深层拷贝。
     * 
     * @return 新对象
     */
    private PanelData copyData()
    {
        // area and the current style are copied, but the styles array is rebuilt around the same
        // StyleData objects. Pressed-state changes made by setSize on the copy therefore also
        // reach the original's keyed styles.
        PanelData oRet;
        try
        {
            oRet = (PanelData) super.clone();
            if (oRet != null)
            {
                if (area != null)
                {
                    oRet.area = this.area.deepCopy();
                }
                if (style != null)
                {
                    oRet.style = this.style.copy();
                }
                if (styles != null)
                {
                    oRet.styles = new SparseArray();
                    for (int i = 0; i < styles.size(); i++)
                    {
                        int key = styles.keyAt(i);
                        StyleData style = (StyleData) styles.valueAt(i);
                        oRet.styles.put(key, style);
                    }
                }
            }
        }
        catch (CloneNotSupportedException oNotSupport)
        {
            oRet = null;
        }
        return oRet;
    }

    /**
     * 域。
     */
    public final int getLayer()
    {
        return layer;
    }

    /**
     * 获取指定样式。
     *
     * @param key
     *            键值。
     * @return 样式数据。
     */
    public final StyleData getStyleAt(int key)
    {
        // Direct lookup with no fallback to key 1, unlike findStyle.
        return styles != null ? (StyleData) styles.get(key) : null;
    }

    /**
     * 设置尺寸。
     * 
     * @param width
     *            宽度。
     * @param height
     *            高度。
     * @param pressed
     *            按下状态。
     */
    public final void setSize(float width, float height, boolean pressed)
    {
        // The check compares with the last applied values, not the last requested ones. E.g. after
        // 320 is applied, 320.6 is skipped and 321.2 is applied.
        if (Math.abs(width - this.width) < 1f && Math.abs(height - this.height) < 1f && pressed == this.pressed)
            return;

        this.width = width;
        this.height = height;
        this.pressed = pressed;

        if (style != null)
            style.setPressed(pressed);
        if (this.styles != null)
        {
            StyleData style;
            for (int i = 0; i < styles.size(); i++)
            {
                style = (StyleData) styles.valueAt(i);
                if (style != null)
                    style.setPressed(pressed);
            }
        }

        if (area != null)
        {
            // Margins are resolved against the full size first, then removed so that width,
            // height, x and y resolve within the remaining space. Padding is resolved last because
            // it uses the area's resolved width and height.
            area.applyMargin(width, height);
            Rect rect = area.getMargin();
            if (rect != null)
            {
                width -= rect.left + rect.right;
                height -= rect.top + rect.bottom;
            }

            area.resolveWidth(width);
            area.resolveHeight(height);
            area.resolveX(width);
            area.resolveY(height);
            //解析左右手模式区域.
            ImeEnvironment env = ImeEnvironment.getInstance();
            // In single-hand mode x is multiplied by the cached ratio and y by the scaled ratio,
            // each only when that ratio is positive.
            if(env.isSingleHandEnabled())
            {
                float fRatio = env.getCachedRatio();
                if (fRatio > 0)
                    area.setX(fRatio * area.getX());
                fRatio = env.getScaledRatio();
                if (fRatio > 0)
                    area.setY(fRatio * area.getY());
            }
            area.applyPadding(area.getWidth(), area.getHeight());
        }

    }

    /**
     * 赋值样式。
     * 
     * @param key
     *            键值。
     * @param style
     *            样式。
     */
    public final void putStyle(int key, StyleData style)
    {
        if (styles == null)
            styles = new SparseArray();
        styles.put(key, style);
    }

    /**
     * 赋值当前样式。
     * 
     * @param style
     *            样式。
     */
    public final void setStyle(StyleData style)
    {
        this.style = style;
    }

    /**
     * 设置尺寸。
     * 
     * @param area
     *            尺寸。
     */
    public final void setArea(ElementBounds area)
    {
        this.area = area;
    }

    /**
     * 名字。
     * 
     * @param name
     *            名字。
     */
    public final void setName(String name)
    {
        this.name = name;
    }

    /**
     * 获取当前样式。
     * 
     * @return 当前样式。
     */
    public final StyleData getStyle()
    {
        return style;
    }

    /**
     * 寻找样式，找不到时回退到键为 1 的样式。
     * 
     * @param stateIndex
     *            状态。
     * @return 样式。
     */
    public final StyleData findStyle(int stateIndex)
    {
        StyleData result = null;
        // Runs at most twice: first the requested state, then key 1 if that was missing. Example:
        // findStyle(3) with only key 1 set returns key 1's style. It returns null when styles is
        // null or neither key exists.
        while (styles != null)
        {
            result = (StyleData) styles.get(stateIndex);
            if (result != null || stateIndex == 1)
                break;

            stateIndex = 1;
        }
        return result;
    }

    /** 获取位置。
     * @return ElementBounds
     */
    public final ElementBounds getArea()
    {
        return area;
    }

    /**
     * 拷贝对象。
     * 
     * @return 拷贝对象。
     */
    @Override
    public final Object clone()
    {
        return copyData();
    }

    /**
     * 获取名字。
     * @return String
     */
    public final String getName()
    {
        return name;
    }
}
