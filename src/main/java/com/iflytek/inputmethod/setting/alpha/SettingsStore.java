/*
 * Holds a typed in-memory cache of named setting units on top of the preference reads and writes
 * inherited from BaseSettings, with one shared object handed out by getInstance. migrateSettings
 * has to run first: it loads each known key into the cache as a WEAK unit, builds the portrait and
 * landscape layout maps, and can copy values out of an InputSettings object and remove them there.
 * After that, getValue reads from the cache, while putValue and most other writers go through
 * updateUnit, which marks a unit FORCE and reports whether it changed, before the same key is
 * written to preferences. Several settings are delimited strings: about, customize and
 * user-experience records split on "$", and the deleted theme and plugin id lists split on ",".
 */
package com.iflytek.inputmethod.setting.alpha;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.iflytek.business.operation.entity.AboutInfo;
import com.iflytek.business.operation.entity.CustomizeInfo;
import com.iflytek.inputmethod.adapter.contract.SettingContract;
import com.iflytek.inputmethod.adapter.entity.data.SettingUnit;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.util.DebugLog;
import com.iflytek.util.StringUtils;
import com.iflytek.util.system.BaseSettings;
import com.iflytek.util.system.PrefChangeDuringInitListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;

public class SettingsStore extends BaseSettings
{
  /**
   * Created on the first getInstance call and reused afterwards; the layout methods skip their
   * work while it is still null.
   */
  private static SettingsStore instance;
  public static final String TAG = SettingsStore.class.getSimpleName();
  /**
   * Optional source of outside changes, pulled in by syncSettingUnits; while it is null that
   * method does nothing.
   */
  private SettingContract callback;
  /**
   * Key to cached unit. Values are boxed Integer, Long, Float, Boolean or String, and readers cast
   * to the type migrateSettings gave each key, so a unit stored with another box type for the same
   * key would fail those casts.
   */
  private HashMap<String, SettingUnit> units = new HashMap();
  /**
   * Landscape layout per key byte, parsed in migrateSettings and saved back as a string under
   * "input_mode_layout_landcape"; null until migrateSettings has run.
   */
  private TreeMap<Byte, Byte> landscapeLayouts;
  /**
   * Portrait counterpart of landscapeLayouts, saved under "input_mode_layout"; null until
   * migrateSettings has run.
   */
  private TreeMap<Byte, Byte> layouts;
  
  /**
   * Private, so getInstance is the only way to obtain the object.
   */
  private SettingsStore(Context paramContext, SharedPreferences paramSharedPreferences)
  {
    super(paramContext, paramSharedPreferences);
  }
  
  /**
   * Lazily builds the single instance under INSTANCE_LOCK so concurrent first callers get the same
   * object; the context and preferences of the first call are kept and the arguments of every
   * later call are ignored.
   */
  public static SettingsStore getInstance(Context paramContext, SharedPreferences paramSharedPreferences)
  {
    SettingsStore localSettingsStore;
    synchronized (INSTANCE_LOCK)
    {
      if (instance == null) {
        instance = new SettingsStore(paramContext, paramSharedPreferences);
      }
      localSettingsStore = instance;
    }
    return localSettingsStore;
  }
  
  /**
   * Builds the path by joining the app's private files directory, the platform separator and the
   * file name, giving <filesDir>/user_dict.dic.
   */
  public static String getUserDictPath(Context paramContext)
  {
    return paramContext.getFilesDir() + File.separator + "user_dict.dic";
  }
  
  // Returns true when the cached unit was created or changed; a WEAK value never replaces a stored preference.
  private synchronized boolean updateUnit(String paramString, Object paramObject, SettingUnit.EffectiveType paramEffectiveType, boolean paramBoolean)
  {
    // putValue always passes FORCE, so this early exit is reached only through syncSettingUnits;
    // returning false here also tells any caller that nothing changed.
    if ((paramEffectiveType == SettingUnit.EffectiveType.WEAK) && (contains(paramString))) {
      return false;
    }
    // An existing unit counts as unchanged only when both its effective type and its value match.
    // The value test uses equals, so Integer 1 and Long 1 count as different, and a null is
    // matched only by a null.
    if ((!this.units.isEmpty()) && (this.units.get(paramString) != null))
    {
      Object localObject = this.units.get(paramString);
      // Example: a cached (FORCE, true) unit given (FORCE, Boolean.TRUE) returns false and nothing
      // is written, but a cached (WEAK, true) unit given (FORCE, true) differs in type, so it is
      // updated and true is returned.
      if ((paramEffectiveType == ((SettingUnit)localObject).getEffectiveType()) && (((paramObject != null) && (paramObject.equals(((SettingUnit)localObject).getValue()))) || ((paramObject == null) && (((SettingUnit)localObject).getValue() == null)))) {
        return false;
      }
      ((SettingUnit)localObject).setEffectiveType(paramEffectiveType);
      ((SettingUnit)localObject).setValue(paramObject);
    }
    else
    {
      // First sighting of a key: a new unit is cached and the call always counts as a change.
      this.units.put(paramString, new SettingUnit(paramObject, paramEffectiveType));
    }
    // Side effect of recording a session length: the new value, which must be an Integer, is added
    // to the running Long total, which must already be cached. Example: total 100 and
    // last_use_time 30 store 130 through putValue, which reenters this synchronized method for the
    // other key.
    if (paramString.equals("last_use_time")) {
      // The nested putValue targets a different key, so this branch does not run again and there
      // is no loop.
      putValue("used_time_statistics_total", Long.valueOf(((Long)getUnitValue("used_time_statistics_total")).longValue() + ((Integer)paramObject).intValue()), paramBoolean);
    }
    return true;
  }
  
  public static String getHotDictPath(Context paramContext)
  {
    return paramContext.getFilesDir() + File.separator + "hot_dict.dic";
  }
  
  /**
   * Throws NullPointerException for a key that has no unit, so it is only called for keys that
   * migrateSettings loads.
   */
  private synchronized Object getUnitValue(String paramString)
  {
    return this.units.get(paramString).getValue();
  }
  
  /**
   * Looks the key byte up in the landscape map when paramBoolean is true and in the portrait map
   * otherwise. Example: with a portrait map {3→5}, getLayoutMode(3, false) returns 5, while
   * getLayoutMode(7, false) logs "not have: 7" and returns 0.
   */
  public byte getLayoutMode(byte paramByte, boolean paramBoolean)
  {
    byte b = 0;
    if (paramBoolean)
    {
      if (this.landscapeLayouts.containsKey(Byte.valueOf(paramByte))) {
        b = this.landscapeLayouts.get(Byte.valueOf(paramByte)).byteValue();
      } else {
        DebugLog.d(TAG, "not have: " + paramByte);
      }
    }
    else if (this.layouts.containsKey(Byte.valueOf(paramByte))) {
      b = this.layouts.get(Byte.valueOf(paramByte)).byteValue();
    } else {
      DebugLog.d(TAG, "not have: " + paramByte);
    }
    return b;
  }
  
  /**
   * Parses the record written by saveUserExperience, laid out as a$b$time$title. It returns an
   * AboutInfo only when the first two fields match the arguments, ignoring case; otherwise, or
   * when no record is stored, it returns null.
   */
  public AboutInfo getUserExperience(String paramString1, String paramString2)
  {
    String str = (String)getValue("user_exper_key");
    if (!TextUtils.isEmpty(str))
    {
      // StringTokenizer skips empty tokens, so an empty field moves the later fields one place
      // left; at most five tokens are taken.
      StringTokenizer localStringTokenizer = new StringTokenizer(str, "$");
      int j = 5;
      String[] arrayOfString = new String[j];
      for (int i = 0; (localStringTokenizer.hasMoreTokens()) && (i < j); i++) {
        arrayOfString[i] = localStringTokenizer.nextToken();
      }
      // When the record has fewer than two tokens, the missing entries stay null,
      // equalsIgnoreCase(null) is false, and null is returned; paramString1 and paramString2 must
      // not be null.
      if ((paramString1.equalsIgnoreCase(arrayOfString[0])) && (paramString2.equalsIgnoreCase(arrayOfString[1])))
      {
        AboutInfo localAboutInfo = new AboutInfo();
        localAboutInfo.setTime(arrayOfString[2]);
        localAboutInfo.setTitle(arrayOfString[3]);
        return localAboutInfo;
      }
    }
    return null;
  }
  
