/*
 * Rebuilds ClassThemeInfomation objects from a Parcel through its Parcel constructor, and makes
 * empty typed arrays of the requested length for the Parcelable framework.
 */
package com.iflytek.inputmethod.setting.skin.theme;

import android.os.Parcel;
import android.os.Parcelable;

final class ClassThemeInfomationCreator implements Parcelable.Creator {
	
	@Override
	public Object createFromParcel(Parcel in) {
		return new ClassThemeInfomation(in);
	}

	@Override
	public Object[] newArray(int count) {
		return new ClassThemeInfomation[count];
	}

}
