/*
 * Supplies SkinLoader with the layout directory names and the list of layout ini files, and keeps
 * the parsed skins in SkinCache's fixed-skin store. applyLayout drops one cached layout and the
 * ready flags of that orientation. resetLayout drops everything, including all flags.
 */
package com.iflytek.inputmethod.newui.view.skin;

import android.content.Context;

/**
 * 布局配置加载器
 */
public final class LayoutSkinLoader extends SkinLoader {

    private static String[] FILE_NAMES = {
        "style.ini", "image.ini",
        "animation.ini", "subject.ini", "menu.ini"
    };

    public LayoutSkinLoader(Context context) {
        super(context);
    }

    @Override
    protected String getDefaultName() {
        return "layout";
    }

    @Override
    protected String getCustomName() {
        return "layout-land";
    }

    @Override
    protected IniSkin readSkin(String fileName) {
        return SkinCache.getFixedSkin(fileName, false);
    }

    /**
     * 移除缓存的布局配置，并清除对应方向的标志
     *
     * @param layoutName
     *            布局配置名称
     * @param land
     *            是否为横屏
     */
    public void applyLayout(String layoutName, boolean land) {
        SkinCache.removeFixedSkin(layoutName, land);
        // Clears only the flags of the given orientation, so the other orientation's state
        // survives.
        applyFlagMask(land);
    }

    @Override
    protected void writeSkin(String fileName, boolean land, IniSkin skin) {
        SkinCache.putFixedSkin(fileName, skin, land);
    }

    @Override
    protected String[] getSkinNames() {
        return FILE_NAMES;
    }

    /**
     * 重置从文件读取的所有的配置数据
     */
    public void resetLayout() {
        skinInfo = null;

        SkinCache.clearFixedSkins();

        resetFlags();
    }
}
