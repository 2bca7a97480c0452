/*
 * Builds a PluginInfo from an ini-style plugin description, read either from a stream or from a
 * path. The summary and interface sections are required and are parsed by PluginSummaryParser and
 * PluginInterfaceParser. A PluginResource is then built from fixed directories plus three optional
 * path sections. If any required part is missing, the whole result is null rather than a partial
 * object.
 */
package com.iflytek.inputmethod.plugin.entity.parser;

import android.content.Context;

import com.iflytek.inputmethod.newui.view.skin.IniSkin;
import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;
import com.iflytek.inputmethod.plugin.entity.data.PluginInterface;
import com.iflytek.inputmethod.plugin.entity.data.PluginResource;
import com.iflytek.inputmethod.plugin.entity.data.PluginSummary;
import com.iflytek.inputmethod.plugin.util.PluginUtils;
import com.iflytek.inputmethod.process.ImeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class PluginInfoParser {
    
    public static PluginInfo parse(Context context,InputStream in){
        return  buildPluginInfo(context,new IniSkin(in));
    }
    public static PluginInfo parse(Context context,String path){
        return  buildPluginInfo(context,new IniSkin(context, path, false));
    }
    
    
    /**
     * Returns null at each required step that fails: an absent or empty SUMMARY_INFO section, a
     * summary without an id, or an absent or empty INTERFACE_INFO section.
     */
    private static PluginInfo buildPluginInfo(Context context,IniSkin pluginIniSkin){
        if(null == pluginIniSkin|| pluginIniSkin.isLoaded()){
            return null;
        }
        PluginInfo result;
        result = new PluginInfo();
        TreeMap treemap;
        treemap = pluginIniSkin.getSection("SUMMARY_INFO");
        if(null ==treemap || treemap.isEmpty())
            return null;
        
        PluginSummary summary = (PluginSummary) new PluginSummaryParser().parse(treemap);
        result.setPluginSummary(summary);
        
        // The summary is already attached to result at this point, but returning null drops the
        // whole object, so no caller receives an info without an id.
        if(summary.getId()==null)
            return null;
        
        
        treemap = pluginIniSkin.getSection("INTERFACE_INFO");
        if(null ==treemap || treemap.isEmpty())
            return null;
        PluginInterface pluginInterface = (PluginInterface) new PluginInterfaceParser().parse(treemap);
        result.setPluginInterface(pluginInterface);
        
        PluginResource pluginResource = new PluginResource();
        pluginResource.setImeFilesPath(PluginUtils.getImeFilesPath(context));
        pluginResource.setPluginInstallPath(PluginUtils.getPluginInstallPath());
        // The enable directory is IME_DIR followed by plugin and enable, each ending in the
        // platform separator, so on Android the path ends in plugin/enable/.
        pluginResource.setPluginEnablePath(ImeEnvironment.IME_DIR + "plugin"+File.separator+"enable"+File.separator);
        result.setPluginResource(pluginResource);
        
        // LIB_INFO, RES_FILES and RES_SDCARD are optional. Each present, non-empty section is
        // copied entry by entry into a new HashMap, while an absent one leaves the matching field
        // null.
        treemap = pluginIniSkin.getSection("LIB_INFO");
        HashMap<String, String> libPathMap;
        if(null !=treemap && !treemap.isEmpty()){
            libPathMap = new HashMap();
            Set<Map.Entry<String, String>> entrys = treemap.entrySet();
            for(Map.Entry<String, String> entry: entrys){
                libPathMap.put(entry.getKey(),entry.getValue());
            }
            pluginResource.setFilesLibPath(libPathMap);
        }
        
        
        treemap = pluginIniSkin.getSection("RES_FILES");
        HashMap<String, String> filesPathMap;
        if(null !=treemap && !treemap.isEmpty()){
            filesPathMap = new HashMap();
            Set<Map.Entry<String, String>> entrys = treemap.entrySet();
            for(Map.Entry<String, String> entry: entrys){
                filesPathMap.put(entry.getKey(),entry.getValue());
            }
            pluginResource.setFilesResPath(filesPathMap);
        }
        
        treemap = pluginIniSkin.getSection("RES_SDCARD");
        HashMap<String, String> sdcardPathMap;
        if(null !=treemap && !treemap.isEmpty()){
            sdcardPathMap = new HashMap();
            Set<Map.Entry<String, String>> entrys = treemap.entrySet();
            for(Map.Entry<String, String> entry: entrys){
               sdcardPathMap.put(entry.getKey(),entry.getValue());
            }
            pluginResource.setSdCardResPath(sdcardPathMap);
        }
        
        // Every freshly parsed plugin starts with resource analysis marked as not finished.
        pluginResource.setResAnalysis(false);
        
        return result;
    }

}
