package com.iflytek.business.operation.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NetPluginSummary extends BasePluginSummary {
	public static final Parcelable.Creator<NetPluginSummary> CREATOR = new NetPluginSummaryCreator();

	public NetPluginSummary() {
	}

	public NetPluginSummary(Parcel source) {
		super(source);
	}
}
