package com.iflytek.business.operation.entity.log;

import java.util.Map;
import java.util.TreeMap;

/**
 * A user operation: the pairs the caller recorded ("key_oplog_action" and the like), with the app
 * facts of IFlyLog and the time.
 */
public class UserOperatorLog extends IFlyLog {
	protected TreeMap<String, String> mValues = new TreeMap<String, String>();

	public void updataByKey(String key, String value) {
		mValues.put(key, value == null ? "" : value.replace(';', ','));
	}

	public void updateByMap(Map<String, String> map) {
		for (Map.Entry<String, String> entry : map.entrySet()) {
			updataByKey(entry.getKey(), entry.getValue());
		}
	}

	public Map<String, String> getValues() {
		return mValues;
	}

	@Override
	public BaseLog clone() {
		UserOperatorLog copy = (UserOperatorLog) super.clone();
		copy.mValues = new TreeMap<String, String>(mValues);
		return copy;
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(super.toString()).append("time:").append(getCreateTime()).append(';');
		for (Map.Entry<String, String> entry : mValues.entrySet()) {
			text.append(entry.getKey()).append(':').append(entry.getValue()).append(';');
		}
		return text.toString();
	}
}
