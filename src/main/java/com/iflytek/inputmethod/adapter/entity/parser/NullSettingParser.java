/*
 * Data source whose loadMap returns null for any reader and action, so it never supplies a
 * settings map.
 */
package com.iflytek.inputmethod.adapter.entity.parser;

import com.iflytek.inputmethod.newui.entity.newparser.impl.datasource.EmptyDataSource;
import com.iflytek.inputmethod.newui.view.skin.ConfigFileReader;

import java.util.TreeMap;

public final class NullSettingParser extends EmptyDataSource {
    @Override
    public final TreeMap loadMap(ConfigFileReader reader, String action) {
        return null;
    }
}
