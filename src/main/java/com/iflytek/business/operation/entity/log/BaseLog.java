package com.iflytek.business.operation.entity.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;

/**
 * Base of the collected logs. A log is stored and uploaded as its toString() text,
 * "key:value;key:value;...", which reverseString reads back into a map (a value may itself
 * contain ':', but no ';'). It knows when it was created and, once stored, its database row id.
 */
public class BaseLog implements Cloneable {
	protected long mCreateTime;
	protected long mSQLId = -1;

	public BaseLog() {
		mCreateTime = System.currentTimeMillis();
	}

	public long getCreateTimeLong() {
		return mCreateTime;
	}

	public String getCreateTime() {
		return getFormatTime(mCreateTime);
	}

	public void setCreateTime(long createTime) {
		mCreateTime = createTime;
	}

	public long getSQLId() {
		return mSQLId;
	}

	public void setSQLId(long sqlId) {
		mSQLId = sqlId;
	}

	/**
	 * Makes the log ready to record anew: created now, not stored.
	 */
	public void reset() {
		mCreateTime = System.currentTimeMillis();
		mSQLId = -1;
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" in local time; null for a time of 0 or less.
	 */
	public static String getFormatTime(long time) {
		if (time <= 0) {
			return null;
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
	}

	/**
	 * The "key:value;" pairs of text; null for null text. Parts without ':' are skipped.
	 */
	public TreeMap<String, String> reverseString(String text) {
		if (text == null) {
			return null;
		}
		TreeMap<String, String> map = new TreeMap<String, String>();
		for (String part : text.split(";")) {
			int colon = part.indexOf(':');
			if (colon > 0) {
				map.put(part.substring(0, colon), part.substring(colon + 1));
			}
		}
		return map;
	}

	@Override
	public BaseLog clone() {
		try {
			return (BaseLog) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
