package com.iflytek.logcollection.entity;

/**
 * One stored log row: its id, log type, creation time and the log text.
 */
public class LogDatabaseContent {
	private long id;
	private int type;
	private long createTime;
	private String logValue;

	public LogDatabaseContent(long id, int type, long createTime, String logValue) {
		this.id = id;
		this.type = type;
		this.createTime = createTime;
		this.logValue = logValue;
	}

	public long getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getLogValue() {
		return logValue;
	}
}