  /**
   * Picks the English or the other-language customize record by paramString1, splits it on "$"
   * into up to nine fields, and fills a CustomizeInfo when the first two fields match paramString2
   * and paramString3, ignoring case; otherwise it returns null.
   */
  public CustomizeInfo getCustomizeInfo(String paramString1, String paramString2, String paramString3)
  {
    CustomizeInfo localCustomizeInfo = null;
    String str;
    // Locale.ENGLISH.getLanguage() is "en", so any other language code, such as "zh" or "fr",
    // reads custom_key_zh.
    if (paramString1.equalsIgnoreCase(java.util.Locale.ENGLISH.getLanguage())) {
      str = (String)getValue("custom_key_en");
    } else {
      str = (String)getValue("custom_key_zh");
    }
    if (!TextUtils.isEmpty(str))
    {
      // Fields past the last token stay null, and the null checks in the assignments below let a
      // short record fill only its leading fields.
      StringTokenizer localStringTokenizer = new StringTokenizer(str, "$");
      int j = 9;
      String[] arrayOfString = new String[j];
      for (int i = 0; (localStringTokenizer.hasMoreTokens()) && (i < j); i++) {
        arrayOfString[i] = localStringTokenizer.nextToken();
      }
      // Example: "zh$v1$t$ti$s$u$lt$lo$n" with paramString2 "ZH" and paramString3 "v1" matches, so
      // time becomes "t" and name becomes "n".
      if ((paramString2.equalsIgnoreCase(arrayOfString[0])) && (paramString3.equalsIgnoreCase(arrayOfString[1])))
      {
        // The literal text "null" marks an empty field
        localCustomizeInfo = new CustomizeInfo();
        String localTime = arrayOfString[2];
        localCustomizeInfo.setTime((localTime != null) && (localTime.equalsIgnoreCase("null")) ? null : localTime);
        String localTitle = arrayOfString[3];
        localCustomizeInfo.setTitle((localTitle != null) && (localTitle.equalsIgnoreCase("null")) ? null : localTitle);
        String localSummary = arrayOfString[4];
        localCustomizeInfo.setSummary((localSummary != null) && (localSummary.equalsIgnoreCase("null")) ? null : localSummary);
        String localLinkUrl = arrayOfString[5];
        localCustomizeInfo.setLinkUrl((localLinkUrl != null) && (localLinkUrl.equalsIgnoreCase("null")) ? null : localLinkUrl);
        String localLinkText = arrayOfString[6];
        localCustomizeInfo.setLinkText((localLinkText != null) && (localLinkText.equalsIgnoreCase("null")) ? null : localLinkText);
        String localLogoUrl = arrayOfString[7];
        localCustomizeInfo.setLogoUrl((localLogoUrl != null) && (localLogoUrl.equalsIgnoreCase("null")) ? null : localLogoUrl);
        String localName = arrayOfString[8];
        localCustomizeInfo.setName((localName != null) && (localName.equalsIgnoreCase("null")) ? null : localName);
      }
    }
    return localCustomizeInfo;
  }
  
  /**
   * Returns null for a key with no cached unit; otherwise it returns the cached value, whether or
   * not the callback reports the key.
   */
  public synchronized Object getValue(String paramString)
  {
    SettingUnit localSettingUnit = this.units.get(paramString);
    if (localSettingUnit == null) {
      return null;
    }
    if ((this.callback != null) && (this.callback.hasSetting(paramString))) {
      return localSettingUnit.getValue();
    }
    return localSettingUnit.getValue();
  }
  
  /**
   * paramByte2 is the map key and paramByte1 the layout stored under it, the reverse of the byte
   * order putLayoutModes uses. The whole map is serialized and stored only when the key is missing
   * or holds a different layout.
   */
  public void putLayoutMode(byte paramByte1, byte paramByte2, boolean paramBoolean)
  {
    if (instance != null)
    {
      // Example: a landscape map {3→4} with putLayoutMode(5, 3, true) becomes {3→5} and is stored;
      // calling it again with the same bytes writes nothing.
      if ((paramBoolean) && ((!this.landscapeLayouts.containsKey(Byte.valueOf(paramByte2))) || (paramByte1 != this.landscapeLayouts.get(Byte.valueOf(paramByte2)).byteValue())))
      {
        this.landscapeLayouts.put(Byte.valueOf(paramByte2), Byte.valueOf(paramByte1));
        // Written with putString directly, so the cached input_mode_layout_landcape unit keeps the
        // string that migrateSettings loaded.
        putString("input_mode_layout_landcape", SkinUtils.layoutsToString(this.landscapeLayouts), true);
      }
      else if ((!paramBoolean) && ((!this.layouts.containsKey(Byte.valueOf(paramByte2))) || (paramByte1 != this.layouts.get(Byte.valueOf(paramByte2)).byteValue())))
      {
        this.layouts.put(Byte.valueOf(paramByte2), Byte.valueOf(paramByte1));
        putString("input_mode_layout", SkinUtils.layoutsToString(this.layouts), true);
      }
    }
  }
  
  /**
   * Records the latest upload and download amounts and adds them to the running totals, updating
   * each cached unit and then the stored value, with a single save() at the end. The total keys
   * must already hold Float units.
   */
  public void saveTrafficStatistics(int paramInt1, int paramInt2)
  {
    updateUnit("last_traffic_statistics", Float.valueOf(paramInt1), SettingUnit.EffectiveType.FORCE, true);
    putFloat("last_traffic_statistics", paramInt1, false);
    updateUnit("last_down_traffic_statistics", Float.valueOf(paramInt2), SettingUnit.EffectiveType.FORCE, true);
    putFloat("last_down_traffic_statistics", paramInt2, false);
    // Reads the old total from the cache before updating it. Example: total 1000.0 plus paramInt1
    // 250 gives 1250.0. A float counts exactly only up to 16777216, so past that small additions
    // round.
    float totalUp = ((Float)this.units.get("up_traffic_statistics_total_key").getValue()).floatValue() + paramInt1;
    updateUnit("up_traffic_statistics_total_key", Float.valueOf(totalUp), SettingUnit.EffectiveType.FORCE, true);
    putFloat("up_traffic_statistics_total_key", totalUp, false);
    float totalDown = ((Float)this.units.get("down_traffic_statistics_total_key").getValue()).floatValue() + paramInt2;
    updateUnit("down_traffic_statistics_total_key", Float.valueOf(totalDown), SettingUnit.EffectiveType.FORCE, true);
    putFloat("down_traffic_statistics_total_key", totalDown, false);
    // The four put calls pass false, and this single save() call follows them.
    save();
  }
  
  /**
   * Stores the record paramString2$paramString3$time$title$link, which getAboutInfo reads back. It
   * is kept only when the info has a time that differs from paramString1, a non-empty title and a
   * non-empty link URL; otherwise the stored record stays as it was.
   */
  public void saveAboutInfo(AboutInfo paramAboutInfo, String paramString1, String paramString2, String paramString3)
  {
    Object localObject = new StringBuffer("");
    String language = Locale.getDefault().getLanguage();
    if ((paramAboutInfo != null) && (paramAboutInfo.getTime() != null) && (!paramAboutInfo.getTime().equalsIgnoreCase(paramString1)) && (!TextUtils.isEmpty(paramAboutInfo.getTitle())) && (!TextUtils.isEmpty(paramAboutInfo.getLinkUrl())))
    {
      String str = ((StringBuffer)localObject).append(paramString2 + "$").append(paramString3 + "$").append(paramAboutInfo.getTime() + "$").append(paramAboutInfo.getTitle() + "$").append(paramAboutInfo.getLinkUrl()).toString();
      if (str != null)
      {
        // The key is chosen by the device's default locale, whereas getAboutInfo takes the
        // language as an argument, so a reader must pass the same language to find this record.
        if (language.equalsIgnoreCase(java.util.Locale.ENGLISH.getLanguage())) {
          putValue("about_key_en", str, true);
        } else {
          putValue("about_key_zh", str, true);
        }
      }
    }
  }
  
