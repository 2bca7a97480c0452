package com.iflytek.cache.entity;

/**
 * The last update time the server gave for a theme class.
 */
public class ThemeClassData extends CacheData {
    private long classId;
    private long upTime;

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public long getUpTime() {
        return upTime;
    }

    public void setUpTime(long upTime) {
        this.upTime = upTime;
    }
}
