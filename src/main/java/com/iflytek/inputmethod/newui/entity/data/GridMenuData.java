/*
 * Menu data of GRID type that also carries an untyped item list; the constructor sets menuType,
 * and copy and clone both go through MenuData.copy and cast the result back.
 */
package com.iflytek.inputmethod.newui.entity.data;

import java.util.ArrayList;

public final class GridMenuData extends MenuData
{
    private ArrayList items;


    public GridMenuData()
    {
        menuType = MenuType.GRID;
    }


    @Override
    public MenuData copy()
    {
        GridMenuData newObj = (GridMenuData) super.copy();
        if (newObj == null)
        {
            return null;
        }
        return newObj;
    }


    public void setItems(ArrayList items)
    {
        this.items = items;
    }


    public ArrayList getItems()
    {
        return items;
    }


    @Override
    public Object clone()
    {
        return copy();
    }

}
