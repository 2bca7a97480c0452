package com.iflytek.business.operation.entity;

import com.iflytek.cache.entity.CacheData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * One operation entry kept in the operation cache: title, summary, type, time, highlight flag,
 * statistics URL and its sub-items. The sub-items are stored as one blob: a count followed by
 * each sub-item in OperationDataSubItem's stream layout.
 */
public class OperationDataItem extends CacheData {
	private long id;
	private String title;
	private String summary;
	private boolean highLight;
	private int type;
	private long time;
	private String statUrl;
	private ArrayList<OperationDataSubItem> subItem;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public boolean isHighLight() {
		return highLight;
	}

	public void setHighLight(boolean highLight) {
		this.highLight = highLight;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getStatUrl() {
		return statUrl;
	}

	public void setStatUrl(String statUrl) {
		this.statUrl = statUrl;
	}

	public ArrayList<OperationDataSubItem> getSubItem() {
		return subItem;
	}

	public void setSubItem(ArrayList<OperationDataSubItem> subItem) {
		this.subItem = subItem;
	}

	/**
	 * Null or empty list gives null.
	 */
	public static byte[] writeSubItems(ArrayList<OperationDataSubItem> items) {
		if (items == null || items.isEmpty()) {
			return null;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream stream = new DataOutputStream(bytes);
		try {
			stream.writeInt(items.size());
			for (OperationDataSubItem item : items) {
				item.write(stream);
			}
			stream.flush();
		} catch (IOException e) {
			return null;
		}
		return bytes.toByteArray();
	}

	/**
	 * Reads what writeSubItems wrote; null, empty or broken data gives null.
	 */
	public static ArrayList<OperationDataSubItem> readSubItems(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		DataInputStream stream = new DataInputStream(new ByteArrayInputStream(data));
		try {
			int count = stream.readInt();
			ArrayList<OperationDataSubItem> items = new ArrayList<OperationDataSubItem>(count);
			for (int i = 0; i < count; i++) {
				items.add(new OperationDataSubItem(stream));
			}
			return items;
		} catch (IOException e) {
			return null;
		}
	}
}
