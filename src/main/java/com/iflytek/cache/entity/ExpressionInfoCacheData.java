package com.iflytek.cache.entity;

/**
 * The description of an installed expression package.
 */
public class ExpressionInfoCacheData extends CacheData {
    private String resId;
    private String name;
    private String otherName;
    private String author;
    private String description;
    private String preview;
    private String size;
    private String platForm;
    private String support;
    private int supportVersionMin;
    private String flyImeMinVersion;
    private float version;
    private int type;
    private String updateTime;
    private String dir;
    private String baseDir;
    private boolean isLand;

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getPlatForm() {
        return platForm;
    }

    public void setPlatForm(String platForm) {
        this.platForm = platForm;
    }

    public String getSupport() {
        return support;
    }

    public void setSupport(String support) {
        this.support = support;
    }

    public int getSupportVersionMin() {
        return supportVersionMin;
    }

    public void setSupportVersionMin(int supportVersionMin) {
        this.supportVersionMin = supportVersionMin;
    }

    public String getFlyImeMinVersion() {
        return flyImeMinVersion;
    }

    public void setFlyImeMinVersion(String flyImeMinVersion) {
        this.flyImeMinVersion = flyImeMinVersion;
    }

    public float getVersion() {
        return version;
    }

    public void setVersion(float version) {
        this.version = version;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getBaseDir() {
        return baseDir;
    }

    public void setBaseDir(String baseDir) {
        this.baseDir = baseDir;
    }

    public boolean isLand() {
        return isLand;
    }

    public void setIsLand(boolean isLand) {
        this.isLand = isLand;
    }
}
