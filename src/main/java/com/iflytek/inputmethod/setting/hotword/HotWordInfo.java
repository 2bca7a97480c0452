package com.iflytek.inputmethod.setting.hotword;

import com.iflytek.business.operation.entity.HotWordDetailsInfoItem;

/**
 * A row of the hot-word list: either a group header (Class) named after a hot-word type, or a
 * hot-word dictionary (Normal) with its description and download link.
 */
public class HotWordInfo {

    public enum HotWordType {
        Class,
        Normal
    }

    private HotWordType type;
    private String id;
    private String name;
    private String desc;
    private String imageUrl;
    private String updateTime;
    private String linkUrl;

    public HotWordInfo() {
        type = HotWordType.Class;
    }

    public HotWordInfo(HotWordDetailsInfoItem item, HotWordType type) {
        this.type = type;
        id = item.getId();
        name = item.getName();
        desc = item.getDesc();
        linkUrl = item.getDownloadUrl();
    }

    public HotWordType getType() {
        return type;
    }

    public void setType(HotWordType type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    /** True when the link downloads an application package rather than opening a page. */
    public boolean isAppUrl() {
        if (linkUrl == null) {
            return false;
        }
        String path = linkUrl;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.toLowerCase(java.util.Locale.ENGLISH).endsWith(".apk");
    }
}
