/*
 * Holds the expression items of one group together with its type, size and level. The group parser
 * fills it through setType, setSize and addItem. loadFrom rebuilds it from cached
 * ExpressionCacheData rows, and buildExpressionDataList turns it back into such rows, one per
 * item. clone returns a copy with a new item list and new item objects, so changing the copy's
 * items leaves this group's items alone.
 */
package com.iflytek.inputmethod.expression.cache;

import com.iflytek.cache.entity.ExpressionCacheData;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A group of expression items of one type.
 */
public final class ExpressionGroup
    implements Cloneable
{

    public ExpressionGroup()
    {
        // -1 marks a group whose type has not been set, and it stays -1 if the parsed section has
        // no TYPE attribute.
        type = -1;
        items = new ArrayList();
    }

    public final ArrayList getItems()
    {
        return items;
    }

    public final ArrayList buildExpressionDataList(String id, ExpressionSubInfo expressionSubInfo, boolean isLand)
    {
        ArrayList expressionDataList = new ArrayList();
        ExpressionCacheData dataInfo;
        // The add sits in the loop's update clause, so each record is appended only after its
        // fields are set. Item order is kept, and an empty group gives an empty list.
        for (Iterator it = items.iterator(); it.hasNext(); expressionDataList.add(dataInfo))
        {
            ExpressionItem item = (ExpressionItem)it.next();
            dataInfo = new ExpressionCacheData();
            // Directory and resource id are the same for every record because they come from the
            // sub-info and id arguments, not from the item.
            dataInfo.setDir(expressionSubInfo.getDir());
            dataInfo.setImagePath(item.getImagePath());
            dataInfo.setImageSize(item.getImageSize());
            dataInfo.setImageStartIndex(item.getImageStartIndex());
            dataInfo.setMapping(item.getMapping());
            dataInfo.setTag(item.getTag());
            dataInfo.setTitle(item.getTitle());
            dataInfo.setResId(id);
            dataInfo.setLand(isLand);
        }

        return expressionDataList;
    }

    public final void setType(int type)
    {
        this.type = type;
    }

    public final void addItem(ExpressionItem item)
    {
        if (items == null)
            items = new ArrayList();
        items.add(item);
    }

    public final void loadFrom(com.iflytek.inputmethod.newui.entity.data.ExpressionItem expressionData, ArrayList dataInfoList)
    {
        // type is read before the loop because every restored item takes the group type as its
        // index.
        size = expressionData.getSize();
        type = expressionData.getType();
        level = expressionData.getPosition();
        ExpressionItem item;
        // Items are appended to the current list rather than replacing it.
        for (Iterator iterator = dataInfoList.iterator(); iterator.hasNext(); items.add(item))
        {
            ExpressionCacheData dataInfo = (ExpressionCacheData)iterator.next();
            item = new ExpressionItem(dataInfo, type);
        }

    }

    public final void setSize(String s)
    {
        size = s;
    }

    public final void setItems(ArrayList arraylist)
    {
        items = arraylist;
    }

    public final int getType()
    {
        return type;
    }

    public final String[] getSizeParts()
    {
        return SkinUtils.splitString(size, 'x');
    }

    @Override
    public final Object clone() throws CloneNotSupportedException
    {
        ArrayList list = new ArrayList();
        ExpressionItem tmpItem;
        for (Iterator itemIterator = items.iterator(); itemIterator.hasNext(); list.add(tmpItem))
        {
            ExpressionItem item = (ExpressionItem)itemIterator.next();
            tmpItem = new ExpressionItem();
            tmpItem.setMapping(item.getMapping());
            tmpItem.setImagePath(item.getImagePath());
            tmpItem.setTag(item.getTag());
            tmpItem.setTitle(item.getTitle());
            tmpItem.setIndex(item.getIndex());
            tmpItem.setId(item.getId());
        }

        ExpressionGroup group = new ExpressionGroup();
        group.type = type;
        group.size = size;
        group.level = level;
        group.items = list;
        return group;
    }

    public final String getSize()
    {
        return size;
    }

    public final int getLevel()
    {
        return level;
    }

    private int type;
    private String size;
    private int level;
    private ArrayList items;
}
