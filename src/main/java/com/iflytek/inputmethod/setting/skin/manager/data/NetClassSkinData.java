/*
 * Holds one network skin category entry, copied field by field from a NetworkClassSkinItem. It is
 * flagged as updated only when a ThemeClassData exists and the item's update time is later than
 * the cached one.
 */
package com.iflytek.inputmethod.setting.skin.manager.data;

import com.iflytek.business.operation.entity.NetworkClassSkinItem;
import com.iflytek.cache.entity.ThemeClassData;

public final class NetClassSkinData {
    private int classType;
    private long netId;
    private String resId;
    private String defaultResId;
    private String skinDesc;
    private String className;
    private String preUrl;
    private boolean hasUpdate;

    public NetClassSkinData() {
    }

    public NetClassSkinData(NetworkClassSkinItem classSkinItem,
                            ThemeClassData themeClassData) {
        this.netId = classSkinItem.getNetId();
        this.classType = classSkinItem.getClassType();
        this.className = classSkinItem.getClassName();
        this.skinDesc = classSkinItem.getSkinDesc();
        this.preUrl = classSkinItem.getPreUrl();
        this.resId = classSkinItem.getResId();
        // Example: an item upTime of 200 against a cached 150 gives true; equal times, an older
        // item or a null themeClassData give false.
        this.hasUpdate = themeClassData != null
                && classSkinItem.getUpTime() > themeClassData.getUpTime();
    }

    public final String getResId() {
        // A null resId is replaced by defaultResId on the first read, and that value is kept for
        // later calls.
        if (resId == null) {
            resId = defaultResId;
        }
        return resId;
    }

    public final long getNetId() {
        return netId;
    }

    public final String getPreUrl() {
        return this.preUrl;
    }

    public final String getClassName() {
        return this.className;
    }

    public final boolean hasUpdate() {
        return this.hasUpdate;
    }
}
