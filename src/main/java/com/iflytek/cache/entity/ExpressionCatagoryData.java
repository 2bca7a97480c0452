package com.iflytek.cache.entity;

/**
 * Maps an app package (the key) to the id of the expression package shown for it.
 */
public class ExpressionCatagoryData extends CacheData {
    private String key;
    private String resId;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }
}
