package com.iflytek.logcollection.factory;

import com.iflytek.logcollection.impl.collector.BaseLogRecorder;
import com.iflytek.logcollection.impl.collector.ExceptionLogCollector;
import com.iflytek.logcollection.impl.collector.NoticeLogCollector;
import com.iflytek.logcollection.impl.collector.StatisticsLogCollector;
import com.iflytek.logcollection.impl.collector.UserOperatorLogCollector;

import java.util.HashMap;
import java.util.Map;

/**
 * The collector of each log type, one per type: 3 day statistics, 2 and 5 errors and crashes
 * (stored at once), 11 notice events, the others (0 speech use, 8 user operations, ...) user
 * operation records.
 */
public final class LogCollectionFactory {
	private static final Map<Integer, BaseLogRecorder> collectors = new HashMap<Integer, BaseLogRecorder>();

	private LogCollectionFactory() {
	}

	public static synchronized BaseLogRecorder obtain(int logType) {
		BaseLogRecorder collector = collectors.get(logType);
		if (collector == null) {
			switch (logType) {
			case 3:
				collector = new StatisticsLogCollector();
				break;
			case 2:
			case 5:
				collector = new ExceptionLogCollector();
				break;
			case 11:
				collector = new NoticeLogCollector();
				break;
			default:
				collector = new UserOperatorLogCollector();
				break;
			}
			collectors.put(logType, collector);
		}
		return collector;
	}

	/** The types that have a collector. */
	public static synchronized Integer[] obtainedTypes() {
		return collectors.keySet().toArray(new Integer[collectors.size()]);
	}
}
