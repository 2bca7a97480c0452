/*
 * Base log entry that adds version, apn, df, top-activity and action fields to BaseLog and fills
 * gaps lazily. Action defaults to "sendsms", and version and df are fetched from IFlyLogger's app
 * config on first read and then cached. toString writes version, apcode, df and usedapp as
 * key:value; pairs, and reverseString reads those same four keys back after the parent parses the
 * text. reset nulls every field here, so the next getter call reapplies the default or fetches the
 * config again.
 */
package com.iflytek.business.operation.entity.log;

import com.iflytek.logcollection.IFlyLogger;

import java.util.TreeMap;

public class IFlyLog extends BaseLog
{
  protected static final String DEFAULT_ACTION = "sendsms";
  protected static final String KEY_ACTION = "action";
  public static final String KEY_APCODE = "apcode";
  protected static final String KEY_COUNT = "errorcount";
  public static final String KEY_DF = "df";
  public static final String KEY_ENGINE_TYPE = "enginetype";
  public static final String KEY_MSC_SID = "mscsid";
  public static final String KEY_SESS_MODE = "sessmode";
  public static final String KEY_USEDAPP = "usedapp";
  public static final String KEY_VERSION = "version";
  protected String mAction;
  protected String mApn;
  protected String mDf;
  protected String mTopActivity;
  protected String mVersion;

  public String getAction()
  {
    if (this.mAction == null)
      this.mAction = "sendsms";
    return this.mAction;
  }

  public String getApn()
  {
    return this.mApn;
  }

  public String getDf()
  {
    if (this.mDf == null)
      this.mDf = IFlyLogger.getAppConfig().getDownloadFromId();
    return this.mDf;
  }

  public String getTopActivity()
  {
    return this.mTopActivity;
  }

  public String getVersion()
  {
    if (this.mVersion == null)
      this.mVersion = IFlyLogger.getAppConfig().getVersion();
    return this.mVersion;
  }

  @Override
  public void reset()
  {
    super.reset();
    this.mTopActivity = null;
    this.mVersion = null;
    this.mApn = null;
    this.mDf = null;
    this.mAction = null;
  }

  @Override
  public TreeMap<String, String> reverseString(String text)
  {
    TreeMap<String, String> map = super.reverseString(text);
    // Each key is copied even when absent, which leaves that field null so getDf and getVersion
    // fall back to the config later. The keys are then removed, so the caller gets only the
    // remaining entries.
    if ((map != null) && (!map.isEmpty()))
    {
      this.mApn = map.get("apcode");
      this.mDf = map.get("df");
      this.mVersion = map.get("version");
      this.mTopActivity = map.get("usedapp");
      map.remove("apcode");
      map.remove("df");
      map.remove("version");
      map.remove("usedapp");
    }
    return map;
  }

  public void setAction(String action)
  {
    this.mAction = action;
  }

  public void setApn(String apn)
  {
    this.mApn = apn;
  }

  public void setDf(String df)
  {
    this.mDf = df;
  }

  public void setTopActivity(String topActivity)
  {
    this.mTopActivity = topActivity;
  }

  public void setVersion(String version)
  {
    this.mVersion = version;
  }

  @Override
  public String toString()
  {
    // Calls the getters, so printing may fetch version and df from the config. Action is left out,
    // and a null apn or top activity prints as "null".
    return "version:" + getVersion() + ";" + "apcode" + ":" + getApn() + ";" + "df" + ":" + getDf() + ";" + "usedapp" + ":" + getTopActivity() + ";";
  }
}
