package com.iflytek.business.operation.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A plugin as the plugin list of the server describes it: the summary of BasePluginSummary plus
 * where its package and its preview page are.
 */
public class NetPluginSummary extends BasePluginSummary {
	public static final Parcelable.Creator<NetPluginSummary> CREATOR = new NetPluginSummaryCreator();

	private String downloadUrl;
	private String previewLinkurl;

	public NetPluginSummary() {
	}

	public NetPluginSummary(Parcel source) {
		super(source);
		downloadUrl = source.readString();
		previewLinkurl = source.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(downloadUrl);
		dest.writeString(previewLinkurl);
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getPreviewLinkurl() {
		return previewLinkurl;
	}

	public void setPreviewLinkurl(String previewLinkurl) {
		this.previewLinkurl = previewLinkurl;
	}
}
