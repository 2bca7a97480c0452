package com.iflytek.business.operation.entity.log;

import java.util.TreeMap;

/**
 * An error of a speech or resource session: the session data of AsrUseLog plus the error code,
 * its details and when it happened.
 */
public class ErrorLog extends AsrUseLog {
	protected int mErrorCode;
	protected String mErrorDetails;
	protected long mErrorTime;

	public int getErrorCode() {
		return mErrorCode;
	}

	public void setErrorCode(int errorCode) {
		mErrorCode = errorCode;
	}

	public String getErrorDetails() {
		return mErrorDetails;
	}

	/**
	 * ';' would end the value in the stored text, so it becomes ','.
	 */
	public void setErrorDetails(String errorDetails) {
		mErrorDetails = errorDetails == null ? null : errorDetails.replace(';', ',');
	}

	/** Stamps the error with the current time. */
	public void setErrorTime() {
		mErrorTime = System.currentTimeMillis();
	}

	@Override
	public void reset() {
		super.reset();
		mErrorCode = 0;
		mErrorDetails = null;
		mErrorTime = 0L;
	}

	@Override
	public TreeMap<String, String> reverseString(String text) {
		TreeMap<String, String> map = super.reverseString(text);
		if (map != null && !map.isEmpty()) {
			try {
				mErrorCode = Integer.parseInt(map.get("errorcode"));
			} catch (NumberFormatException e) {
				mErrorCode = 0;
			}
			mErrorDetails = map.get("errordetails");
		}
		return map;
	}

	@Override
	public String toString() {
		return super.toString() + ";errorcode:" + mErrorCode + ";errortime:" + getFormatTime(mErrorTime)
				+ ";errordetails:" + mErrorDetails;
	}
}