  /**
   * Replaces the change source used by syncSettingUnits; null turns that sync off.
   */
  public void setCallback(SettingContract paramSettingContract)
  {
    this.callback = paramSettingContract;
  }
  
  // Loads every setting into the cache and, when asked, moves values over from the older store.
  public void migrateSettings(InputSettings paramBaseKeyProcessor, boolean paramBoolean)
  {
    // Every unit loaded below is WEAK, so syncSettingUnits can't replace a key already in
    // preferences, while putValue, which uses FORCE, always can. Because the types differ, the
    // first putValue for a loaded key always counts as a change, even when the value is equal.
    SettingUnit.EffectiveType localEffectiveType = SettingUnit.EffectiveType.WEAK;
    // A missing cached version code, as on a first load, or a cached 0 leads to reading the
    // installed package's versionCode.
    Integer localInteger = (Integer)getValue("user_ver_code");
    int j;
    if (localInteger == null) {
      j = 0;
    } else {
      j = localInteger.intValue();
    }
    // If the package lookup throws NameNotFoundException, j stays 0 and 0 is cached.
    if (j == 0)
    {
      try
      {
        j = this.mContext.getPackageManager().getPackageInfo(this.mContext.getPackageName(), 0).versionCode;
        putUnit("user_ver_code", Integer.valueOf(j), localEffectiveType);
      }
      catch (PackageManager.NameNotFoundException localNameNotFoundException) {}
    }
    putUnit("user_ver_code", Integer.valueOf(j), localEffectiveType);
    // Cached as 1 on every load, without reading any stored value.
    putUnit("key_notice_state", Integer.valueOf(1), localEffectiveType);
    putUnit("skin_id", getString("skin_id", null), localEffectiveType);
    // Pushes the stored skin id to the other settings object only when this store's preferences
    // hold the key.
    if (contains("skin_id")) {
      paramBaseKeyProcessor.setValue("skin_id", getValue("skin_id"));
    }
    putUnit("last_light_time", Long.valueOf(getLong("last_light_time", 0L)), localEffectiveType);
    putUnit("app_recommend_tab", Boolean.valueOf(getBoolean("app_recommend_tab", false)), localEffectiveType);
    putUnit("tab_time_stamp", getString("tab_time_stamp", null), localEffectiveType);
    putUnit("app_recommend_toast", getString("app_recommend_toast", null), localEffectiveType);
    putUnit("user_guide", Boolean.valueOf(getBoolean("user_guide", true)), localEffectiveType);
    putUnit("last_request_time_stamp", getString("last_request_time_stamp", null), localEffectiveType);
    putUnit("last_tab_request_time", getString("last_tab_request_time", null), localEffectiveType);
    putUnit("last_request_time", Long.valueOf(getLong("last_request_time", 0L)), localEffectiveType);
    putUnit("theme_id", getString("theme_id", null), localEffectiveType);
    putUnit("ifly_close_time", Long.valueOf(getLong("ifly_close_time", 0L)), localEffectiveType);
    putUnit("tab_light_time", Long.valueOf(getLong("tab_light_time", 0L)), localEffectiveType);
    putUnit("ifly_request_time", Long.valueOf(getLong("ifly_request_time", 0L)), localEffectiveType);
    putUnit("ifly_light_time", Long.valueOf(getLong("ifly_light_time", 0L)), localEffectiveType);
    putUnit("ifly_time_stamp", getString("ifly_time_stamp", null), localEffectiveType);
    putUnit("ifly_expire_time", getString("ifly_expire_time", null), localEffectiveType);
    putUnit("ifly_can_light", Boolean.valueOf(getBoolean("ifly_can_light", false)), localEffectiveType);
    putUnit("ifly_real_light", Boolean.valueOf(getBoolean("ifly_real_light", false)), localEffectiveType);
    putUnit("expression_tip", Boolean.valueOf(getBoolean("expression_tip", true)), localEffectiveType);
    putUnit("first_tab_light", Boolean.valueOf(getBoolean("first_tab_light", true)), localEffectiveType);
    putUnit("layout_id", getString("layout_id", null), localEffectiveType);
    putUnit("used_inner_theme_info", getString("used_inner_theme_info", null), localEffectiveType);
    // theme_id and layout_id are pushed to the other settings object in the same way, reading the
    // preference strings rather than the cache.
    if (contains("theme_id")) {
      paramBaseKeyProcessor.setValue("theme_id", getString("theme_id", null));
    }
    if (contains("layout_id")) {
      paramBaseKeyProcessor.setValue("layout_id", getString("layout_id", null));
    }
    putUnit("setting_last_version_newfeature", Integer.valueOf(getInt("setting_last_version_newfeature", 0)), localEffectiveType);
    putUnit("is_show_ab_digit", Boolean.valueOf(getBoolean("is_show_ab_digit", true)), localEffectiveType);
    putUnit("is_show_associative_word_open_up", Boolean.valueOf(getBoolean("is_show_associative_word_open_up", false)), localEffectiveType);
    putUnit("install_sdcard_tip_shown", Boolean.valueOf(getBoolean("install_sdcard_tip_shown", false)), localEffectiveType);
    putUnit("setting_show_user_experence", Boolean.valueOf(getBoolean("setting_show_user_experence", false)), localEffectiveType);
    // The box types chosen here are the ones later casts depend on: Float for traffic, Long for
    // used time, Integer for last_use_time.
    putUnit("up_traffic_statistics_total_key", Float.valueOf(getFloat("up_traffic_statistics_total_key", 0.0F)), localEffectiveType);
    putUnit("down_traffic_statistics_total_key", Float.valueOf(getFloat("down_traffic_statistics_total_key", 0.0F)), localEffectiveType);
    putUnit("used_time_statistics_total", Long.valueOf(getLong("used_time_statistics_total", 0L)), localEffectiveType);
    putUnit("last_use_time", Integer.valueOf(getInt("last_use_time", 0)), localEffectiveType);
    putUnit("last_traffic_statistics", Float.valueOf(getFloat("last_traffic_statistics", 0.0F)), localEffectiveType);
    putUnit("last_down_traffic_statistics", Float.valueOf(getFloat("last_down_traffic_statistics", 0.0F)), localEffectiveType);
    // Defaults to "" rather than null, so the equals call in the migration block below has a
    // non-null receiver.
    putUnit("last_use_begin_time", getString("last_use_begin_time", ""), localEffectiveType);
    putUnit("pic_last_clean_time", Long.valueOf(getLong("pic_last_clean_time", 0L)), localEffectiveType);
    putUnit("setting_key_previous", Integer.valueOf(getInt("setting_key_previous", 1)), localEffectiveType);
    putUnit("delete_plugin_id", getString("delete_plugin_id", ""), localEffectiveType);
    putUnit("key_handwrite_plugin_showed", Boolean.valueOf(getBoolean("key_handwrite_plugin_showed", false)), localEffectiveType);
    putUnit("key_handwrite_plugin_click_showed", Boolean.valueOf(getBoolean("key_handwrite_plugin_click_showed", false)), localEffectiveType);
    putUnit("key_support_alpha", Boolean.valueOf(getBoolean("key_support_alpha", true)), localEffectiveType);
    // The same "1,4" default is used again by resetInputMethodMode.
    putUnit("input_mode_method", getString("input_mode_method", "1,4"), localEffectiveType);
    putUnit("input_mode_layout", getString("input_mode_layout", null), localEffectiveType);
    // The portrait map is rebuilt with SkinUtils.parseLayouts from the string that putLayoutMode
    // and putLayoutModes store with SkinUtils.layoutsToString; when no string is stored the map
    // starts empty.
    String layoutValue = (String)getValue("input_mode_layout");
    if (layoutValue == null) {
      this.layouts = new TreeMap();
    } else {
      this.layouts = SkinUtils.parseLayouts(layoutValue);
    }
    putUnit("input_mode_layout_landcape", getString("input_mode_layout_landcape", null), localEffectiveType);
    // Same step for the landscape map, so both maps are non-null once this method returns.
    String landscapeLayoutValue = (String)getValue("input_mode_layout_landcape");
    if (landscapeLayoutValue == null) {
      this.landscapeLayouts = new TreeMap();
    } else {
      this.landscapeLayouts = SkinUtils.parseLayouts(landscapeLayoutValue);
    }
    putUnit("assist_type", Integer.valueOf(getInt("assist_type", 0)), localEffectiveType);
    putUnit("is_chinese_method_mode", Boolean.valueOf(getBoolean("is_chinese_method_mode", true)), localEffectiveType);
    putUnit("classdict_ids_setting", getString("classdict_ids_setting", null), localEffectiveType);
    // Defaults to -1, unlike the other time keys, which default to 0.
    putUnit("last_validation_date", Long.valueOf(getLong("last_validation_date", -1L)), localEffectiveType);
    putUnit("setting_user_account", getString("setting_user_account", ""), localEffectiveType);
    putUnit("setting_user_password", getString("setting_user_password", ""), localEffectiveType);
    putUnit("setting_user_login", Boolean.valueOf(getBoolean("setting_user_login", false)), localEffectiveType);
    putUnit("voice_is_personal", Boolean.valueOf(getBoolean("voice_is_personal", false)), localEffectiveType);
    putUnit("terminal_uid", getString("terminal_uid", ""), localEffectiveType);
    putUnit("terminal_sid", getString("terminal_sid", ""), localEffectiveType);
    putUnit("terminal_login_sid", getString("terminal_login_sid", ""), localEffectiveType);
    putUnit("validation_code", getString("validation_code", ""), localEffectiveType);
    putUnit("last_check_new_version_time", Long.valueOf(getLong("last_check_new_version_time", 0L)), localEffectiveType);
    putUnit("last_get_notify_time", Long.valueOf(getLong("last_get_notify_time", 0L)), localEffectiveType);
    putUnit("last_check_downres_time", Long.valueOf(getLong("last_check_downres_time", 0L)), localEffectiveType);
    putUnit("custom_key_zh", getString("custom_key_zh", null), localEffectiveType);
    putUnit("custom_key_en", getString("custom_key_en", null), localEffectiveType);
    putUnit("about_key_zh", getString("about_key_zh", null), localEffectiveType);
    putUnit("about_key_en", getString("about_key_en", null), localEffectiveType);
    putUnit("hot_word_updating_timestamp_key", getString("hot_word_updating_timestamp_key", ""), localEffectiveType);
    putUnit("hotwordtimestamp", getString("hotwordtimestamp", ""), localEffectiveType);
    putUnit("hotword_notice_key", Long.valueOf(getLong("hotword_notice_key", 0L)), localEffectiveType);
    putUnit("hotword_stat_pending", Boolean.valueOf(getBoolean("hotword_stat_pending", false)), localEffectiveType);
    putUnit("hot_word_updating_desc_key", getString("hot_word_updating_desc_key", ""), localEffectiveType);
    putUnit("user_nick_name", getString("user_nick_name", ""), localEffectiveType);
    // Defaults to 7 when nothing is stored.
    putUnit("auto_back_up_interval", Integer.valueOf(getInt("auto_back_up_interval", 7)), localEffectiveType);
    putUnit("handwrite_setting_key_dialog", Boolean.valueOf(getBoolean("handwrite_setting_key_dialog", false)), localEffectiveType);
    putUnit("handwrite_screen_key_dialog", Boolean.valueOf(getBoolean("handwrite_screen_key_dialog", false)), localEffectiveType);
    putUnit("handwrite_area_tip_shown", Boolean.valueOf(getBoolean("handwrite_area_tip_shown", false)), localEffectiveType);
    putUnit("setting_user_id", getString("setting_user_id", ""), localEffectiveType);
    putUnit("last_backup_dict_net_time", getString("last_backup_dict_net_time", ""), localEffectiveType);
    putUnit("settings_update_key", Long.valueOf(getLong("settings_update_key", 0L)), localEffectiveType);
    putUnit("last_local_syn_contact_time", Long.valueOf(getLong("last_local_syn_contact_time", 0L)), localEffectiveType);
    putUnit("last_get_config_time", Long.valueOf(getLong("last_get_config_time", 0L)), localEffectiveType);
    putUnit("last_syn_contact_time", Long.valueOf(getLong("last_syn_contact_time", 0L)), localEffectiveType);
    putUnit("last_syn_aitalk_contact_time", Long.valueOf(getLong("last_syn_aitalk_contact_time", 0L)), localEffectiveType);
    putUnit("last_get_config_alarm_time", Long.valueOf(getLong("last_get_config_alarm_time", 0L)), localEffectiveType);
    putUnit("last_check_menu_time", Long.valueOf(getLong("last_check_menu_time", 0L)), localEffectiveType);
    putUnit("last_backup_settings_net_time", getString("last_backup_settings_net_time", ""), localEffectiveType);
    putUnit("last_backup_settings_local_time", Long.valueOf(getLong("last_backup_settings_local_time", 0L)), localEffectiveType);
    putUnit("last_backup_settings_interface_time", Long.valueOf(getLong("last_backup_settings_interface_time", 0L)), localEffectiveType);
    putUnit("last_backup_dict_interface_time", Long.valueOf(getLong("last_backup_dict_interface_time", 0L)), localEffectiveType);
    putUnit("last_get_app_recommend_time", Long.valueOf(getLong("last_get_app_recommend_time", 0L)), localEffectiveType);
    putUnit("last_check_app_logo_time", Long.valueOf(getLong("last_check_app_logo_time", 0L)), localEffectiveType);
    putUnit("last_app_recommend_time", getString("last_app_recommend_time", null), localEffectiveType);
    putUnit("last_contacts_import_del", Boolean.valueOf(getBoolean("last_contacts_import_del", false)), localEffectiveType);
    putUnit("delete_theme_id", getString("delete_theme_id", ""), localEffectiveType);
    // Both user-defined theme keys default to the text "user-defined".
    putUnit("user_defined_theme_real_id", getString("user_defined_theme_real_id", "user-defined"), localEffectiveType);
    putUnit("user_defined_theme_id", getString("user_defined_theme_id", "user-defined"), localEffectiveType);
    putUnit("share_clicked", Boolean.valueOf(getBoolean("share_clicked", false)), localEffectiveType);
    putUnit("app_recommend_clicked", Boolean.valueOf(getBoolean("app_recommend_clicked", false)), localEffectiveType);
    putUnit("offline_speech_enable", Boolean.valueOf(getBoolean("offline_speech_enable", false)), localEffectiveType);
    putUnit("aitalk_memory_state", Integer.valueOf(getInt("aitalk_memory_state", 0)), localEffectiveType);
    putUnit("show_update_dialog_key", Boolean.valueOf(getBoolean("show_update_dialog_key", false)), localEffectiveType);
    putUnit("hot_words_update_time", Long.valueOf(getLong("hot_words_update_time", 0L)), localEffectiveType);
    putUnit("operation_time_key", Long.valueOf(getLong("operation_time_key", 0L)), localEffectiveType);
    putUnit("operation_time_stamp_key", getString("operation_time_stamp_key", null), localEffectiveType);
    putUnit("guide_show_key", Boolean.valueOf(getBoolean("guide_show_key", false)), localEffectiveType);
    putUnit("imestate", getString("imestate", null), localEffectiveType);
    putUnit("pkgpath", getString("pkgpath", null), localEffectiveType);
    putUnit("lx_version", getString("lx_version", null), localEffectiveType);
    putUnit("sg_version", getString("sg_version", null), localEffectiveType);
    putUnit("bd_version", getString("bd_version", null), localEffectiveType);
    putUnit("initial_downfrom", getString("initial_downfrom", null), localEffectiveType);
    putUnit("initial_version", getString("initial_version", null), localEffectiveType);
    putUnit("logo_menu_common_show_keyEFACDBD6-64A1-EF28-47C1-E3AD81B71811", Boolean.valueOf(getBoolean("logo_menu_common_show_keyEFACDBD6-64A1-EF28-47C1-E3AD81B71811", false)), localEffectiveType);
    putUnit("logo_menu_common_click_keyEFACDBD6-64A1-EF28-47C1-E3AD81B71811", Boolean.valueOf(getBoolean("logo_menu_common_click_keyEFACDBD6-64A1-EF28-47C1-E3AD81B71811", false)), localEffectiveType);
    // Copy step from the other settings object. Each key that is found is read, removed there and
    // written here, so a later run no longer finds it and the copy happens once per key.
    if (paramBoolean)
    {
      boolean bool;
      float f1;
      float f2;
      long l1;
      long l2;
      int k;
      String str1;
      String str2;
      // Registered before any write so that each preference change made by the copy below is seen
      // by the listener.
      PrefChangeDuringInitListener localListener = new PrefChangeDuringInitListener();
      registerOnSharedPreferenceChangeListener(localListener);
      // skin_id and theme_id are copied only when this store has no value, and they are not
      // removed from the other object; an existing value here wins.
      if ((paramBaseKeyProcessor.contains("skin_id")) && (!contains("skin_id"))) {
        putValue("skin_id", paramBaseKeyProcessor.getString("skin_id", null), false);
      }
      if ((paramBaseKeyProcessor.contains("theme_id")) && (!contains("theme_id"))) {
        putValue("theme_id", paramBaseKeyProcessor.getString("theme_id", null), false);
      }
      // The value is read before remove, because remove drops it from the other object.
      if (paramBaseKeyProcessor.contains("is_show_ab_digit"))
      {
        bool = paramBaseKeyProcessor.getBoolean("is_show_ab_digit", false);
        paramBaseKeyProcessor.remove("is_show_ab_digit", false);
        putValue("is_show_ab_digit", Boolean.valueOf(bool), true);
      }
      if (paramBaseKeyProcessor.contains("install_sdcard_tip_shown"))
      {
        bool = paramBaseKeyProcessor.getBoolean("install_sdcard_tip_shown", false);
        paramBaseKeyProcessor.remove("install_sdcard_tip_shown", false);
        putValue("install_sdcard_tip_shown", Boolean.valueOf(bool), true);
      }
      if (paramBaseKeyProcessor.contains("setting_show_user_experence"))
      {
        bool = paramBaseKeyProcessor.getBoolean("setting_show_user_experence", false);
        paramBaseKeyProcessor.remove("setting_show_user_experence", false);
        putValue("setting_show_user_experence", Boolean.valueOf(bool), false);
      }
      // The layout strings are written with putString only, after the maps above were parsed, so
      // the layouts maps and cached units keep the earlier values until migrateSettings runs
      // again.
      if (paramBaseKeyProcessor.contains("input_mode_layout"))
      {
        str1 = paramBaseKeyProcessor.getString("input_mode_layout", null);
        if (str1 != null) {
          putString("input_mode_layout", str1, false);
        }
        paramBaseKeyProcessor.remove("input_mode_layout", false);
      }
      if (paramBaseKeyProcessor.contains("input_mode_layout_landcape"))
      {
        str1 = paramBaseKeyProcessor.getString("input_mode_layout_landcape", null);
        if (str1 != null) {
          putString("input_mode_layout_landcape", str1, false);
        }
        paramBaseKeyProcessor.remove("input_mode_layout_landcape", false);
      }
      // The migrated total is written only when it differs from the cached one. putFloat bypasses
      // the cache, so the cached unit keeps the value loaded above. Example: a migrated 500.0 with
      // a cached 0.0 writes 500.0 to preferences while the cache still holds 0.0.
      if (paramBaseKeyProcessor.contains("up_traffic_statistics_total_key"))
      {
        f1 = paramBaseKeyProcessor.getFloat("up_traffic_statistics_total_key", 0.0F);
        paramBaseKeyProcessor.remove("up_traffic_statistics_total_key", false);
        f2 = ((Float)this.units.get("up_traffic_statistics_total_key").getValue()).floatValue();
        if (f2 != f1) {
          putFloat("up_traffic_statistics_total_key", f1, false);
        }
      }
      if (paramBaseKeyProcessor.contains("down_traffic_statistics_total_key"))
      {
        f1 = paramBaseKeyProcessor.getFloat("down_traffic_statistics_total_key", 0.0F);
        paramBaseKeyProcessor.remove("down_traffic_statistics_total_key", false);
        f2 = ((Float)this.units.get("down_traffic_statistics_total_key").getValue()).floatValue();
        if (f2 != f1) {
          putFloat("down_traffic_statistics_total_key", f1, false);
        }
      }
      // Same compare-then-write rule as the traffic totals, with a Long; the cached unit is left
      // unchanged.
      if (paramBaseKeyProcessor.contains("used_time_statistics_total"))
      {
        l1 = paramBaseKeyProcessor.getLong("used_time_statistics_total", 0L);
        paramBaseKeyProcessor.remove("used_time_statistics_total", false);
        l2 = ((Long)getUnitValue("used_time_statistics_total")).longValue();
        if (l2 != l1) {
          putLong("used_time_statistics_total", l1, false);
        }
      }
      if (paramBaseKeyProcessor.contains("last_traffic_statistics"))
      {
        f1 = paramBaseKeyProcessor.getFloat("last_traffic_statistics", 0.0F);
        paramBaseKeyProcessor.remove("last_traffic_statistics", false);
        f2 = ((Float)getUnitValue("last_traffic_statistics")).floatValue();
        if (f2 != f1) {
          putFloat("last_traffic_statistics", f1, false);
        }
      }
      if (paramBaseKeyProcessor.contains("last_down_traffic_statistics"))
      {
        f1 = paramBaseKeyProcessor.getFloat("last_down_traffic_statistics", 0.0F);
        paramBaseKeyProcessor.remove("last_down_traffic_statistics", false);
        f2 = ((Float)getUnitValue("last_down_traffic_statistics")).floatValue();
        if (f2 != f1) {
          putFloat("last_down_traffic_statistics", f1, false);
        }
      }
      // j is reused as scratch space here; its version-code value was already cached at the start
      // of the method.
      if (paramBaseKeyProcessor.contains("last_use_time"))
      {
        j = paramBaseKeyProcessor.getInt("last_use_time", 0);
        paramBaseKeyProcessor.remove("last_use_time", false);
        k = ((Integer)getUnitValue("last_use_time")).intValue();
        if (k != j) {
          putInt("last_use_time", j, false);
        }
      }
      // The cached value is at least "" from the load above, so equals is safe. A null str2 never
      // equals it, so it is passed to putString.
      if (paramBaseKeyProcessor.contains("last_use_begin_time"))
      {
        str2 = paramBaseKeyProcessor.getString("last_use_begin_time", null);
        paramBaseKeyProcessor.remove("last_use_begin_time", false);
        str1 = (String)getUnitValue("last_use_begin_time");
        if (!str1.equals(str2)) {
          putString("last_use_begin_time", str2, false);
        }
      }
      // Uses getValue and putValue, so both the cache and the preference are updated, unlike the
      // keys above.
      if (paramBaseKeyProcessor.contains("input_mode_method"))
      {
        str1 = paramBaseKeyProcessor.getString("input_mode_method", null);
        paramBaseKeyProcessor.remove("input_mode_method", false);
        str2 = (String)getValue("input_mode_method");
        if ((str2 == null) || (!str2.equals(str1))) {
          putValue("input_mode_method", str1, false);
        }
      }
      if (paramBaseKeyProcessor.contains("is_chinese_method_mode"))
      {
        // paramBoolean is reused as scratch; the block it guards has already been entered, so
        // overwriting it changes no branch.
        paramBoolean = paramBaseKeyProcessor.getBoolean("is_chinese_method_mode", false);
        paramBaseKeyProcessor.remove("is_chinese_method_mode", false);
        putValue("is_chinese_method_mode", Boolean.valueOf(paramBoolean), false);
      }
      // From here on each found key goes through putValue without a comparison. Since the cached
      // units are WEAK, updateUnit reports a change and the value is always written.
      if (paramBaseKeyProcessor.contains("classdict_ids_setting"))
      {
        str1 = paramBaseKeyProcessor.getString("classdict_ids_setting", null);
        paramBaseKeyProcessor.remove("classdict_ids_setting", false);
        putValue("classdict_ids_setting", str1, false);
      }
      if (paramBaseKeyProcessor.contains("last_validation_date"))
      {
        l1 = paramBaseKeyProcessor.getLong("last_validation_date", 0L);
        paramBaseKeyProcessor.remove("last_validation_date", false);
        putValue("last_validation_date", Long.valueOf(l1), false);
      }
      if (paramBaseKeyProcessor.contains("setting_user_account"))
      {
        str1 = paramBaseKeyProcessor.getString("setting_user_account", null);
        paramBaseKeyProcessor.remove("setting_user_account", false);
        putValue("setting_user_account", str1, false);
      }
      if (paramBaseKeyProcessor.contains("setting_user_password"))
      {
        str1 = paramBaseKeyProcessor.getString("setting_user_password", null);
        paramBaseKeyProcessor.remove("setting_user_password", false);
        putValue("setting_user_password", str1, false);
      }
      if (paramBaseKeyProcessor.contains("setting_user_login"))
      {
        paramBoolean = paramBaseKeyProcessor.getBoolean("setting_user_login", false);
        paramBaseKeyProcessor.remove("setting_user_login", false);
        putValue("setting_user_login", Boolean.valueOf(paramBoolean), false);
      }
      if (paramBaseKeyProcessor.contains("voice_is_personal"))
      {
        paramBoolean = paramBaseKeyProcessor.getBoolean("voice_is_personal", false);
        paramBaseKeyProcessor.remove("voice_is_personal", false);
        putValue("voice_is_personal", Boolean.valueOf(paramBoolean), false);
      }
      if (paramBaseKeyProcessor.contains("terminal_uid"))
      {
        str1 = paramBaseKeyProcessor.getString("terminal_uid", null);
        paramBaseKeyProcessor.remove("terminal_uid", false);
        putValue("terminal_uid", str1, false);
      }
      if (paramBaseKeyProcessor.contains("terminal_sid"))
      {
        str1 = paramBaseKeyProcessor.getString("terminal_sid", null);
        paramBaseKeyProcessor.remove("terminal_sid", false);
        putValue("terminal_sid", str1, false);
      }
      if (paramBaseKeyProcessor.contains("terminal_login_sid"))
      {
        str1 = paramBaseKeyProcessor.getString("terminal_login_sid", null);
        paramBaseKeyProcessor.remove("terminal_login_sid", false);
        putValue("terminal_login_sid", str1, false);
      }
      if (paramBaseKeyProcessor.contains("validation_code"))
      {
        str1 = paramBaseKeyProcessor.getString("validation_code", null);
        paramBaseKeyProcessor.remove("validation_code", false);
        putValue("validation_code", str1, false);
      }
      if (paramBaseKeyProcessor.contains("last_check_new_version_time"))
      {
        l1 = paramBaseKeyProcessor.getLong("last_check_new_version_time", 0L);
        paramBaseKeyProcessor.remove("last_check_new_version_time", false);
        putValue("last_check_new_version_time", Long.valueOf(l1), false);
      }
      if (paramBaseKeyProcessor.contains("last_get_notify_time"))
      {
        l1 = paramBaseKeyProcessor.getLong("last_get_notify_time", 0L);
        paramBaseKeyProcessor.remove("last_get_notify_time", false);
        putValue("last_get_notify_time", Long.valueOf(l1), false);
      }
      if (paramBaseKeyProcessor.contains("custom_key_zh"))
      {
        str1 = paramBaseKeyProcessor.getString("custom_key_zh", null);
        paramBaseKeyProcessor.remove("custom_key_zh", false);
        putValue("custom_key_zh", str1, false);
      }
      if (paramBaseKeyProcessor.contains("custom_key_en"))
      {
        str1 = paramBaseKeyProcessor.getString("custom_key_en", null);
        paramBaseKeyProcessor.remove("custom_key_en", false);
        putValue("custom_key_en", str1, false);
      }
      if (paramBaseKeyProcessor.contains("about_key_zh"))
      {
        str1 = paramBaseKeyProcessor.getString("about_key_zh", null);
        paramBaseKeyProcessor.remove("about_key_zh", false);
        putValue("about_key_zh", str1, false);
      }
      if (paramBaseKeyProcessor.contains("about_key_en"))
      {
        str1 = paramBaseKeyProcessor.getString("about_key_en", null);
        paramBaseKeyProcessor.remove("about_key_en", false);
        putValue("about_key_en", str1, false);
      }
      if (paramBaseKeyProcessor.contains("user_nick_name"))
      {
        str1 = paramBaseKeyProcessor.getString("user_nick_name", null);
        paramBaseKeyProcessor.remove("user_nick_name", false);
        putValue("user_nick_name", str1, false);
      }
      // An int read from the other object replaces the cached default of 7.
      if (paramBaseKeyProcessor.contains("auto_back_up_interval"))
      {
        j = paramBaseKeyProcessor.getInt("auto_back_up_interval", 0);
        paramBaseKeyProcessor.remove("auto_back_up_interval", false);
        putValue("auto_back_up_interval", Integer.valueOf(j), false);
      }
      if (paramBaseKeyProcessor.contains("handwrite_screen_key_dialog"))
      {
        paramBoolean = paramBaseKeyProcessor.getBoolean("handwrite_screen_key_dialog", false);
        paramBaseKeyProcessor.remove("handwrite_screen_key_dialog", false);
        putValue("handwrite_screen_key_dialog", Boolean.valueOf(paramBoolean), false);
      }
      if (paramBaseKeyProcessor.contains("handwrite_setting_key_dialog"))
      {
        paramBoolean = paramBaseKeyProcessor.getBoolean("handwrite_setting_key_dialog", false);
        paramBaseKeyProcessor.remove("handwrite_setting_key_dialog", false);
        putValue("handwrite_setting_key_dialog", Boolean.valueOf(paramBoolean), false);
      }
      if (paramBaseKeyProcessor.contains("setting_user_id"))
      {
        str1 = paramBaseKeyProcessor.getString("setting_user_id", null);
        paramBaseKeyProcessor.remove("setting_user_id", false);
        putValue("setting_user_id", str1, false);
      }
      if (paramBaseKeyProcessor.contains("last_local_syn_contact_time"))
      {
        l1 = paramBaseKeyProcessor.getLong("last_local_syn_contact_time", 0L);
        paramBaseKeyProcessor.remove("last_local_syn_contact_time", false);
        putValue("last_local_syn_contact_time", Long.valueOf(l1), false);
      }
      if (paramBaseKeyProcessor.contains("last_syn_contact_time"))
      {
        l1 = paramBaseKeyProcessor.getLong("last_syn_contact_time", 0L);
        paramBaseKeyProcessor.remove("last_syn_contact_time", false);
        putValue("last_syn_contact_time", Long.valueOf(l1), false);
      }
      if (paramBaseKeyProcessor.contains("last_syn_aitalk_contact_time"))
      {
        l1 = paramBaseKeyProcessor.getLong("last_syn_aitalk_contact_time", 0L);
        paramBaseKeyProcessor.remove("last_syn_aitalk_contact_time", false);
        putValue("last_syn_aitalk_contact_time", Long.valueOf(l1), false);
      }
      if (paramBaseKeyProcessor.contains("last_get_config_time"))
      {
        l1 = paramBaseKeyProcessor.getLong("last_get_config_time", 0L);
        paramBaseKeyProcessor.remove("last_get_config_time", false);
        putValue("last_get_config_time", Long.valueOf(l1), false);
      }
      if (paramBaseKeyProcessor.contains("hot_word_updating_timestamp_key"))
      {
        str1 = paramBaseKeyProcessor.getString("hot_word_updating_timestamp_key", null);
        paramBaseKeyProcessor.remove("hot_word_updating_timestamp_key", false);
        putValue("hot_word_updating_timestamp_key", str1, false);
      }
      if (paramBaseKeyProcessor.contains("hotwordtimestamp"))
      {
        str1 = paramBaseKeyProcessor.getString("hotwordtimestamp", null);
        paramBaseKeyProcessor.remove("hotwordtimestamp", false);
        putValue("hotwordtimestamp", str1, false);
      }
      if (paramBaseKeyProcessor.contains("hot_word_updating_desc_key"))
      {
        str1 = paramBaseKeyProcessor.getString("hot_word_updating_desc_key", null);
        paramBaseKeyProcessor.remove("hot_word_updating_desc_key", false);
        putValue("hot_word_updating_desc_key", str1, false);
      }
      // Saves only when the listener saw a preference change during the copy; when nothing
      // changed, no save is made.
      if (localListener.isChanged()) {
        save();
      }
      // Unregistered here so that writes after migration are not counted by this listener.
      unregisterOnSharedPreferenceChangeListener(localListener);
    }
  }
  
