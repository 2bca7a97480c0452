package com.iflytek.business.operation.entity;

import java.util.ArrayList;

/**
 * Plugin list answer.
 */
public class NetPluginRes extends BasicInfo {
	private int total;
	private ArrayList<NetPluginSummary> netPluginInfos;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public ArrayList<NetPluginSummary> getNetPluginInfos() {
		return netPluginInfos;
	}

	public void setNetPluginInfos(ArrayList<NetPluginSummary> netPluginInfos) {
		this.netPluginInfos = netPluginInfos;
	}
}
