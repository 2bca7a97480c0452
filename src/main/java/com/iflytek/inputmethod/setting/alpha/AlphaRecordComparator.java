/*
 * Orders Map.Entry objects whose values are AlphaRecord by the records' timestamps, oldest first,
 * for the eviction sort in ThemeAlphaCache. The cache passed to the constructor is not kept.
 */
package com.iflytek.inputmethod.setting.alpha;

import java.util.Comparator;
import java.util.Map;

final class AlphaRecordComparator
  implements Comparator
{
  AlphaRecordComparator(ThemeAlphaCache cache) {}
  
  public final int compare(Object firstMapEntry, Object secondMapEntry)
  {
    Map.Entry itor1 = (Map.Entry)firstMapEntry;
    Map.Entry itor2 = (Map.Entry)secondMapEntry;
    return ((AlphaRecord)itor1.getValue()).compareByTime((AlphaRecord)itor2.getValue());
  }
}