  /**
   * Replaces the cached unit outright, with no change check and no preference write; used to seed
   * the cache and to reload single keys.
   */
  public synchronized void putUnit(String paramString, Object paramObject, SettingUnit.EffectiveType paramEffectiveType)
  {
    this.units.put(paramString, new SettingUnit(paramObject, paramEffectiveType));
  }
  
  /**
   * Writes a FORCE unit and, only when updateUnit reports a change, stores the value with the put
   * call matching its box type. A null or another type updates the cache but writes nothing.
   * Example: putValue("assist_type", Integer.valueOf(2), true) calls putInt.
   */
  public void putValue(String paramString, Object paramObject, boolean paramBoolean)
  {
    if (updateUnit(paramString, paramObject, SettingUnit.EffectiveType.FORCE, paramBoolean)) {
      if ((paramObject instanceof Integer)) {
        putInt(paramString, ((Integer)paramObject).intValue(), paramBoolean);
      } else if ((paramObject instanceof Boolean)) {
        putBoolean(paramString, ((Boolean)paramObject).booleanValue(), paramBoolean);
      } else if ((paramObject instanceof Long)) {
        putLong(paramString, ((Long)paramObject).longValue(), paramBoolean);
      } else if ((paramObject instanceof Float)) {
        putFloat(paramString, ((Float)paramObject).floatValue(), paramBoolean);
      } else if ((paramObject instanceof String)) {
        putString(paramString, (String)paramObject, paramBoolean);
      }
    }
  }
  
