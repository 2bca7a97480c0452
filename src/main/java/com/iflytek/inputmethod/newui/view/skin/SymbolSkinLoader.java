/*
 * Builds the symbol ini skins from assets and stores them as SkinCache current skins under
 * symbol.ini and symbol_land.ini, where SymbolDataManager reads them. It gives SkinLoader no
 * layout names or file list. writeSymbolFiles does the work for one orientation per call.
 */
package com.iflytek.inputmethod.newui.view.skin;

import android.content.Context;

import java.io.File;

/**
 * 从assets里加载符号皮肤
 */
public final class SymbolSkinLoader extends SkinLoader {

    public SymbolSkinLoader(Context context) {
        super(context);
    }

    @Override
    protected IniSkin readSkin(String fileName) {
        return SkinCache.getCurrentSkin(fileName);
    }

    @Override
    protected void writeSkin(String fileName, boolean land, IniSkin skin) {
        SkinCache.setCurrentSkin(fileName, skin);
    }

    @Override
    protected String[] getSkinNames() {
        return null;
    }

    @Override
    protected String getDefaultName() {
        return null;
    }

    @Override
    protected String getCustomName() {
        return null;
    }

    public void writeSymbolFiles(boolean land) {
        if (land == false) {
            String defaultFileName = "symbol" + File.separator + "symbol.ini";
            IniSkin defaultSkin = null;

            // Portrait rereads the asset on every call and replaces the cached symbol.ini entry.
            defaultSkin = new IniSkin(context, defaultFileName, true);

            // 先在内存中存放一份，用于后续横屏的合并
            SkinCache.setCurrentSkin("symbol.ini", defaultSkin);
        } else {
            // 先读取可能已经存放的默认文件
            IniSkin defaultSkin;

            // The portrait skin is reused if it is still cached. SymbolDataManager removes it
            // after parsing, and in that case it is read again from assets.
            defaultSkin = SkinCache.getCurrentSkin("symbol.ini");

            if (defaultSkin == null) {
                String defaultFileName = "symbol" + File.separator + "symbol.ini";

                defaultSkin = new IniSkin(context, defaultFileName, true);

                // 先在内存中存放一份，可用于后续横屏的合并
                SkinCache.setCurrentSkin("symbol.ini", defaultSkin);
            }

            String customFileName = "symbol" + File.separator + "symbol_land.ini";
            IniSkin customSkin = null;

            customSkin = new IniSkin(context, customFileName, true);

            if (customSkin.isLoaded() == false) {
                defaultSkin = new IniSkin(defaultSkin);
                defaultSkin.merge(customSkin);
            }

            // The landscape entry is stored whether or not the merge ran.
            SkinCache.setCurrentSkin("symbol_land.ini", defaultSkin);
        }
    }
}
