/*
 * Flattened, string-based view of one cached expression entry: bind copies the fields of an
 * ExpressionInfoCacheData together with the item's list position, and the getters expose them.
 * getIconPath and getKey return the preview and the resource id.
 */
package com.iflytek.inputmethod.newui.entity.data;

import com.iflytek.cache.entity.ExpressionInfoCacheData;

public final class ExpressionItem
{
    private String name;
    private String size;
    private String support;
    private String resId;
    private String dir;
    private String preview;
    private String version;
    private int sortIndex;
    private int type;
    private int position;
    

    public String getName()
    {
        return name;
    }
    

    public void setSortIndex(int index)
    {
        sortIndex = index;
    }
    

    /**
     * Uses otherName when it is non-null and falls back to the plain name otherwise. The version
     * is stored as text through String.valueOf. sortIndex is not touched here; only setSortIndex
     * changes it.
     */
    public void bind(ExpressionInfoCacheData info,int position)
    {
        String otherName = info.getOtherName();
        name = (otherName == null ? info.getName() : otherName);
        support = info.getSupport();
        resId = info.getResId();
        dir = info.getDir();
        preview = info.getPreview();
        size = info.getSize();
        type = info.getType();
        version = String.valueOf(info.getVersion());
        this.position = position;
    }
    

    public String getResId()
    {
        return resId;
    }
    

    public String getDir()
    {
        return dir;
    }
    

    public String getPreview()
    {
        return preview;
    }
    

    public String getSize()
    {
        return size;
    }
    

    public int getType()
    {
        return type;
    }
    

    public String getVersion()
    {
        return version;
    }


    public int getPosition()
    {
        return position;
    }

    /** Preview image of the expression. */
    public String getIconPath()
    {
        return getPreview();
    }

    public String getKey()
    {
        return getResId();
    }
}