  /**
   * Compares each login field with its cached value, writes only those that differ, and calls
   * save() once when any changed. The user id and login sid are replaced only by non-empty values;
   * the account and password are replaced even by an empty or null value.
   */
  public void saveLoginState(boolean paramBoolean1, String paramString1, String paramString2, String paramString3, String paramString4, boolean paramBoolean2)
  {
    boolean bool1 = false;
    // The Boolean cast needs the units loaded by migrateSettings; a missing unit makes getValue
    // return null and unboxing fail.
    if (((Boolean)getValue("setting_user_login")).booleanValue() != paramBoolean1)
    {
      putValue("setting_user_login", Boolean.valueOf(paramBoolean1), false);
      bool1 = true;
    }
    // "^ true" negates the result, so this branch runs when the stored account and paramString1
    // differ.
    if ((StringUtils.equals((String)getValue("setting_user_account"), paramString1) ^ true))
    {
      putValue("setting_user_account", paramString1, false);
      bool1 = true;
    }
    String str = (String)getValue("setting_user_id");
    if ((!TextUtils.isEmpty(paramString2)) && (!StringUtils.equals(str, paramString2)))
    {
      putValue("setting_user_id", paramString2, false);
      bool1 = true;
    }
    if ((StringUtils.equals((String)getValue("setting_user_password"), paramString3) ^ true))
    {
      putValue("setting_user_password", paramString3, false);
      bool1 = true;
    }
    // paramString1 is reused to hold the cached login sid; the account was already handled above.
    paramString1 = (String)getValue("terminal_login_sid");
    if ((!TextUtils.isEmpty(paramString4)) && (!StringUtils.equals(paramString1, paramString4)))
    {
      putValue("terminal_login_sid", paramString4, false);
      bool1 = true;
    }
    boolean bool2 = bool1;
    if (((Boolean)getValue("voice_is_personal")).booleanValue() != paramBoolean2)
    {
      putValue("voice_is_personal", Boolean.valueOf(paramBoolean2), false);
      bool2 = true;
    }
    if (bool2) {
      save();
    }
  }
  
