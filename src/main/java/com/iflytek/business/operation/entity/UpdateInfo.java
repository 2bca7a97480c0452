/*
 * Plain data holder for an update notice: version strings, update text and detail, a download URL,
 * an assistant URL and float version, a third-assistant int, a show id and an UpdateType. It only
 * stores what the setters give it, and no method checks or derives a value. Every field stays
 * null, zero or 0.0f until it is set. Being Serializable, it can go through Java object
 * serialization, which then also needs any non-null UpdateType to be serializable.
 */
package com.iflytek.business.operation.entity;

import com.iflytek.business.operation.interfaces.OperationInfo;

import java.io.Serializable;

public class UpdateInfo
  implements OperationInfo, Serializable
{
  /**
   * No serialVersionUID is declared, so the computed one changes when fields are added or removed,
   * and copies serialized before such a change fail to load.
   */
  private String assistantUrl;
  private float assistantVersion;
  private String downloadUrl;
  private int showId;
  private int thirdAssistant;
  private String updateDetail;
  private String updateInfo;
  private String updateVersion;
  private UpdateType updateType;

  public float getAssistantVersion()
  {
    return this.assistantVersion;
  }

  public String getAssistantUrl()
  {
    return this.assistantUrl;
  }

  public void setAssistantUrl(String assistantUrl)
  {
    this.assistantUrl = assistantUrl;
  }

  public void setAssistantVersion(float assistantVersion)
  {
    this.assistantVersion = assistantVersion;
  }

  public String getDownloadUrl()
  {
    return this.downloadUrl;
  }

  public void setDownloadUrl(String downloadUrl)
  {
    this.downloadUrl = downloadUrl;
  }

  public void setUpdateInfo(String updateInfo)
  {
    this.updateInfo = updateInfo;
  }

  public String getUpdateInfo()
  {
    return this.updateInfo;
  }

  public void setUpdateType(UpdateType updateType)
  {
    this.updateType = updateType;
  }

  public UpdateType getUpdateType()
  {
    return this.updateType;
  }

  public String getUpdateVersion()
  {
    return this.updateVersion;
  }

  public void setUpdateVersion(String updateVersion)
  {
    this.updateVersion = updateVersion;
  }

  public void setUpdateDetail(String updateDetail)
  {
    this.updateDetail = updateDetail;
  }

  public String getUpdateDetail()
  {
    return this.updateDetail;
  }

  public void setThirdAssistant(int thirdAssistant)
  {
    this.thirdAssistant = thirdAssistant;
  }

  public int getThirdAssistant()
  {
    return this.thirdAssistant;
  }

  public int getShowId()
  {
    return this.showId;
  }

  public void setShowId(int showId)
  {
    this.showId = showId;
  }
}
