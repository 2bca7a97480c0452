/*
 * Holds a named, titled group of SymbolItem entries with a byte priority. setItemsFromString
 * splits a comma-separated string with SkinUtils, and setItemsFromNames turns each piece into a
 * SymbolItem. joinNames goes the other way, joining every item's getText through
 * SkinUtils.joinStrings. The shared pattern is also used by SymbolItem to split a trailing
 * backslash index off its text.
 */
package com.iflytek.inputmethod.newui.entity.data;

import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

//实体组
public final class ItemGroup
{
    private byte priority;
    protected List items;
    private String label;
    private String title;
    /**
     * Matches text that ends in a backslash, then an optional minus or plus sign, then digits. For
     * example abc\+12 and abc\-3 match, while abc\x and abc12 do not.
     */
    static Pattern pattern = Pattern.compile("(.*)\\\\(-|\\+?)[0-9]\\d*$");
    private String name;

    public final String getName()
    {
        return name;
    }

    public final void setPriority(byte byte0)
    {
        priority = byte0;
    }

    public final void setName(String s)
    {
        name = s;
    }

    public final void setItemsFromNames(ArrayList arraylist)
    {
        // The existing list is cleared in place, so a list passed earlier to setItems is emptied
        // as well.
        if (items == null)
            items = new ArrayList();
        else
            items.clear();
        // With null or empty input, items ends up as an empty list rather than null.
        if (arraylist != null && arraylist.size() != 0)
        {
            String s;
            SymbolItem symboliteminfo;
            for (Iterator iterator = arraylist.iterator(); iterator.hasNext(); items.add(symboliteminfo))
            {
                s = (String)iterator.next();
                symboliteminfo = new SymbolItem(s);
            }

        }
    }

    public final void setItems(List list)
    {
        items = list;
    }

    public final List getItems()
    {
        return items;
    }

    public final void setLabel(String s)
    {
        label = s;
    }

    public final byte getPriority()
    {
        return priority;
    }

    public final void setTitle(String s)
    {
        title = s;
    }

    public final String getLabel()
    {
        return label;
    }

    public final void setItemsFromString(String s)
    {
        String as[] = SkinUtils.splitString(s, ',');
        ArrayList arraylist = new ArrayList();
        // If splitString returns null, the group is still reset, just to no items.
        if (as != null)
        {
            int i = as.length;
            if (i > 0)
            {
                String as1[] = as;
                int j = as1.length;
                int k = 0;
                while (k < j)
                {
                    String s1 = as1[k];
                    arraylist.add(s1);
                    k++;
                }
            }
        }
        setItemsFromNames(arraylist);
    }

    public final String getTitle()
    {
        return title;
    }

    //将所有条目的文本组合起来
    public final String joinNames()
    {
        ArrayList arraylist = new ArrayList();
        // Every element must be a SymbolItem; items set through setItems are cast here.
        if (items != null && items.size() != 0)
        {
            SymbolItem symbolItem;
            for (Iterator iterator = items.iterator(); iterator.hasNext(); )
            {
                symbolItem = (SymbolItem)iterator.next();
                arraylist.add(symbolItem.getText());
            }

        }
        String s;
        // With no items the result is an empty string, not null.
        if (arraylist.size() > 0)
        {
            String as[] = new String[arraylist.size()];
            arraylist.toArray(as);
            s = SkinUtils.joinStrings(as);
        } else
        {
            s = "";
        }
        return s;
    }
}
