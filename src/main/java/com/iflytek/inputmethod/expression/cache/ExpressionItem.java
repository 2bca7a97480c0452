/*
 * One expression symbol of a group: its section id, title, mapping, raw image tag, resolved image
 * path, and the image size and start index from cached data. The group parser sets the fields one
 * by one, and the second constructor restores an item from an ExpressionCacheData row.
 */
package com.iflytek.inputmethod.expression.cache;

import com.iflytek.cache.entity.ExpressionCacheData;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

/**
 * A symbol in a group.
 */
public final class ExpressionItem
{

    public ExpressionItem()
    {
    }

    /**
     * The caller supplies index. ExpressionGroup.loadFrom passes the group type, just as the group
     * parser does through setIndex. id is not restored here and stays null.
     */
    public ExpressionItem(ExpressionCacheData expressionData, int index)
    {
        mapping = expressionData.getmMapping();
        imagePath = expressionData.getmImagePath();
        imageSize = expressionData.getImageSize();
        imageStartIndex = expressionData.getImageStartIndex();
        tag = expressionData.getTag();
        title = expressionData.getTitle();
        this.index = index;
    }

    public final String getTitle()
    {
        return title;
    }

    public final void setIndex(int index)
    {
        this.index = index;
    }

    public final void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * The index as a converter reads it from another app's pack: a number in text; text that is
     * no number gives 0.
     */
    public final void setIndex(String index)
    {
        this.index = SkinUtils.parseInt(index);
    }

    public final String getMapping()
    {
        return mapping;
    }

    public final void setMapping(String mapping)
    {
        this.mapping = mapping;
    }

    public final int getIndex()
    {
        return index;
    }

    public final void setTag(String tag)
    {
        this.tag = tag;
    }

    public final String getTag()
    {
        return tag;
    }

    public final void setImagePath(String imagePath)
    {
        this.imagePath = imagePath;
    }

    public final long getImageStartIndex()
    {
        return imageStartIndex;
    }

    public final void setId(String id)
    {
        this.id = id;
    }

    public final long getImageSize()
    {
        return imageSize;
    }

    public final String getImagePath()
    {
        return imagePath;
    }

    public final String getId()
    {
        return id;
    }

    /**
     * The child section name when the item is built by the group parser.
     */
    private String id;
    private String mapping;
    private String imagePath;
    /**
     * imageStartIndex and imageSize have no setters. Only the cache constructor fills them;
     * otherwise they stay 0.
     */
    private long imageStartIndex;
    private long imageSize;
    private String tag;
    private String title;
    private int index;
}
