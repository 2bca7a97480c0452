package com.iflytek.business.operation.entity.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.TreeMap;

/**
 * An uncaught exception of the app: the thread it ended and its stack trace, with the app facts
 * of IFlyLog.
 */
public class ExceptionLog extends IFlyLog {
	private String mThread;
	private String mException;

	public void setException(Thread thread, Throwable throwable) {
		mThread = thread == null ? null : thread.getName();
		StringWriter trace = new StringWriter();
		throwable.printStackTrace(new PrintWriter(trace));
		// the stored text ends a value at ';' and the trace is kept on one line
		mException = trace.toString().replace(';', ',').replace("\r", "").replace('\n', '|');
	}

	@Override
	public TreeMap<String, String> reverseString(String text) {
		TreeMap<String, String> map = super.reverseString(text);
		if (map != null && !map.isEmpty()) {
			mThread = map.get("thread");
			mException = map.get("exception");
		}
		return map;
	}

	@Override
	public String toString() {
		return super.toString() + "time:" + getCreateTime() + ";thread:" + mThread + ";exception:" + mException;
	}
}
