/*
 * Holds the images and texts of a key's icon list or balloon. Parsers fill the name arrays and
 * flags through setters. loadDrawables then turns the names array into drawables through the skin
 * manager's image provider. setPopTexts writes imageNames and setPopImages writes names, so each
 * alias and its plain setter change the same field. copy and clone make a field-by-field copy that
 * shares the arrays with the original, so in-place changes such as changeCase show up in both.
 */
package com.iflytek.inputmethod.newui.entity.data;

import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.view.skin.ImageProvider;
import com.iflytek.inputmethod.newui.view.skin.SkinBitmapCache;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;

/**
 * 图标列表
 */
public final class IconData implements Cloneable {
    /**
     * 列表索引
     */
    private int level;

    /**
     * 名式
     */
    private String name;
    /**
     * 图片名式
     */
    private String[] imageNames;
    /**
     * 图片
     */
    private Drawable[] drawables;
    /**
     * 图片资源名列表
     */
    private String[] names;
    /**
     * 是否有效
     */
    private boolean enabled;
    /**
     * 是否选定
     */
    private boolean active;

    /**
     * Written by setSelected only; this class has no getter for it.
     */
    private boolean selected;

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Drawable[] getDrawables() {
        return drawables;
    }

    /**
     * Stores the array reference as given; loadDrawables reads it, so set it before loading.
     */
    public void setNames(String[] levelNames) {
        names = levelNames;
    }

    public void setImageNames(String[] imageNames) {
        this.imageNames = imageNames;
    }

    public String[] getImageNames() {
        return imageNames;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * 数据拷贝
     *
     * @return 拷贝的数据
     */
    public IconData copy() {
        // Stays null only if clone throws, which Object.clone does not do for a class that
        // implements Cloneable.
        IconData data = null;
        try {
            // Object.clone copies field by field, so imageNames, names and drawables are the same
            // arrays as in the original.
            data = (IconData) super.clone();
        } catch (CloneNotSupportedException exc) {

        }
        return data;
    }

    @Override
    public Object clone() {
        // Delegates to copy so both entry points return the same kind of copy.
        return copy();
    }

    /**
     * 更新资源
     */
    public void loadDrawables(boolean drawable) {
        // Does nothing when names is null or empty. drawables is sized from names on the first
        // load and grown again whenever names becomes longer than it.
        if (names != null && names.length > 0) {
            if (drawables == null || drawables.length < names.length) {
                drawables = new Drawable[names.length];
            }
            for (int i = 0; i < names.length; i++) {
                // The returned instance is not used here.
                SkinBitmapCache.getInstance();
                // Looked up again for each name; with no provider every slot is set to null rather
                // than the call failing.
                ImageProvider provider = SkinManager.getInstance().getImageProvider();
                // Fills one slot per name, passing the flag straight to the provider; e.g. names
                // {"a","b"} fill drawables[0] and [1], while slots past names.length in an older,
                // longer array keep their earlier drawables.
                drawables[i] = provider == null ? null : provider.getDrawable(
                        names[i], drawable);
            }
        }
    }

    /**
     * Rewrites each image name in place using the default locale; a null element throws
     * NullPointerException, and any copy sharing the array sees the change.
     */
    public void changeCase(boolean upper) {
        if (imageNames != null) {
            for (int i = 0; i < imageNames.length; i++) {
                if (upper) {
                    imageNames[i] = imageNames[i].toUpperCase();
                } else {
                    imageNames[i] = imageNames[i].toLowerCase();
                }
            }
        }
    }

    /**
     * Balloon settings read from the skin; of these only balloon has a getter in this class.
     */
    private String balloon;
    private int popShow;
    private boolean supportPop;
    private boolean supportSound;
    private boolean supportVibrate;

    /** POP_TEXT: the texts a key's balloon offers (kept as the image names). */
    public void setPopTexts(String[] texts) {
        setImageNames(texts);
    }

    /** POP_IMAGE: images of the balloon. */
    public void setPopImages(String[] images) {
        setNames(images);
    }

    public void setBalloon(String balloon) {
        this.balloon = balloon;
    }

    public String getBalloon() {
        return balloon;
    }

    public void setPopShow(int popShow) {
        this.popShow = popShow;
    }

    public void setSupportPop(boolean supportPop) {
        this.supportPop = supportPop;
    }

    public void setSupportSound(boolean supportSound) {
        this.supportSound = supportSound;
    }

    public void setSupportVibrate(boolean supportVibrate) {
        this.supportVibrate = supportVibrate;
    }
}
