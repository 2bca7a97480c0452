package com.iflytek.business.operation.entity.log;

import java.util.Map;
import java.util.TreeMap;

/**
 * The counts of one day: how often each statistics key (an operation code such as "1070") was
 * counted. Stored as "date:yyyy-MM-dd HH:mm:ss;key:count;key:count;...".
 */
public class ImeStatisticsLog extends BaseLog {
	private final TreeMap<String, Integer> keyMap = new TreeMap<String, Integer>();

	public Map<String, Integer> getKeyMap() {
		return keyMap;
	}

	public void updateKeyMap(String key, int count) {
		Integer old = keyMap.get(key);
		keyMap.put(key, Integer.valueOf(old == null ? count : old.intValue() + count));
	}

	/** Adds the counts of another record of the same day. */
	public void updateKeyMap(Map<String, Integer> counts) {
		for (Map.Entry<String, Integer> entry : counts.entrySet()) {
			updateKeyMap(entry.getKey(), entry.getValue().intValue());
		}
	}

	public void clear() {
		keyMap.clear();
	}

	/** The counts were stored: start counting from zero for the same day. */
	@Override
	public void reset() {
		long day = mCreateTime;
		super.reset();
		mCreateTime = day;
		keyMap.clear();
	}

	@Override
	public TreeMap<String, String> reverseString(String text) {
		TreeMap<String, String> map = super.reverseString(text);
		keyMap.clear();
		if (map != null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				if ("date".equals(entry.getKey())) {
					continue;
				}
				try {
					keyMap.put(entry.getKey(), Integer.valueOf(entry.getValue()));
				} catch (NumberFormatException e) {
					// not a count
				}
			}
		}
		return map;
	}

	@Override
	public BaseLog clone() {
		ImeStatisticsLog copy = new ImeStatisticsLog();
		copy.mCreateTime = mCreateTime;
		copy.mSQLId = mSQLId;
		copy.keyMap.putAll(keyMap);
		return copy;
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder("date:").append(getCreateTime()).append(';');
		for (Map.Entry<String, Integer> entry : keyMap.entrySet()) {
			text.append(entry.getKey()).append(':').append(entry.getValue()).append(';');
		}
		return text.toString();
	}
}
