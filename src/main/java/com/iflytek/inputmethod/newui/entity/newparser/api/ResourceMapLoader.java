/*
 * Contract for building a TreeMap from a ConfigFileReader for the given inputTheme.
 */
package com.iflytek.inputmethod.newui.entity.newparser.api;

import com.iflytek.inputmethod.newui.view.skin.ConfigFileReader;

import java.util.TreeMap;

public interface ResourceMapLoader {
    public abstract TreeMap loadMap(ConfigFileReader reader, String inputTheme);
}
