/*
 * Parcelable.Creator behind SkinInformation.CREATOR: rebuilds an instance through the Parcel
 * constructor and allocates typed arrays of the requested length.
 */
package com.iflytek.inputmethod.setting.skin.data;

import android.os.Parcel;
import android.os.Parcelable;

final class SkinInformationCreator
    implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new SkinInformation(parcel);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new SkinInformation[i];
    }

    SkinInformationCreator()
    {
    }
}
