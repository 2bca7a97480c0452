/*
 * Carries a plugin's integer type and class path, which PluginInterfaceParser fills from the
 * INTERFACE_INFO section, and passes them through a Parcel as an int followed by a string.
 */
package com.iflytek.inputmethod.plugin.entity.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PluginInterface implements Parcelable {
    int type;
    String classPath;
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public String getClassPath() {
        return classPath;
    }
    public void setClassPath(String path) {
        this.classPath = path;
    }
    
    
    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * The int is written before the string, and createFromParcel must read them in that same order
     * or the values are misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeInt(type);
        dest.writeString(classPath);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public PluginInterface createFromParcel(Parcel in) {
            PluginInterface data = new PluginInterface();
            data.setType(in.readInt());
            data.setClassPath(in.readString());
            return data;
        }

        @Override
        public PluginInterface[] newArray(int size) {
            return new PluginInterface[size];
        }
    };
    
}
