package com.iflytek.inputmethod.expressionconvert.zippack.model;

import java.util.TreeMap;

/**
 * What ZipPackageReader finds in a zipped (WeChat) expression pack: its top folder (the pack's
 * name), its icon, and its images. A pack with "large" gif entries is a large pack whose images
 * are those gifs; otherwise its images are the "thumb" png entries. Images are keyed by their
 * file name without extension, in name order.
 */
public final class ThemePackage {
    private String dir;
    private String iconPath;
    private final TreeMap<String, ZipExpressionItem> largeItems = new TreeMap<String, ZipExpressionItem>();
    private final TreeMap<String, ZipExpressionItem> thumbItems = new TreeMap<String, ZipExpressionItem>();

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getDir() {
        return dir;
    }

    public String getName() {
        return dir;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getIconPath() {
        return iconPath;
    }

    /** Records a large gif entry. */
    public void setLargePath(String largePath) {
        largeItems.put(keyOf(largePath), new ZipExpressionItem(largePath));
    }

    /** Records a thumb png entry. */
    public void setThumbPath(String thumbPath) {
        thumbItems.put(keyOf(thumbPath), new ZipExpressionItem(thumbPath));
    }

    public boolean isLarge() {
        return !largeItems.isEmpty();
    }

    /** The pack's images: the large ones for a large pack, else the thumbs. */
    public TreeMap<String, ZipExpressionItem> getItems() {
        return isLarge() ? largeItems : thumbItems;
    }

    private static String keyOf(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }
}
