/*
 * A SkinLoader for layout skins that reads and writes its ini files through the static SkinCache
 * methods. It names 13 files to load and uses "layout" as the default name and "layout-land" as
 * the custom name. reload and reset both drop skinInfo, empty SkinCache and clear the state flags,
 * so the next load reads everything again.
 */
package com.iflytek.inputmethod.newui.view.skin;

import android.content.Context;

public class LayoutSkinManager extends SkinLoader {

    private static String [] iniFileNames = {
        "animation.ini", "area.ini",
        "balloon.ini", "cand.ini",
        "composing.ini", "config.ini",
        "dimens.ini", "image.ini",
        "key.ini", "keyboard.ini",
        "layout.ini", "menu.ini",
        "style.ini"
    };

    public LayoutSkinManager(Context context) {
        super(context);
    }

    @Override
    final protected IniSkin readSkin(String fileName) {
        // The lookup always passes false, whatever isCustom flag writeSkin was given for that
        // file.
        return SkinCache.getSkin(fileName, false);
    }

    @Override
    final protected void writeSkin(String fileName, boolean isCustom, IniSkin skin) {
        SkinCache.putSkin(fileName, skin, isCustom);
    }

    @Override
    final protected String [] getSkinNames() {
        // Returns the shared static array itself, so any change a caller makes to it is seen by
        // every instance.
        return iniFileNames;
    }

    @Override
    final protected String getDefaultName() {
        return "layout";
    }

    @Override
    final protected String getCustomName() {
        return "layout-land";
    }

    public final void reload() {
        skinInfo = null;
        SkinCache.clearSkins();
        refresh();
    }

    /** Forgets which orientations are loaded, so the next load reads the files again. */
    public final void refresh() {
        resetFlags();
    }

    /** Drops the loaded files and the skin info. */
    public final void reset() {
        skinInfo = null;
        SkinCache.clearSkins();
        resetFlags();
    }
}
