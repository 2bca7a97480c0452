/*
 * Records where a plugin's files live: three maps from ids to paths for libraries, files resources
 * and SD card resources, plus the IME files, install and enable directories. PluginInfoParser sets
 * the directories and fills each map only when its section is present, so any map may be null. The
 * maps and paths cross a Parcel in a fixed order, but the analysis flag does not.
 */
package com.iflytek.inputmethod.plugin.entity.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class PluginResource implements Parcelable{
    HashMap filesLibPath;
    HashMap sdCardResPath;
    HashMap filesResPath;
    String imeFilesPath;
    String pluginInstallPath;
    String pluginEnablePath;
    
    /**
     * This flag is not written to the Parcel, so an instance rebuilt by CREATOR always starts with
     * it false, whatever the sender held.
     */
    private boolean resAnalysisEnd;
    
    public HashMap getFilesLibPath() {
        return filesLibPath;
    }
    public HashMap getFilesResPath() {
        return filesResPath;
    }
    public String getImeFilesPath() {
        return imeFilesPath;
    }
    
    public String getPluginEnablePath() {
        return pluginEnablePath;
    }
    public String getPluginInstallPath() {
        return pluginInstallPath;
    }
    public HashMap getSdCardResPath() {
        return sdCardResPath;
    }
    
    /**
     * Returns false when the map is null or empty, or when it holds no value (or a null value) for
     * the id. Returns true only when a non-null path is stored under that id.
     */
    public boolean isFilesSave(String id){
        if(filesResPath==null || filesResPath.isEmpty() || filesResPath.get(id)==null)
            return false;
        return true;
    }
    
    public boolean isResAnalysisEnd() {
        return resAnalysisEnd;
    }
    public void setFilesLibPath(HashMap filesLibPath) {
        this.filesLibPath = filesLibPath;
    }
    public void setFilesResPath(HashMap filesResPath) {
        this.filesResPath = filesResPath;
    }
    public void setImeFilesPath(String imeFilesPath) {
        this.imeFilesPath = imeFilesPath;
    }
    public void setPluginEnablePath(String pluginEnablePath) {
        this.pluginEnablePath = pluginEnablePath;
    }
    public void setPluginInstallPath(String pluginInstallPath) {
        this.pluginInstallPath = pluginInstallPath;
    }
    public void setResAnalysis(boolean resAnalysis) {
        this.resAnalysisEnd = resAnalysis;
    }
    public void setSdCardResPath(HashMap sdCardResPath) {
        this.sdCardResPath = sdCardResPath;
    }
    
    
    
    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Writes the three maps first and then the three strings; createFromParcel must read them back
     * in this exact order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flag) {
       dest.writeMap(filesLibPath);
       dest.writeMap(sdCardResPath);
       dest.writeMap(filesResPath);
       dest.writeString(imeFilesPath);
       dest.writeString(pluginInstallPath);
       dest.writeString(pluginEnablePath);
       
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public PluginResource createFromParcel(Parcel in) {
            PluginResource data = new PluginResource();
            data.setFilesLibPath(in.readHashMap(HashMap.class.getClassLoader()));
            
            data.setSdCardResPath(in.readHashMap(HashMap.class.getClassLoader()));
            data.setFilesResPath(in.readHashMap(HashMap.class.getClassLoader()));
            data.setImeFilesPath(in.readString());
            data.setPluginInstallPath(in.readString());
            data.setPluginEnablePath(in.readString());
            return data;
        }

        @Override
        public PluginResource[] newArray(int size) {
            return new PluginResource[size];
        }
    };
    
    
}
