/*
 * Reads one named section of an IniSkin configuration as a TreeMap, returning null when the reader
 * is null or its isLoaded check reports true.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.datasource;

import com.iflytek.inputmethod.newui.view.skin.ConfigFileReader;
import com.iflytek.inputmethod.newui.view.skin.IniSkin;

import java.util.TreeMap;

/**
 * 皮肤数据源。从皮肤配置中读取指定段的内容。
 *
 */
public final class SkinDataSource extends AbsDataSource {

    @Override
    public final TreeMap loadMap(ConfigFileReader skin, String section) {
        // The cast requires an IniSkin; any other ConfigFileReader throws ClassCastException here.
        IniSkin iniSkin = (IniSkin) skin;
        if (iniSkin != null && !iniSkin.isLoaded()) {
            return iniSkin.getSection(section);
        } else {
            return null;
        }
    }
}
