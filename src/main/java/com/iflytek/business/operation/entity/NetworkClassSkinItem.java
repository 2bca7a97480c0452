package com.iflytek.business.operation.entity;

import java.io.Serializable;

/**
 * One theme class.
 */
public class NetworkClassSkinItem implements Serializable {
	private String resId;
	private String preUrl;
	private long netId;
	private String className;
	private int classType;
	private String skinDesc;
	private long upTime;

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public String getPreUrl() {
		return preUrl;
	}

	public void setPreUrl(String preUrl) {
		this.preUrl = preUrl;
	}

	public long getNetId() {
		return netId;
	}

	public void setNetId(long netId) {
		this.netId = netId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public int getClassType() {
		return classType;
	}

	public void setClassType(int classType) {
		this.classType = classType;
	}

	public String getSkinDesc() {
		return skinDesc;
	}

	public void setSkinDesc(String skinDesc) {
		this.skinDesc = skinDesc;
	}

	public long getUpTime() {
		return upTime;
	}

	public void setUpTime(long upTime) {
		this.upTime = upTime;
	}
}
