/*
 * Maps the SUMMARY_INFO attributes onto a PluginSummary, one key per field, using SkinUtils to
 * convert numbers, booleans, versions and the comma-separated resolution list. createData must run
 * before any attribute is parsed, and getData returns the filled summary.
 */
package com.iflytek.inputmethod.plugin.entity.parser;

import com.iflytek.inputmethod.newui.entity.newparser.impl.element.ElementParser;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.plugin.entity.data.PluginSummary;

import java.util.TreeMap;

public final class PluginSummaryParser extends ElementParser{
    
    private PluginSummary pluginSummary;
    
    @Override
    protected final void createData() {
        pluginSummary = new PluginSummary();
    }

    @Override
    protected final void parseSelector(TreeMap map, TreeMap map1) {    
    }

    /**
     * All keys are compared case-insensitively, so APPMiNVER also matches appminver. Keys not
     * listed here return false to mark them as unhandled.
     */
    @Override
    protected final boolean parseAttribute(String s, String s1) {
        if (s.equalsIgnoreCase("AUTHOR")) {
            pluginSummary.setAuthor(s1);
        } else if (s.equalsIgnoreCase("APPMiNVER")) {
            pluginSummary.setMinAppVersion(SkinUtils.parseInt(s1));
        } else if (s.equalsIgnoreCase("DESCRIPTION")) {
            pluginSummary.setDesc(s1);
        } else if (s.equalsIgnoreCase("GENERAL")) {
            pluginSummary.setIsGeneral((SkinUtils.parseBoolean(s1)));
        } else if (s.equalsIgnoreCase("ID")) {
            pluginSummary.setId(s1);
        } else if (s.equalsIgnoreCase("LAUNCH")) {
            pluginSummary.setSupportLauncher(SkinUtils.parseBoolean(s1));
        } else if (s.equalsIgnoreCase("NAME")) {
            pluginSummary.setName(s1);
        } else if (s.equalsIgnoreCase("VERTION")) {
            pluginSummary.setVersion(SkinUtils.parseVersion(s1));
        } else if (s.equalsIgnoreCase("VERSION")) {
            pluginSummary.setVersion(SkinUtils.parseVersion(s1));
        } else if (s.equalsIgnoreCase("PATH")) {
            pluginSummary.setPath(s1);
        } else if (s.equalsIgnoreCase("APILEVEL")) {
            pluginSummary.setSupportSdkLevel(SkinUtils.parseInt(s1));
        } else if (s.equalsIgnoreCase("ICON")) {
            pluginSummary.setIconPath(s1);
        } else if (s.equalsIgnoreCase("SHORTCUTINMENU")) {
            pluginSummary.setSupportMenuTool(SkinUtils.parseBoolean(s1));
        } else if (s.equalsIgnoreCase("MENUSHORTCUTNAME")) {
            pluginSummary.setMenuToolName(s1);
        } else if (s.equalsIgnoreCase("MENUSHORTCUTICON")) {
            pluginSummary.setMenuToolIconPath(s1);
        } else if (s.equalsIgnoreCase("SHORTCUTINSETTING")) {
            // Unlike the other flags, this one uses Integer.valueOf. A value of 0 gives false and
            // any other integer, such as 2, gives true. A non-numeric value such as true throws
            // NumberFormatException.
            pluginSummary.setSupportMenuSetting(0 != Integer.valueOf(s1));
        } else if (s.equalsIgnoreCase("SETTINGSHORTCUTICON")) {
            pluginSummary.setMenuIconSettingPath(s1);
        } else if (s.equalsIgnoreCase("RESOLUTION")) {
            // The value is passed to SkinUtils.split with a comma separator before being stored as
            // the resolution.
            pluginSummary.setResolution(SkinUtils.split(s1, ','));
        } else if (s.equalsIgnoreCase("DEFAULT_RES")) {
            pluginSummary.setDefaultRes((s1));
        } else if (s.equalsIgnoreCase("PLUGIN_TYPE")) {
            pluginSummary.setType(SkinUtils.parseInt(s1));
        } else if (s.equalsIgnoreCase("LOADSO")) {
            pluginSummary.setLoadSo(SkinUtils.parseBoolean(s1));
        } else if (s.equalsIgnoreCase("SHOWMGR")) {
            pluginSummary.setShowMgr(SkinUtils.parseBoolean(s1));
        } else
            return false;
        return true;
    
    }
    @Override
    protected final void createPreParser(){
    }

    @Override
    protected final Object getData() {
        return pluginSummary;
    }

}
