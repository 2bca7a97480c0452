/*
 * Turns one element's attributes into an AssertPluginConfig: createData starts a fresh object,
 * parseAttribute copies each recognised key into it, and getData hands the result back. Selectors
 * and pre-parsers are not used, so those hooks do nothing.
 */
package com.iflytek.inputmethod.plugin.entity.parser;

import com.iflytek.inputmethod.newui.entity.newparser.impl.element.ElementParser;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.plugin.entity.data.AssertPluginConfig;

import java.util.TreeMap;

public final class AssertPluginConfigParser extends ElementParser{
    private AssertPluginConfig mPluginConfig;
    
    /**
     * Must run before parseAttribute, which writes into mPluginConfig and would throw
     * NullPointerException without it. Each call replaces the previous result.
     */
    @Override
    protected final void createData() {
        mPluginConfig = new AssertPluginConfig();
    }

    @Override
    protected final void parseSelector(TreeMap map, TreeMap map1) {
        
    }

    /**
     * Keys match regardless of letter case, so name and NAME both set the plugin name. VERSION and
     * APILEVEL go through SkinUtils.parseInt and ENABLE through SkinUtils.parseBoolean, and any
     * other key returns false to mark it as unhandled.
     */
    @Override
    protected final boolean parseAttribute(String s, String s1) {
        if (s.equalsIgnoreCase("NAME")) {
            mPluginConfig.setPluginName(s1);
        } else if (s.equalsIgnoreCase("ID")) {
            mPluginConfig.setPluginId(s1);
        } else if (s.equalsIgnoreCase("PATH")) {
            mPluginConfig.setPluginFileName(s1);
        } else if (s.equalsIgnoreCase("VERSION")) {
            mPluginConfig.setPluginVersion(SkinUtils.parseInt(s1));
        } else if (s.equalsIgnoreCase("ENABLE")) {
            mPluginConfig.setEnable(SkinUtils.parseBoolean(s1));
        } else if (s.equalsIgnoreCase("ICON")) {
            mPluginConfig.setIconPath(s1);
        } else if (s.equalsIgnoreCase("MENU_ICON")) {
            mPluginConfig.setMenuIconPath(s1);
        } else if (s.equalsIgnoreCase("MENU_NAME")) {
            mPluginConfig.setMenuName(s1);
        } else if (s.equalsIgnoreCase("APILEVEL")) {
            mPluginConfig.setApiLevel(SkinUtils.parseInt(s1));
        } else
            return false;
        return true;
    }
    @Override
    protected final void createPreParser(){
    }
    
    @Override
    protected final Object getData() {
        return mPluginConfig;
    }

}
