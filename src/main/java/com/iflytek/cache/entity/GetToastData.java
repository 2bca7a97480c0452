package com.iflytek.cache.entity;

/**
 * The cached state of a tab light: its type, whether it is lit, the toast text, the server time stamp and the expiry (days).
 */
public class GetToastData extends CacheData {
    private String lightType;
    private String light;
    private String toast;
    private String timeStamp;
    private String expireTime;

    public String getLightType() {
        return lightType;
    }

    public void setLightType(String lightType) {
        this.lightType = lightType;
    }

    public String getLight() {
        return light;
    }

    public void setLight(String light) {
        this.light = light;
    }

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }
}
