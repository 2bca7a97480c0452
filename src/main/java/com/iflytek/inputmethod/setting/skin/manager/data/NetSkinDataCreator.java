/*
 * Rebuilds NetSkinData objects from a Parcel through NetSkinData's Parcel constructor, and makes
 * typed NetSkinData arrays for Parcelable.
 */
package com.iflytek.inputmethod.setting.skin.manager.data;

import android.os.Parcel;
import android.os.Parcelable;

final class NetSkinDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new NetSkinData(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new NetSkinData[size];
    }
}