  /**
   * The array holds two key and layout pairs: [key1, layout1, key2, layout2], so it needs at least
   * four bytes. Both pairs are written, and the map stored, when either pair is missing or
   * different. Example: {1→2, 3→4} with [1,2,3,5] becomes {1→2, 3→5}.
   */
  public void putLayoutModes(byte[] paramArrayOfByte, boolean paramBoolean)
  {
    if (instance != null) {
      if (paramBoolean)
      {
        if ((!this.landscapeLayouts.containsKey(Byte.valueOf(paramArrayOfByte[0]))) || (paramArrayOfByte[1] != this.landscapeLayouts.get(Byte.valueOf(paramArrayOfByte[0])).byteValue()) || (!this.landscapeLayouts.containsKey(Byte.valueOf(paramArrayOfByte[2]))) || (paramArrayOfByte[3] != this.landscapeLayouts.get(Byte.valueOf(paramArrayOfByte[2])).byteValue()))
        {
          this.landscapeLayouts.put(Byte.valueOf(paramArrayOfByte[0]), Byte.valueOf(paramArrayOfByte[1]));
          this.landscapeLayouts.put(Byte.valueOf(paramArrayOfByte[2]), Byte.valueOf(paramArrayOfByte[3]));
          putString("input_mode_layout_landcape", SkinUtils.layoutsToString(this.landscapeLayouts), true);
        }
      }
      else if ((!this.layouts.containsKey(Byte.valueOf(paramArrayOfByte[0]))) || (paramArrayOfByte[1] != this.layouts.get(Byte.valueOf(paramArrayOfByte[0])).byteValue()) || (!this.layouts.containsKey(Byte.valueOf(paramArrayOfByte[2]))) || (paramArrayOfByte[3] != this.layouts.get(Byte.valueOf(paramArrayOfByte[2])).byteValue()))
      {
        this.layouts.put(Byte.valueOf(paramArrayOfByte[0]), Byte.valueOf(paramArrayOfByte[1]));
        this.layouts.put(Byte.valueOf(paramArrayOfByte[2]), Byte.valueOf(paramArrayOfByte[3]));
        putString("input_mode_layout", SkinUtils.layoutsToString(this.layouts), true);
      }
    }
  }
  
