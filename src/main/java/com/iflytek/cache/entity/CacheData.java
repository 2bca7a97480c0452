package com.iflytek.cache.entity;

/**
 * One row of a cache table: its id, the time it was stored, and its text content.
 */
public class CacheData {
    private long id;
    private long time;
    private String content;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
