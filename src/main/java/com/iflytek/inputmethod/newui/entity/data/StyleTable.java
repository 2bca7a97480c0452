/*
 * Style lookup table with a flat SparseArray of styles by index and two maps of groups,
 * styleGroups and altStyleGroups. Each group is a SparseArray of StyleData keyed by state. A
 * lookup by group and state falls back to group 0 when the requested group is missing. applyStyles
 * walks all three structures once. The sub-key and script-key methods are aliases: addSubKeys and
 * getKeyStyle use styleGroups, addScriptKeys and getFuncStyle use altStyleGroups, and setBackState
 * sets the flat map.
 */
package com.iflytek.inputmethod.newui.entity.data;

import android.util.SparseArray;

//数据结构：普通样式集合和样式组
public final class StyleTable
{
    private int sizes[];
    private SparseArray styles;
    private boolean applied;
    private SparseArray styleGroups;
    private SparseArray altStyleGroups;  //alt-style

    public StyleTable()
    {
    }

    //根据索引获取普通样式
    public final StyleData getStyle(int i)
    {
        StyleData styledata;
        if (styles == null)
            styledata = null;
        else
            styledata = (StyleData)styles.get(i);
        return styledata;
    }

    //获取指定分组中的样式，分组不存在时取分组 0
    public final StyleData getStyle(int i, int j)
    {
        StyleData styledata;
        if (styleGroups == null)
        {
            styledata = null;
        } else
        {
            // Example with groups {0:{1:A}, 3:{1:B}}: (3,1) gives B, (5,1) gives A through group
            // 0, and (3,2) gives null, because an existing group without that state does not fall
            // back.
            SparseArray sparsearray = (SparseArray)styleGroups.get(i);
            if (sparsearray == null)
                sparsearray = (SparseArray)styleGroups.get(0);
            if (sparsearray == null)
                styledata = null;
            else
                styledata = (StyleData)sparsearray.get(j);
        }
        return styledata;
    }

    //设置指定分组的样式
    public final void setStyleGroup(int i, SparseArray sparsearray)
    {
        // A null group is ignored and does not remove an existing one; a second group under the
        // same key replaces the first.
        if (sparsearray != null)
        {
            if (styleGroups == null)
                styleGroups = new SparseArray();
            styleGroups.put(i, sparsearray);
        }
    }

    //设置样式表索引值对应的样式
    public final void setStyles(SparseArray sparsearray)
    {
        styles = sparsearray;
    }

    public final void applyStyles(boolean flag)
    {
        if (!applied)
        {
            if (styles != null)
            {
                // Values in the flat map are applied without a null check, unlike the group
                // entries below.
                for (int i1 = 0; i1 < styles.size(); i1++)
                {
                    StyleData styledata3 = (StyleData)styles.valueAt(i1);
                    styledata3.applyStyle(flag);
                }

            }
            //应用各分组的样式
            if (styleGroups != null)
            {
                for (int j1 = 0; j1 < styleGroups.size(); j1++)
                {
                    SparseArray sparsearray1 = (SparseArray)styleGroups.valueAt(j1);
                    // The group array itself is non-null, because setStyleGroup refuses null
                    // groups.
                    for (int i2 = 0; i2 < sparsearray1.size(); i2++)
                        if (sparsearray1.valueAt(i2) != null)
                            ((StyleData)sparsearray1.valueAt(i2)).applyStyle(flag);

                }

            }
            if (altStyleGroups != null)
            {
                for (int k2 = 0; k2 < altStyleGroups.size(); k2++)
                {
                    SparseArray sparsearray2 = (SparseArray)altStyleGroups.valueAt(k2);
                    for (int l2 = 0; l2 < sparsearray2.size(); l2++)
                        if (sparsearray2.valueAt(l2) != null)
                            ((StyleData)sparsearray2.valueAt(l2)).applyStyle(flag);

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

    public final SparseArray getStyleGroups()
    {
        return styleGroups;
    }

    public final StyleData getAltStyle(int i, int j)
    {
        StyleData styledata;
        if (altStyleGroups == null)
        {
            styledata = null;
        } else
        {
            // Uses the same group-0 fallback as getStyle(int, int), but on altStyleGroups.
            SparseArray sparsearray = (SparseArray)altStyleGroups.get(i);
            if (sparsearray == null)
                sparsearray = (SparseArray)altStyleGroups.get(0);
            if (sparsearray == null)
                styledata = null;
            else
                styledata = (StyleData)sparsearray.get(j);
        }
        return styledata;
    }

    public final void setAltStyleGroup(int i, SparseArray sparsearray)
    {
        if (sparsearray != null)
        {
            if (altStyleGroups == null)
                altStyleGroups = new SparseArray();
            altStyleGroups.put(i, sparsearray);
        }
    }

    /** Key types (TYPE) the table applies to. */
    public final int[] getIds()
    {
        return sizes;
    }

    public final void setTypes(String[] types)
    {
        sizes = toInts(types);
    }

    public final void setBackState(SparseArray states)
    {
        setStyles(states);
    }

    public final SparseArray getSubKeys()
    {
        return styleGroups;
    }

    public final void addSubKeys(int gravity, SparseArray states)
    {
        setStyleGroup(gravity, states);
    }

    public final void addScriptKeys(int gravity, SparseArray states)
    {
        setAltStyleGroup(gravity, states);
    }

    public final StyleData getFuncStyle(int gravity, int state)
    {
        return getAltStyle(gravity, state);
    }

    public final void applyMode(boolean flag)
    {
        applyStyles(flag);
    }

    /**
     * A null input returns null, so setTypes(null) clears sizes.
     */
    private static int[] toInts(String[] values) {
        if (values == null) {
            return null;
        }
        int[] out = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = com.iflytek.inputmethod.newui.view.skin.SkinUtils.parseInt(values[i]);
        }
        return out;
    }

    /** The text style of a key: the sub key group's style for the state. */
    public final StyleData getKeyStyle(int gravity, int state)
    {
        return getStyle(gravity, state);
    }
}
