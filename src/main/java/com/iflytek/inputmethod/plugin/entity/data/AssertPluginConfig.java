/*
 * Holds one plugin entry as read by AssertPluginConfigParser: name, id, file name, version, enable
 * flag, API level, and icon and menu settings. The parser fills it through the setters, one per
 * recognised attribute, and callers read it back through the getters.
 */
package com.iflytek.inputmethod.plugin.entity.data;

public class AssertPluginConfig{
    private String pluginName;
    private String pluginFileName;
    private int pluginVersion;
    private String pluginId;
    private boolean needEnable;
    
    private int apiLevel;
    
    private String iconPath;
    private String menuIconPath;
    private String menuName;
    
    public String getPluginName(){
        return pluginName;
    }
    public void setPluginName(String name){
        pluginName = name;
    }
    public String getPluginFileName(){
        return pluginFileName;
    }
    public void setPluginFileName(String name){
        pluginFileName = name;
    }
    public int getPluginVersion(){
        return pluginVersion;
    }
    public void setPluginVersion(int version){
        pluginVersion = version;
    }
    public String getPluginId(){
        return pluginId;
    }
    public void setPluginId(String id){
        pluginId = id;
    }
    
    /**
     * True exactly when a file name has been set, which the parser does only for a PATH attribute,
     * so an entry without PATH reports false.
     */
    public boolean isInnerPkg(){
        return (pluginFileName!=null);
    }
    public boolean isNeedEnable(){
        return needEnable;
    }
    
    /**
     * Writes the flag that isNeedEnable reads back; the parser passes the parsed ENABLE attribute
     * here.
     */
    public void setEnable(boolean enable){
        needEnable = enable;
    }
    
    public int getApiLevel(){
        return apiLevel;
    }
    public void setApiLevel(int level){
        apiLevel = level;
    }
    public String getIconPath(){
        return iconPath;
    }
    public void setIconPath(String path){
        iconPath = path;
    }
    public String getMenuIconPath(){
        return menuIconPath;
    }
    public void setMenuIconPath(String path){
        menuIconPath = path;
    }
    public String getMenuName(){
        return menuName;
    }
    public void setMenuName(String name){
        menuName = name;
    }

}
