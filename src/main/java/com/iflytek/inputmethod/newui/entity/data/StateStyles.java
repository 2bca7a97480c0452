/*
 * Holds a base style plus a SparseArray of styles keyed by int, along with an int array and an
 * index. applyStyles passes the orientation flag to the base style and to every non-null entry,
 * but only on the first call. setStyle, setForeStates, setTypes, getTypes, getNormalStyle and
 * applyMode are alternate names for the base accessors.
 */
package com.iflytek.inputmethod.newui.entity.data;

import android.util.SparseArray;

//数据结构，包含基础样式和按索引存放的样式
public final class StateStyles
{
    private StyleData baseStyle;
    private SparseArray styles;
    private boolean applied;
    private int sizes[];
    private int index;

    public StateStyles()
    {
    }

    public final StyleData getBaseStyle()
    {
        return baseStyle;
    }

    /**
     * Returns null when there is no map or no entry for the key.
     */
    public final StyleData getStyle(int i)
    {
        StyleData styledata;
        if (styles == null)
            styledata = null;
        else
            styledata = (StyleData)styles.get(i);
        return styledata;
    }

    public final void setStyles(SparseArray sparsearray)
    {
        styles = sparsearray;
    }

    public final void setBaseStyle(StyleData styledata)
    {
        baseStyle = styledata;
    }

    public final void applyStyles(boolean flag)
    {
        // One-shot: a later call with a different flag does nothing, and styles added after the
        // first call are not applied here.
        if (!applied)
        {
            if (baseStyle != null)
                baseStyle.applyStyle(flag);
            if (styles != null)
            {
                for (int i = 0; i < styles.size(); i++)
                {
                    // Null entries are skipped rather than applied.
                    StyleData styledata = (StyleData)styles.valueAt(i);
                    if (styledata != null)
                        styledata.applyStyle(flag);
                }

            }
            applied = true;
        }
    }

    public final void setSizes(int ai[])
    {
        sizes = ai;
    }

    public final void setIndex(int i)
    {
        index = i;
    }

    public final int[] getSizes()
    {
        return sizes;
    }

    private int imageColor;

    public final int[] getTypes()
    {
        return sizes;
    }

    public final void setTypes(int[] types)
    {
        setSizes(types);
    }

    public final void setStyle(StyleData style)
    {
        setBaseStyle(style);
    }

    public final void setForeStates(SparseArray states)
    {
        setStyles(states);
    }

    public final void setImageColor(int color)
    {
        imageColor = color;
    }

    public final StyleData getNormalStyle()
    {
        return getBaseStyle();
    }

    public final void applyMode(boolean flag)
    {
        applyStyles(flag);
    }
}
