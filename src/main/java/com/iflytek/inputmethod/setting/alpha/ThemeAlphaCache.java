/*
 * Keeps an alpha value per theme id, saves the whole set as one delimited string, and resolves the
 * alpha to use for the active theme. putAlpha and getAlpha both look up the active theme id from
 * settings, falling back to the skin manager's current theme. Alongside the record map they share
 * a one-entry memo of the last theme and alpha. parse restores records from the string that
 * serialize produces. putAlpha caps the map at 100 entries by calling evictEntries, which sorts
 * with AlphaRecordComparator. Only putAlpha is synchronized.
 */
package com.iflytek.inputmethod.setting.alpha;

import android.text.TextUtils;

import com.iflytek.inputmethod.newui.entity.data.ThemeInfo;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.setting.Settings2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

public final class ThemeAlphaCache
{
  /**
   * One-entry memo of the theme id and alpha most recently stored or resolved. While the theme id
   * still matches, getAlpha returns lastAlpha without a map lookup.
   */
  private int lastAlpha;
  private String lastTheme;
  /**
   * Maps theme id to AlphaRecord and is created lazily by putAlpha or parse, so other methods must
   * tolerate null. Being a TreeMap, it makes serialize write records in id order.
   */
  private TreeMap alphaMap;
  
  // Removes the locked records; if none are locked, removes the oldest record instead.
  private void evictEntries()
  {
    boolean existIsLocked = false;
    List recentTimeMapEntree = null;
    // The first pass only collects the names of locked records. Removal waits until after the loop
    // because removing from the map while iterating its values would throw
    // ConcurrentModificationException.
    Iterator it = this.alphaMap.values().iterator();
    AlphaRecord record;
    while (it.hasNext())
    {
      record = (AlphaRecord)it.next();
      if ((record != null) && (record.isLocked()))
      {
        existIsLocked = true;
        if (recentTimeMapEntree == null) {
          recentTimeMapEntree = new ArrayList();
        }
        recentTimeMapEntree.add(record.getName());
      }
    }
    int deleteCount = 0;
    if (!existIsLocked)
    {
      TreeMap treeMap = this.alphaMap;
      List recentTimeMapEntree2 = new ArrayList(treeMap.entrySet());
      // Sorts entries oldest first. The loop below stops after the first non-null record, so at
      // most one entry, the one with the smallest time, is chosen.
      Collections.sort(recentTimeMapEntree2, new AlphaRecordComparator(this));
      if (!recentTimeMapEntree2.isEmpty()) {
        for (int i = 0; (i < recentTimeMapEntree2.size()) && (deleteCount <= 0); i++)
        {
          record = (AlphaRecord)((Map.Entry)recentTimeMapEntree2.get(i)).getValue();
          if (record != null) {
            if (recentTimeMapEntree == null) {
              recentTimeMapEntree = new ArrayList();
            }
            recentTimeMapEntree.add(record.getName());
            deleteCount++;
          }
        }
      }
    }
    if ((recentTimeMapEntree != null) && (!recentTimeMapEntree.isEmpty())) {
      for (int i = 0; i < recentTimeMapEntree.size(); i++) {
        this.alphaMap.remove(recentTimeMapEntree.get(i));
      }
    }
  }
  
  public final String serialize()
  {
    // Returns null when nothing was ever stored or parsed, and an empty string when the map exists
    // but is empty.
    String thmemAlpha = null;
    if (this.alphaMap != null)
    {
      StringBuffer buffer = new StringBuffer();
      
      Iterator it = this.alphaMap.values().iterator();
      AlphaRecord record;
      while (it.hasNext())
      {
        record = (AlphaRecord)it.next();
        if (record != null)
        {
          // Each record becomes name,alpha,time,lockedFlag followed by a semicolon. For example,
          // theme t1 with alpha 200, time 5 and unlocked gives t1,200,5,0; which parse reads back.
          buffer.append(record.getName());
          buffer.append(",");
          buffer.append(record.getAlpha());
          buffer.append(",");
          buffer.append(record.getTime());
          buffer.append(",");
          buffer.append(record.isLocked() ? 1 : 0);
          buffer.append(";");
        }
      }
      thmemAlpha = buffer.toString();
    }
    return thmemAlpha;
  }
  
