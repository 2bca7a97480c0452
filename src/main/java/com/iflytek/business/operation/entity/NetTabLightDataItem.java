package com.iflytek.business.operation.entity;

import java.io.Serializable;

/**
 * One tab light: which tab lights up, its text, where and until when.
 */
public class NetTabLightDataItem implements Serializable {
	private String light;
	private String text;
	private String coord;
	private String expire;
	private String timeStamp;

	public String getLight() {
		return light;
	}

	public void setLight(String light) {
		this.light = light;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getCoord() {
		return coord;
	}

	public void setCoord(String coord) {
		this.coord = coord;
	}

	public String getExpire() {
		return expire;
	}

	public void setExpire(String expire) {
		this.expire = expire;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
}
