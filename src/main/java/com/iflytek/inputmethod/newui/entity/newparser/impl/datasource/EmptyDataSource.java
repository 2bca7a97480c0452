/*
 * Data source that never supplies attributes: loadMap ignores both the reader and the section name
 * and always returns null.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.datasource;

import com.iflytek.inputmethod.newui.view.skin.ConfigFileReader;

import java.util.TreeMap;

/**
 * 空数据源。
 *
 */
public class EmptyDataSource extends AbsDataSource {

    @Override
    public TreeMap loadMap(ConfigFileReader skin, String section) {
        return null;
    }
}
