/*
 * Carries one network skin-category item through an Android Parcel: writeToParcel writes six
 * fields and the Parcel constructor reads them back in the same order.
 */
package com.iflytek.inputmethod.setting.skin.theme;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.business.operation.entity.NetworkClassSkinItem;

import java.io.Serializable;

public class ClassThemeInfomation extends NetworkClassSkinItem implements
		Parcelable, Serializable {

	public ClassThemeInfomation() {

	}

	/**
	 * Reads must follow writeToParcel's order exactly, so adding or reordering a field means
	 * changing both methods.
	 */
	protected ClassThemeInfomation(Parcel in) {
		setResId(in.readString());
		setPreUrl(in.readString());
		setNetId(in.readLong());
		setClassName(in.readString());
		setClassType(in.readInt());
		setSkinDesc(in.readString());
	}

	public static final Parcelable.Creator CREATOR = new ClassThemeInfomationCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getResId());
		dest.writeString(getPreUrl());
		dest.writeLong(getNetId());
		dest.writeString(getClassName());
		dest.writeInt(getClassType());	
		dest.writeString(getSkinDesc());
	}
}
