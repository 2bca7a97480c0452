package com.iflytek.business.operation.entity;

import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;

/**
 * A class dictionary of the server's list: the dictionary facts of ClassDictInfo plus its place
 * in the list (the next page starts after it) and where it is downloaded from.
 */
public class NetworkClassDictInfoItem extends ClassDictInfo {
	private int index;
	private String downloadUrl;

	/** A dictionary of the server's list is on the network only (state 0x20) until it is installed. */
	public NetworkClassDictInfoItem() {
		setState(0x20);
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
