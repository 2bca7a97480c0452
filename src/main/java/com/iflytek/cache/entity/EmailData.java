package com.iflytek.cache.entity;

/**
 * An e-mail address suffix (e.g. qq.com) with how often it was used; the suffix is the content.
 */
public class EmailData extends CacheData {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
