/*
 * Holds an index, an int array, and two SparseArrays of StyleData: primary (set through
 * setForeStates, the text styles) and secondary (set through setBackStates, the background
 * styles). setStyle splits one style into a primary and a secondary copy stored under key 1, which
 * is the key getPrimaryStyle and getSecondaryStyle read. applyStyles applies both maps once and
 * then sets a flag.
 */
package com.iflytek.inputmethod.newui.entity.data;

import android.util.SparseArray;

//数据结构，一个索引值，然后是主样式和分样式
public final class StyleMap
{
    private int index;
    private SparseArray primaryStyles;
    private SparseArray secondaryStyles;
    private int sizes[];
    private boolean applied;

    public final void setIndex(int i)
    {
        index = i;
    }

    public final void setPrimaryStyles(SparseArray sparsearray)
    {
        primaryStyles = sparsearray;
    }

    //由一个样式拆出主样式和分样式，存入键 1
    public final void setStyle(StyleData styledata)
    {
        // A null style is ignored. Existing maps are kept and only key 1 is replaced, so entries
        // under other keys stay.
        if (styledata != null)
        {
        	//主副样式
            StyleData styledata1 = new StyleData();
            StyleData styledata2 = new StyleData();
            //解析主副样式
            styledata1.extractSecondary(styledata);
            styledata2.extractPrimary(styledata);
            //主样式
            if (primaryStyles == null)
                primaryStyles = new SparseArray();
            primaryStyles.put(1, styledata2);
            //分样式
            if (secondaryStyles == null)
                secondaryStyles = new SparseArray();
            secondaryStyles.put(1, styledata1);
        }
    }

    public final void applyStyles(boolean flag)
    {
        int size = 0;
        // One-shot, and values must be non-null: unlike the group loops in StyleTable, these loops
        // do not skip null entries.
        if (!applied)
        {
            if (primaryStyles != null)
            {
                size = primaryStyles.size();
                for (int i = 0; i < size; i++)
                {
                    StyleData styledata = (StyleData)primaryStyles.valueAt(i);
                    styledata.applyStyle(flag);
                }

            }
            size = 0;
            if (secondaryStyles != null)
            {
                size = secondaryStyles.size();
                for (int j = 0; j < size; j++)
                {
                    StyleData styledata1 = (StyleData)secondaryStyles.valueAt(j);
                    styledata1.applyStyle(flag);
                }

            }
            applied = true;
        }
    }

    public final void setSizes(int ai[])
    {
        sizes = ai;
    }

    public final int[] getSizes()
    {
        return sizes;
    }

    /**
     * Reads only key 1, so a map given through setPrimaryStyles without key 1 yields null.
     */
    public final StyleData getPrimaryStyle()
    {
        StyleData styledata = null;
        if (primaryStyles != null)
            styledata = (StyleData)primaryStyles.get(1);
        return styledata;
    }

    public final void setSecondaryStyles(SparseArray sparsearray)
    {
        secondaryStyles = sparsearray;
    }

    public final StyleData getSecondaryStyle()
    {
        StyleData styledata = null;
        if (secondaryStyles != null)
            styledata = (StyleData)secondaryStyles.get(1);
        return styledata;
    }

    public final int getIndex()
    {
        return index;
    }

    private int tintColor;

    public final int[] getIds()
    {
        return sizes;
    }

    public final void setTypes(int[] types)
    {
        setSizes(types);
    }

    /** FORE_STATE: the text styles. */
    public final void setForeStates(SparseArray states)
    {
        setPrimaryStyles(states);
    }

    /** BACK_STATE: the background styles. */
    public final void setBackStates(SparseArray states)
    {
        setSecondaryStyles(states);
    }

    public final void setImageColor(int color)
    {
        tintColor = color;
    }

    /**
     * Returns the value stored by setImageColor.
     */
    public final int getTintColor()
    {
        return tintColor;
    }

    /** Background style of the balloon. */
    public final StyleData getStyleData()
    {
        return getSecondaryStyle();
    }

    public final StyleData getTextStyle()
    {
        return getPrimaryStyle();
    }

    public final void applyMode(boolean flag)
    {
        applyStyles(flag);
    }
}
