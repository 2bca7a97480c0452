package com.iflytek.cache.entity;

/**
 * One image of an installed expression package: where its image data lies in the package file and the text it maps to.
 */
public class ExpressionCacheData extends CacheData {
    private String resId;
    private String dir;
    private String title;
    private String tag;
    private String mapping;
    private String imagePath;
    private long imageSize;
    private long imageStartIndex;
    private boolean land;

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getmMapping() {
        return mapping;
    }

    public void setMapping(String mapping) {
        this.mapping = mapping;
    }

    public String getmImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public long getImageSize() {
        return imageSize;
    }

    public void setImageSize(long imageSize) {
        this.imageSize = imageSize;
    }

    public long getImageStartIndex() {
        return imageStartIndex;
    }

    public void setImageStartIndex(long imageStartIndex) {
        this.imageStartIndex = imageStartIndex;
    }

    public boolean isLand() {
        return land;
    }

    public void setLand(boolean land) {
        this.land = land;
    }
}
