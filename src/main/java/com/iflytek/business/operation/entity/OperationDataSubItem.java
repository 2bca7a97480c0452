/*
 * Holds one operation sub-item and converts it to and from a binary record. The item carries an
 * action code, picture and operation URLs, start and end times, a coordinate and an fid. The
 * protected stream constructor reads fields in exactly the order write emits them, so the two must
 * change together. Each String travels behind a boolean presence flag, which lets null survive the
 * round trip, since writeUTF cannot accept null.
 */
package com.iflytek.business.operation.entity;

import android.graphics.drawable.Drawable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class OperationDataSubItem
{
  private int action;
  private String coordinate;
  /**
   * Runtime-only image that neither write nor the stream constructor touches, so a reloaded item
   * has a null drawable until setDrawable is called.
   */
  private Drawable drawable;
  private long endTime;
  private String fid;
  private String operationUrl;
  private String picUrl;
  private long startTime;

  public OperationDataSubItem()
  {
  }

  /**
   * Expects a record written by write: the int action, flagged picUrl, flagged operationUrl, the
   * two longs, flagged coordinate, then flagged fid. A truncated stream ends in an EOFException.
   */
  protected OperationDataSubItem(DataInputStream stream)
    throws IOException
  {
    this.action = stream.readInt();
    if (stream.readBoolean())
      this.picUrl = stream.readUTF();
    if (stream.readBoolean())
      this.operationUrl = stream.readUTF();
    this.startTime = stream.readLong();
    this.endTime = stream.readLong();
    if (stream.readBoolean())
      this.coordinate = stream.readUTF();
    if (stream.readBoolean())
      this.fid = stream.readUTF();
  }

  public int getAction()
  {
    return this.action;
  }

  public String getCoordinate()
  {
    return this.coordinate;
  }

  public Drawable getDrawable()
  {
    return this.drawable;
  }

  public long getEndTime()
  {
    return this.endTime;
  }

  public String getFid()
  {
    return this.fid;
  }

  public String getOperationUrl()
  {
    return this.operationUrl;
  }

  public String getPicUrl()
  {
    return this.picUrl;
  }

  public long getStartTime()
  {
    return this.startTime;
  }

  public void setAction(int action)
  {
    this.action = action;
  }

  public void setCoordinate(String coordinate)
  {
    this.coordinate = coordinate;
  }

  public void setDrawable(Drawable drawable)
  {
    this.drawable = drawable;
  }

  public void setEndTime(long endTime)
  {
    this.endTime = endTime;
  }

  public void setFid(String fid)
  {
    this.fid = fid;
  }

  public void setOperationUrl(String operationUrl)
  {
    this.operationUrl = operationUrl;
  }

  public void setPicUrl(String picUrl)
  {
    this.picUrl = picUrl;
  }

  public void setStartTime(long startTime)
  {
    this.startTime = startTime;
  }

  public void write(DataOutputStream stream)
    throws IOException
  {
    stream.writeInt(this.action);
    // A null string writes only false; otherwise true is followed by the modified UTF-8 string,
    // which writeUTF limits to 65535 encoded bytes.
    if (this.picUrl == null)
      stream.writeBoolean(false);
    else
    {
      stream.writeBoolean(true);
      stream.writeUTF(this.picUrl);
    }
    if (this.operationUrl == null)
      stream.writeBoolean(false);
    else
    {
      stream.writeBoolean(true);
      stream.writeUTF(this.operationUrl);
    }
    stream.writeLong(this.startTime);
    stream.writeLong(this.endTime);
    if (this.coordinate == null)
      stream.writeBoolean(false);
    else
    {
      stream.writeBoolean(true);
      stream.writeUTF(this.coordinate);
    }
    if (this.fid == null)
      stream.writeBoolean(false);
    else
    {
      stream.writeBoolean(true);
      stream.writeUTF(this.fid);
    }
  }
}