  /**
   * Zeroes the stored traffic and time statistics, then puts FORCE zero units with the same box
   * types migrateSettings uses, so later casts still work; it always returns true.
   */
  public boolean resetTrafficStatistics()
  {
    putFloat("up_traffic_statistics_total_key", 0.0F, false);
    putFloat("down_traffic_statistics_total_key", 0.0F, false);
    putLong("used_time_statistics_total", 0L, false);
    putFloat("last_traffic_statistics", 0.0F, false);
    putFloat("last_down_traffic_statistics", 0.0F, false);
    putInt("last_use_time", 0, false);
    putString("last_use_begin_time", "", false);
    // The units are put directly rather than through putValue, so there is no change check and no
    // last_use_time side effect.
    this.units.put("last_traffic_statistics", new SettingUnit(Float.valueOf(0.0F), SettingUnit.EffectiveType.FORCE));
    this.units.put("last_down_traffic_statistics", new SettingUnit(Float.valueOf(0.0F), SettingUnit.EffectiveType.FORCE));
    this.units.put("up_traffic_statistics_total_key", new SettingUnit(Float.valueOf(0.0F), SettingUnit.EffectiveType.FORCE));
    this.units.put("down_traffic_statistics_total_key", new SettingUnit(Float.valueOf(0.0F), SettingUnit.EffectiveType.FORCE));
    this.units.put("last_use_begin_time", new SettingUnit("", SettingUnit.EffectiveType.FORCE));
    this.units.put("used_time_statistics_total", new SettingUnit(Long.valueOf(0L), SettingUnit.EffectiveType.FORCE));
    this.units.put("last_use_time", new SettingUnit(Integer.valueOf(0), SettingUnit.EffectiveType.FORCE));
    save();
    return true;
  }
  
