/*
 * Builds key-value records for notice statistics and hands them to IFlyLogger under category 11.
 * Displays use op code FD03002 and clicks use FD03001, and several ids are joined with commas.
 */
package com.iflytek.inputmethod.operation;

import com.iflytek.inputmethod.newui.entity.data.ListMenuData;
import com.iflytek.logcollection.IFlyLogger;

import java.util.ArrayList;
import java.util.TreeMap;

public final class NoticeStatLogger
{

    public NoticeStatLogger()
    {
    }

    public static void logNoticeDisplay(int msgId, int showId)
    {
        TreeMap treemap = new TreeMap();
        treemap.put("OP_CODE", "FD03002");
        treemap.put("notice_id", String.valueOf(msgId));
        treemap.put("msg_scn_pos", String.valueOf(showId));
        IFlyLogger.collect(11, treemap);
    }

    /**
     * A null or empty menu logs nothing. Otherwise one record covers all sub items, with ids in
     * the same order so that positions match. For example, items with msg ids 5 and 7 and show ids
     * 2002 and 2004 give "5,7" and "2002,2004".
     */
    public static void logMenuDisplay(ListMenuData item)
    {
        if(item == null)
        {
            return;
        } else
        {
            ArrayList list = item.getSubItems();
            if(list == null || list.isEmpty())
                return;
            int i = list.size();
            int msgIds[] = new int[i];
            int showIds[] = new int[i];
            for(int j = 0; j < i; j++)
            {
                ListMenuData.SubItem subItem = (ListMenuData.SubItem)list.get(j);
                msgIds[j] = subItem.getMsgId();
                showIds[j] = subItem.getShowId();
            }

            TreeMap treemap = new TreeMap();
            treemap.put("OP_CODE", "FD03002");
            treemap.put("notice_id", joinIds(msgIds));
            treemap.put("msg_scn_pos", joinIds(showIds));
            IFlyLogger.collect(11, treemap);
            return;
        }
    }

    public static void logNoticeClick(int msgIds[])
    {
        TreeMap treemap = new TreeMap();
        treemap.put("OP_CODE", "FD03001");
        treemap.put("notice_id", joinIds(msgIds));
        IFlyLogger.collect(11, treemap);
    }

    /**
     * No trailing comma is added, so {5} gives "5" and an empty array gives "".
     */
    private static String joinIds(int ids[])
    {
        StringBuilder stringbuilder = new StringBuilder();
        int i = ids.length;
        for(int j = 0; j < i; j++)
        {
            stringbuilder.append(ids[j]);
            if(j < i - 1)
                stringbuilder.append(",");
        }

        return stringbuilder.toString();
    }
}
