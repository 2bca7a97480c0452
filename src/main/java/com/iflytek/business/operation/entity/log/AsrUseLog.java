/*
 * Records the timing of one speech-recognition session on top of the IFlyLog fields: start and end
 * times, recording start and end, session mode, engine type and an msc sid. Durations are derived
 * on read and clamped to zero when the end is not after the start. toString appends them after the
 * parent's key:value text. reset clears the four timestamps along with the parent's fields, and
 * keeps mode, engine type and sid.
 */
package com.iflytek.business.operation.entity.log;

import java.io.Serializable;
import java.text.SimpleDateFormat;

public class AsrUseLog extends IFlyLog
  implements Serializable
{
  public static final String ACTION_ASR = "sendsms";
  public static final int MODE_NORMAL = 0;
  public static final int MODE_RETRY = 1;
  public static final int TYPE_MSC = 0;
  protected long mEndTime;
  protected int mEngineType;
  protected String mMscSid;
  protected long mRecordEnd;
  protected long mRecordStart;
  protected int mSessMode;
  protected long mStartTime;

  public long getEndTime()
  {
    return this.mEndTime;
  }

  public String getEndFormatTime()
  {
    // A non-positive end time means unset, so null is returned instead of a formatted epoch;
    // formatting uses the default time zone.
    if (this.mEndTime > 0L)
      return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(this.mEndTime));
    return null;
  }

  public int getEngineType()
  {
    return this.mEngineType;
  }

  public long getRecordTime()
  {
    if (this.mRecordEnd <= this.mRecordStart)
      return 0L;
    return this.mRecordEnd - this.mRecordStart;
  }

  public long getStartTime()
  {
    // A zero start falls back to the inherited mCreateTime and is stored, so later calls return
    // that same value.
    if (this.mStartTime == 0L)
      this.mStartTime = this.mCreateTime;
    return this.mStartTime;
  }

  public int getSessMode()
  {
    return this.mSessMode;
  }

  public long getUseTime()
  {
    // Reads the field directly, so the creation-time fallback counts only after getStartTime has
    // run; for example, start 1000 and end 4000 give 3000, and end 900 gives 0.
    if (this.mEndTime <= this.mStartTime)
      return 0L;
    return this.mEndTime - this.mStartTime;
  }

  @Override
  public void reset()
  {
    super.reset();
    this.mRecordStart = 0L;
    this.mRecordEnd = 0L;
    this.mStartTime = 0L;
    this.mEndTime = 0L;
  }

  public void setEndTime(long endTime)
  {
    this.mEndTime = endTime;
  }

  public void setEngineType(int engineType)
  {
    this.mEngineType = engineType;
  }

  public void setMscSid(String mscSid)
  {
    this.mMscSid = mscSid;
  }

  public void setRecordEnd(long recordEnd)
  {
    this.mRecordEnd = recordEnd;
  }

  public void setRecordStart(long recordStart)
  {
    this.mRecordStart = recordStart;
  }

  public void setSessMode(int sessMode)
  {
    this.mSessMode = sessMode;
  }

  public void setStartTime(long startTime)
  {
    this.mStartTime = startTime;
  }

  @Override
  public String toString()
  {
    return super.toString() + "action:" + getAction() + ";starttime:" + getFormatTime(this.mStartTime) + ";endtime:" + getFormatTime(this.mEndTime) + ";recordtime:" + getRecordTime() + ";usetime:" + getUseTime() + ";sessmode:" + this.mSessMode + ";enginetype:" + this.mEngineType + ";mscsid:" + this.mMscSid;
  }
}
