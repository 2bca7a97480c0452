/*
 * Holds one theme's alpha value together with a timestamp and a locked flag, and orders records by
 * that timestamp. The short constructor stamps the current time and starts unlocked, while the
 * long one restores every field as given, so reloaded records keep their stored times. compareTo
 * and compareByTime give the same ascending-by-time order, returning -1, 0 or 1, so a sort puts
 * the oldest record first.
 */
package com.iflytek.inputmethod.setting.alpha;

public final class AlphaRecord
  implements Comparable
{
  private int alpha;
  private boolean locked;
  private String name;
  private long time;
  
  public AlphaRecord(String name, int alpha)
  {
    this.name = name;
    this.alpha = alpha;
    this.time = System.currentTimeMillis();
    this.locked = false;
  }
  
  public AlphaRecord(String name, int alpha, long time, boolean isLocked)
  {
    this.name = name;
    this.alpha = alpha;
    this.time = time;
    this.locked = isLocked;
  }
  
  public final int compareByTime(AlphaRecord anotherRecord)
  {
    int result;
    if (this.time > anotherRecord.time)
    {
      result = 1;
    }
    else
    {
      if (this.time < anotherRecord.time) {
        result = -1;
      } else {
        result = 0;
      }
    }
    return result;
  }
  
  public final int compareTo(Object anotherRecord)
  {
    // Throws ClassCastException if given anything other than an AlphaRecord.
    AlphaRecord compareRecord = (AlphaRecord)anotherRecord;
    int result;
    if (this.time > compareRecord.time)
    {
      result = 1;
    }
    else
    {
      if (this.time < compareRecord.time) {
        result = -1;
      } else {
        result = 0;
      }
    }
    return result;
  }
  
  public final int getAlpha()
  {
    return this.alpha;
  }
  
  public final String getName()
  {
    return this.name;
  }
  
  public final long getTime()
  {
    return this.time;
  }
  
  public final boolean isLocked()
  {
    return this.locked;
  }
  
  public final void setAlpha(int value)
  {
    this.alpha = value;
  }
  
  public final void setLocked(boolean isLocked)
  {
    this.locked = isLocked;
  }
  
  public final void setTime(long value)
  {
    this.time = value;
  }
}
