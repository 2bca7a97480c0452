package com.iflytek.business.operation.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Run configuration answer: the terminal ids the server gives this client and the switches that
 * BlcConfig keeps (granted permission codes, numeric configuration values, background switch).
 */
public class RunConfigInfo extends BasicInfo {
	private String uid;
	private String sid;
	private boolean background = true;
	private final ArrayList<String> permissions = new ArrayList<String>();
	private final HashMap<String, Integer> configValues = new HashMap<String, Integer>();

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public boolean isBackground() {
		return background;
	}

	public void setBackground(boolean background) {
		this.background = background;
	}

	public List<String> getPermissions() {
		return permissions;
	}

	public void addPermission(String code) {
		permissions.add(code);
	}

	public Map<String, Integer> getConfigValues() {
		return configValues;
	}

	public void putConfigValue(String code, int value) {
		configValues.put(code, Integer.valueOf(value));
	}
}
