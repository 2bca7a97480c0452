/*
 * Groups a plugin's summary, interface and resource descriptions into one object that can be
 * passed through an Android Parcel. PluginInfoParser builds it from an ini-style file.
 * writeToParcel and CREATOR write and read the three parts in the same order.
 */
package com.iflytek.inputmethod.plugin.entity.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.inputmethod.process.ImeEnvironment;

public class PluginInfo implements Parcelable{
    PluginSummary summary;
    PluginInterface interfaceInfo;
    PluginResource resource;
    
    @Override
    public int describeContents() {
        return 0;
    }
    public PluginInfo(){
        
    }
    
    /**
     * Gives the copy its own cloned summary but shares the interface and resource objects with the
     * source, so changes to those two are seen through both. A source with no summary throws
     * NullPointerException here.
     */
    public PluginInfo(PluginInfo  info){
        summary = (PluginSummary) info.getPluginSummary().clone();
        interfaceInfo = info.getPluginInterface();
        resource = info.getPluginResource();
    }
    

    public PluginInterface getPluginInterface() {
        return interfaceInfo;
    }
    public PluginResource getPluginResource() {
        return resource;
    }
    public PluginSummary getPluginSummary() {
        return summary;
    }
    
    public boolean isVersionValid(){
        // Compares the plugin's minimum app version with the running version code: a minimum of
        // 500 with code 510 gives true, and a minimum of 520 gives false. A summary must be set
        // before this is called.
        if (summary.getMinAppVersion() <= ImeEnvironment.getInstance().getVersionCode()) {
            return true;
        }
        return false;
    }
    

    public void setPluginInterface(PluginInterface interfaceInfo) {
        this.interfaceInfo = interfaceInfo;
    }
    public void setPluginResource(PluginResource resource) {
        this.resource = resource;
    }
    public void setPluginSummary(PluginSummary summary) {
        this.summary = summary;
    }
    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeParcelable(summary, flag);
        dest.writeParcelable(interfaceInfo,flag);
        dest.writeParcelable(resource,flag);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public PluginInfo createFromParcel(Parcel in) {
            PluginInfo info = new PluginInfo();
            info.summary = (PluginSummary) in.readParcelable(PluginSummary.class.getClassLoader());
            info.interfaceInfo = (PluginInterface) in.readParcelable(PluginInterface.class.getClassLoader());
            info.resource = (PluginResource) in.readParcelable(PluginResource.class.getClassLoader());
            return info;
        }

        @Override
        public PluginInfo[] newArray(int size) {
            return new PluginInfo[size];
        }
    };

}
