/*
 * Pairs a SparseArray of styles with a single int. setIndex and setGravity both write that int,
 * and getIndex and getKeys both read it; it starts at 0.
 */
package com.iflytek.inputmethod.newui.entity.data;

import android.util.SparseArray;

//存放带索引的样式集合
public final class IndexedStyles
{
    private SparseArray styles;
    private int index;

    public IndexedStyles()
    {
        index = 0;
    }

    public final int getIndex()
    {
        return index;
    }

    public final void setIndex(int i)
    {
        index = i;
    }

    public final void setStyles(SparseArray sparsearray)
    {
        styles = sparsearray;
    }

    public final SparseArray getStyles()
    {
        return styles;
    }

    /** Gravity of the sub key the styles belong to. */
    public final int getKeys()
    {
        return getIndex();
    }

    public final void setGravity(int gravity)
    {
        setIndex(gravity);
    }
}
