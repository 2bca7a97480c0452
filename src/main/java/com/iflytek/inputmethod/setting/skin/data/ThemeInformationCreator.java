/*
 * Parcelable.Creator behind ThemeInformation.CREATOR: rebuilds an instance through its
 * package-visible Parcel constructor and allocates typed arrays of the requested length.
 */
package com.iflytek.inputmethod.setting.skin.data;

import android.os.Parcel;
import android.os.Parcelable;

final class ThemeInformationCreator
    implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new ThemeInformation(parcel, (byte)0);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new ThemeInformation[i];
    }

    ThemeInformationCreator()
    {
    }
}