  /**
   * Returns true when paramInt is not above the stored version; otherwise it stores paramInt and
   * returns false. Example: with 5 stored, 5 gives true, 6 gives false and stores 6, and a second
   * 6 then gives true.
   */
  public boolean isNewFeatureShown(int paramInt)
  {
    DebugLog.d(TAG, "version = " + paramInt);
    boolean bool;
    if (paramInt <= ((Integer)getValue("setting_last_version_newfeature")).intValue()) {
      bool = true;
    } else {
      bool = false;
    }
    if (!bool) {
      putValue("setting_last_version_newfeature", Integer.valueOf(paramInt), true);
    }
    return bool;
  }
  
  /**
   * Picks the English or other-language about record by paramString1, reusing that parameter for
   * the record, and returns time, title and link from the five "$" fields when the first two match
   * paramString2 and paramString3, ignoring case; otherwise it returns null.
   */
  public AboutInfo getAboutInfo(String paramString1, String paramString2, String paramString3)
  {
    if (paramString1.equalsIgnoreCase(java.util.Locale.ENGLISH.getLanguage())) {
      paramString1 = (String)getValue("about_key_en");
    } else {
      paramString1 = (String)getValue("about_key_zh");
    }
    if (!TextUtils.isEmpty(paramString1))
    {
      StringTokenizer localStringTokenizer = new StringTokenizer(paramString1, "$");
      int j = 5;
      String[] arrayOfString = new String[j];
      for (int i = 0; (localStringTokenizer.hasMoreTokens()) && (i < j); i++) {
        arrayOfString[i] = localStringTokenizer.nextToken();
      }
      if ((paramString2.equalsIgnoreCase(arrayOfString[0])) && (paramString3.equalsIgnoreCase(arrayOfString[1])))
      {
        AboutInfo localAboutInfo = new AboutInfo();
        localAboutInfo.setTime(arrayOfString[2]);
        localAboutInfo.setTitle(arrayOfString[3]);
        localAboutInfo.setLinkUrl(arrayOfString[4]);
        return localAboutInfo;
      }
    }
    return null;
  }
  
  /**
   * Reloads the stored value, or "1,4" by default, into the cache as a WEAK unit without writing
   * to preferences.
   */
  public void resetInputMethodMode()
  {
    putUnit("input_mode_method", getString("input_mode_method", "1,4"), SettingUnit.EffectiveType.WEAK);
  }
  
  /**
   * Stores paramString2$paramString3$time$title under user_exper_key, which getUserExperience
   * reads. A non-empty link URL is required even though the link is not stored; a null title is
   * appended by StringBuffer as the text "null".
   */
  public void saveUserExperience(AboutInfo paramAboutInfo, String paramString1, String paramString2, String paramString3)
  {
    Object localObject = new StringBuffer("");
    if ((paramAboutInfo != null) && (paramAboutInfo.getTime() != null) && (!paramAboutInfo.getTime().equalsIgnoreCase(paramString1)) && (!TextUtils.isEmpty(paramAboutInfo.getLinkUrl())))
    {
      String str = ((StringBuffer)localObject).append(paramString2 + "$").append(paramString3 + "$").append(paramAboutInfo.getTime() + "$").append(paramAboutInfo.getTitle()).toString();
      putValue("user_exper_key", str, true);
    }
  }
  
  /**
   * Adds paramString to the comma list of deleted theme ids unless it is already there. Nothing
   * happens for an empty id or when no list is cached; the default is "", so a list is present
   * after migrateSettings.
   */
  public void addDeletedThemeId(String paramString)
  {
    Object localObject = (String)getValue("delete_theme_id");
    if ((localObject != null) && (!TextUtils.isEmpty(paramString)))
    {
      String[] arrayOfString = SkinUtils.split((String)localObject, ',');
      if (arrayOfString != null)
      {
        int j = arrayOfString.length;
        int i;
        // The loop ends early on a match, so i == j means the id was not found and has to be
        // appended.
        for (i = 0; (i < j) && (!arrayOfString[i].equals(paramString)); i++) {}
        if (i == j) {
          localObject = SkinUtils.appendItem((String)localObject, paramString, ",");
        }
      }
      putValue("delete_theme_id", localObject, true);
    }
  }
  
  /**
   * Generic form of addDeletedThemeId for any cached list key. An empty or blank list is replaced
   * by paramString2 alone; otherwise paramString2 is added by SkinUtils.appendItem with a ","
   * separator unless an equal entry exists.
   */
  public void addToList(String paramString1, String paramString2)
  {
    String str = (String)getValue(paramString1);
    if ((str != null) && (str.trim().length() != 0))
    {
      String[] arrayOfString = SkinUtils.split(str, ',');
      if (arrayOfString != null)
      {
        int j = arrayOfString.length;
        int i;
        for (i = 0; (i < j) && (!arrayOfString[i].equals(paramString2)); i++) {}
        if (i == j) {
          str = SkinUtils.appendItem(str, paramString2, ",");
        }
      }
      putValue(paramString1, str, true);
    }
    else
    {
      putValue(paramString1, paramString2, true);
    }
  }
  
  /**
   * Sets assist_type to 0, empties both layout maps and stores null for both layout strings; the
   * cached units for those two keys keep their earlier strings.
   */
  public void resetLayoutMode()
  {
    putValue("assist_type", Integer.valueOf(0), true);
    this.layouts.clear();
    this.landscapeLayouts.clear();
    putString("input_mode_layout", null, true);
    putString("input_mode_layout_landcape", null, true);
  }
  
  /**
   * When the list is exactly paramString, it is set to "". Otherwise the first equal entry is
   * removed and the list is rebuilt with a comma after every entry, so "a,b" without "b" becomes
   * "a,". The split result must be non-null here.
   */
  public void removeDeletedThemeId(String paramString)
  {
    String str = (String)getValue("delete_theme_id");
    String[] arrayOfString = SkinUtils.split(str, ',');
    if ((arrayOfString.length == 1) && (arrayOfString[0].equals(paramString)))
    {
      putValue("delete_theme_id", "", true);
    }
    else
    {
      ArrayList<String> localArrayList = new ArrayList<>(Arrays.asList(arrayOfString));
      localArrayList.remove(paramString);
      StringBuffer localStringBuffer = new StringBuffer();
      for (String item : localArrayList) {
        localStringBuffer.append(item).append(",");
      }
      putValue("delete_theme_id", localStringBuffer.toString(), true);
    }
  }
  
  /**
   * Pulls the callback's setting map when it reports changes and feeds each entry to updateUnit
   * with its own effective type. This only updates the cache: WEAK entries are skipped for keys
   * already in preferences, and nothing is written, apart from the used-time total when
   * last_use_time arrives.
   */
  public void syncSettingUnits()
  {
    if ((this.callback != null) && (this.callback.hasChanges()))
    {
      TreeMap localTreeMap = this.callback.getSettingMap();
      if (localTreeMap != null)
      {
        for (Map.Entry localEntry : (Set<Map.Entry>)localTreeMap.entrySet())
        {
          String str = (String)localEntry.getKey();
          SettingUnit localSettingUnit = (SettingUnit)localEntry.getValue();
          updateUnit(str, localSettingUnit.getValue(), localSettingUnit.getEffectiveType(), true);
        }
      }
    }
  }
  
  /**
   * Exact, case-sensitive match against the comma list of deleted theme ids. Example: with "a,b",
   * "b" gives true and "B" gives false; an empty or null list gives false.
   */
  public boolean isThemeDeleted(String paramString)
  {
    String str = (String)getValue("delete_theme_id");
    String[] arrayOfString = SkinUtils.split(str, ',');
    if ((arrayOfString != null) && (arrayOfString.length != 0))
    {
      for (int i = 0; i < arrayOfString.length; i++) {
        if (arrayOfString[i].equals(paramString)) {
          return true;
        }
      }
      return false;
    }
    return false;
  }
  
  /**
   * Same lookup as isThemeDeleted over delete_plugin_id, whose cached default is "".
   */
  public boolean isPluginDeleted(String paramString)
  {
    String str = (String)getValue("delete_plugin_id");
    String[] arrayOfString = SkinUtils.split(str, ',');
    if ((arrayOfString != null) && (arrayOfString.length != 0))
    {
      for (int i = 0; i < arrayOfString.length; i++) {
        if (arrayOfString[i].equals(paramString)) {
          return true;
        }
      }
      return false;
    }
    return false;
  }
}