  public final synchronized void putAlpha(int alpha)
  {
    String skinFullName;
    
    skinFullName = Settings2.getThemeId();
    
    // With no theme id from settings or from the current skin, nothing is stored.
    if (skinFullName == null)
    {
      ThemeInfo themeData = SkinManager.getInstance().getCurrentTheme();
      if (themeData != null) {
        skinFullName = themeData.getThemeId();
      }
    }
    if (skinFullName != null)
    {
      // Either branch leaves the memo pointing at this theme, so the next getAlpha for it returns
      // this value directly.
      if ((this.lastTheme != null) && (this.lastTheme.equals(skinFullName))) {
        this.lastAlpha = alpha;
      } else {
        this.lastTheme = skinFullName;
        this.lastAlpha = alpha;
      }
      if (this.alphaMap == null) {
        this.alphaMap = new TreeMap();
      }
      AlphaRecord record = (AlphaRecord)this.alphaMap.get(skinFullName);
      if (record == null)
      {
        AlphaRecord newRecord = new AlphaRecord(skinFullName, alpha);
        // Eviction runs before the insert once 100 records exist. Because it may remove every
        // locked record, the map can shrink by more than one.
        if (this.alphaMap.size() >= 100) {
          evictEntries();
        }
        this.alphaMap.put(skinFullName, newRecord);
      }
      else
      {
        // Storing a new value for a known theme clears its lock and refreshes its time, which
        // makes it the newest record for eviction.
        record.setLocked(false);
        record.setAlpha(alpha);
        record.setTime(System.currentTimeMillis());
      }
    }
  }
  
  public final void parse(String str)
  {
    if (str != null)
    {
      if (this.alphaMap == null) {
        this.alphaMap = new TreeMap();
      }
      // Records are split on semicolons and fields on commas, and StringTokenizer drops empty
      // tokens.
      StringTokenizer items = new StringTokenizer(str, ";", false);
      int tokenCount = items.countTokens();
      

      for (int i = 0; i < tokenCount; i++)
      {
        String name = null;
        int alpha = -1;
        long time = 0L;
        boolean isLocked = false;
        
        String entry = items.nextToken();
        if (!TextUtils.isEmpty(entry))
        {
          StringTokenizer entrys = new StringTokenizer(entry, ",", false);
          // Entries with fewer than four fields are skipped, and any fields beyond four are
          // ignored. A number that fails to parse skips only that entry.
          if (entrys.countTokens() >= 4)
          {
            try
            {
            	name = entrys.nextToken();
            	alpha = Integer.parseInt(entrys.nextToken());
            	time = Long.parseLong(entrys.nextToken());
            	isLocked = Integer.parseInt(entrys.nextToken()) != 0;
            }
            catch (Exception localException) {
               continue;
            }
            AlphaRecord record = new AlphaRecord(name, alpha, time, isLocked);
            // A repeated name overwrites the earlier record. Parsed entries are added to those
            // already in the map, and no size limit is applied here.
            this.alphaMap.put(name, record);
          }
        }
      }
    }
  }
  
  public final void updateTime(String themeID, long time)
  {
    // Unknown theme ids and a map that does not exist yet are ignored.
    if (this.alphaMap != null)
    {
      AlphaRecord record = (AlphaRecord)this.alphaMap.get(themeID);
      if (record != null) {
        record.setTime(time);
      }
    }
  }
  
  public final void updateLocked(String themeID, boolean locked)
  {
    if (this.alphaMap != null)
    {
      AlphaRecord record = (AlphaRecord)this.alphaMap.get(themeID);
      if (record != null)
      {
        record.setLocked(locked);
        // Changing the lock also refreshes the time, unlike updateTime.
        record.setTime(System.currentTimeMillis());
      }
    }
  }
  
  public final int getAlpha()
  {
      String themeId = Settings2.getThemeId();
      if (themeId == null)
      {
        ThemeInfo themeData = SkinManager.getInstance().getCurrentTheme();
        if (themeData != null) {
          themeId = themeData.getThemeId();
        }
      }
    // 255 is returned when no theme id can be found at all.
    int thmemAlpha = 255;
    if (themeId != null)
    {
      if ((this.lastTheme != null) && (this.lastTheme.equals(themeId))) {
 		 		thmemAlpha = this.lastAlpha;
      }
      else
      {
        AlphaRecord record = null;
        // A missing map or record is marked -1 so that the theme's own alpha is tried next.
        if ((this.alphaMap == null) || ((record = (AlphaRecord)this.alphaMap.get(themeId)) == null)) {
          thmemAlpha = -1;
        } else {
          thmemAlpha = record.getAlpha();
        }
        if (thmemAlpha == -1)
        {
          ThemeInfo themeData = SkinManager.getInstance().getCurrentTheme();
          if (themeData != null)
          {
            thmemAlpha = themeData.getAlpha();
            if (thmemAlpha == -1) {
              // When the theme declares no alpha, universal-replace layouts and type 1 themes
              // default to 166 and all others to 255. If there is no current theme, the result
              // stays -1.
              if ((themeData.getLayoutSupport() == ThemeInfo.LayoutSupport.UNIVERSAL_REPALCE) || (themeData.getType() == 1)) {
                thmemAlpha = 166;
              } else {
                thmemAlpha = 255;
              }
            }
          }
        }
        // Whatever was resolved, including -1, is memoised for this theme id.
        this.lastTheme = themeId;
        this.lastAlpha = thmemAlpha;
      }
    }
    return thmemAlpha;
  }
}
