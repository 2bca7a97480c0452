/*
 * Loads plugin descriptions and turns the relative resource names inside them into usable paths.
 * With loadImages, resolvePaths rewrites the library, resource and SD-card maps of the plugin
 * resource in place to absolute paths. It then replaces the summary's menu-tool icon, menu setting
 * icon and main icon with the matching rewritten entries. Without loadImages, it only passes those
 * three summary paths through PluginUtils.resolveResPath. loadPluginInfo reads a PluginInfo from a
 * package path, and loadPluginInfoFromDir reads it from the plugin_info.ini file in a directory.
 */
package com.iflytek.inputmethod.plugin.service;

import android.content.Context;

import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;
import com.iflytek.inputmethod.plugin.entity.data.PluginSummary;
import com.iflytek.inputmethod.plugin.entity.parser.PluginInfoParser;
import com.iflytek.inputmethod.plugin.util.PluginUtils;
import com.iflytek.inputmethod.process.ImeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class PluginPathResolver {
    private Context context;
    private PluginInfoParser pluginCache;

    public PluginPathResolver(Context context) {
        this.context = context;
        pluginCache = new PluginInfoParser();
    }

    public final PluginInfo loadPluginInfo(String path) {
        return PluginUtils.readPluginInfo(context, path);
    }

    public final void resolvePaths(PluginInfo pluginInfo, boolean loadImages) {
        if (loadImages) {
            // Rewrite resource entries to absolute paths, then point the icons at them
            HashMap filesLibPath = pluginInfo.getPluginResource().getFilesLibPath();
            PluginSummary pluginSummary = pluginInfo.getPluginSummary();
            String pluginId = pluginSummary.getId();
            // The files-dir prefix, for example the plugin files dir + "p1/" for id "p1".
            String filesDir = PluginUtils.getPluginFilesDir(context) + pluginId + File.separator;
            if (filesLibPath != null && !filesLibPath.isEmpty()) {
                // Only values of existing keys are replaced. That is not a structural change to a
                // HashMap, so calling put while iterating entrySet does not throw
                // ConcurrentModificationException.
                for (Map.Entry entry : (Set<Map.Entry>) filesLibPath.entrySet()) {
                    filesLibPath.put((String) entry.getKey(),
                            filesDir + PluginUtils.resolveResPath(pluginSummary, (String) entry.getValue()));
                }
            }
            HashMap filesResPath = pluginInfo.getPluginResource().getFilesResPath();
            if (filesResPath != null && !filesResPath.isEmpty()) {
                for (Map.Entry entry : (Set<Map.Entry>) filesResPath.entrySet()) {
                    filesResPath.put((String) entry.getKey(),
                            filesDir + PluginUtils.resolveResPath(pluginSummary, (String) entry.getValue()));
                }
            }
            // SD-card resources live under the IME directory in plugin/enable/<id>/, for example
            // IME_DIR + "plugin/enable/p1/".
            String enableDir = ImeEnvironment.IME_DIR + "plugin" + File.separator + "enable" + File.separator;
            String sdCardDir = enableDir + pluginSummary.getId() + File.separator;
            HashMap sdCardResPath = pluginInfo.getPluginResource().getSdCardResPath();
            if (sdCardResPath != null && !sdCardResPath.isEmpty()) {
                for (Map.Entry entry : (Set<Map.Entry>) sdCardResPath.entrySet()) {
                    sdCardResPath.put((String) entry.getKey(),
                            sdCardDir + PluginUtils.resolveResPath(pluginSummary, (String) entry.getValue()));
                }
            }

            // Icon lookups must come after the rewrite so they pick up absolute paths. The SD-card
            // map is tried first, then the files map, and the summary keeps its old value when
            // neither map has the key.
            String menuToolIconKey = PluginUtils.getResKey(pluginSummary.getMenuToolIconPath());
            HashMap sdCardPaths = pluginInfo.getPluginResource().getSdCardResPath();
            String menuToolIconPath;
            if (sdCardPaths != null) {
                menuToolIconPath = (String) sdCardPaths.get(menuToolIconKey);
            } else {
                menuToolIconPath = null;
            }
            if (menuToolIconPath == null) {
                HashMap filesPaths = pluginInfo.getPluginResource().getFilesResPath();
                if (filesPaths != null) {
                    menuToolIconPath = (String) filesPaths.get(menuToolIconKey);
                }
            }
            if (menuToolIconPath != null) {
                pluginSummary.setMenuToolIconPath(menuToolIconPath);
            }

            String menuIconSettingKey = PluginUtils.getResKey(pluginSummary.getMenuIconSettingPath());
            sdCardPaths = pluginInfo.getPluginResource().getSdCardResPath();
            String menuIconSettingPath;
            if (sdCardPaths != null) {
                menuIconSettingPath = (String) sdCardPaths.get(menuIconSettingKey);
            } else {
                menuIconSettingPath = null;
            }
            if (menuIconSettingPath == null) {
                HashMap filesPaths = pluginInfo.getPluginResource().getFilesResPath();
                if (filesPaths != null) {
                    menuIconSettingPath = (String) filesPaths.get(menuIconSettingKey);
                }
            }
            if (menuIconSettingPath != null) {
                pluginSummary.setMenuIconSettingPath(menuIconSettingPath);
            }

            String iconKey = PluginUtils.getResKey(pluginSummary.getIconPath());
            sdCardPaths = pluginInfo.getPluginResource().getSdCardResPath();
            String iconPath;
            if (sdCardPaths != null) {
                iconPath = (String) sdCardPaths.get(iconKey);
            } else {
                iconPath = null;
            }
            if (iconPath == null) {
                HashMap filesPaths = pluginInfo.getPluginResource().getFilesResPath();
                if (filesPaths != null) {
                    iconPath = (String) filesPaths.get(iconKey);
                }
            }
            if (iconPath != null) {
                pluginSummary.setIconPath(iconPath);
            }
            // Sets the resource's analysis flag once the maps have been rewritten.
            pluginInfo.getPluginResource().setResAnalysis(true);
        } else {
            // Without images the maps stay as they are; only the three summary paths are resolved.
            PluginSummary pluginSummary = pluginInfo.getPluginSummary();
            pluginSummary.setMenuToolIconPath(PluginUtils.resolveResPath(pluginSummary,
                    pluginSummary.getMenuToolIconPath()));
            pluginSummary.setMenuIconSettingPath(PluginUtils.resolveResPath(pluginSummary,
                    pluginSummary.getMenuIconSettingPath()));
            pluginSummary.setIconPath(PluginUtils.resolveResPath(pluginSummary, pluginSummary.getIconPath()));
        }
    }

    public final PluginInfo loadPluginInfoFromDir(String pluginDir) {
        // For "/data/p1" this parses "/data/p1/plugin_info.ini".
        String iniName = pluginDir + File.separator + "plugin_info.ini";
        PluginInfo pluginInfo = PluginInfoParser.parse(context, iniName);
        return pluginInfo;
    }
}
