/*
 * Rebuilds a BaseSkinData from a Parcel through its protected parcel constructor and allocates
 * typed arrays; BaseSkinData exposes it as its CREATOR for unparceling.
 */
package com.iflytek.inputmethod.setting.skin.manager.data;

import android.os.Parcel;
import android.os.Parcelable;

final class BaseSkinDataCreator implements Parcelable.Creator {
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
	 */
	public final Object createFromParcel(Parcel parcel) {
		return new BaseSkinData(parcel);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Parcelable.Creator#newArray(int)
	 */
	public final Object[] newArray(int size) {
		return new BaseSkinData[size];
	}
}
