/*
 * Keeps up to seven per-day StatisticsLog entries in insertion order, with the newest at the end.
 * getIntradayLog returns the last entry when it is today's, creating one on request otherwise.
 * getPreImeStatistics and removePreImeStatistics read or drop everything except a trailing entry
 * for today. getStatLog and loadStatLog convert the list to and from a string of ;-separated days
 * with &-separated fields, and loading goes through add so the seven-entry cap still holds.
 */
package com.iflytek.business.operation.impl;

import android.content.Context;

import com.iflytek.inputmethod.business.operation.entity.StatisticsLog;
import com.iflytek.util.log.Logging;

import java.util.Date;
import java.util.Vector;

/**
 * IME相关统计日志管理器
 */
public class IMEStatisticsMgr {
	private static final String TAG = IMEStatisticsMgr.class.getSimpleName();

	private Vector<StatisticsLog> statLogs;

	Integer defaultCount = 1;

	int defaultLimit = 1;

	public IMEStatisticsMgr(Context context) {
		statLogs = new Vector<StatisticsLog>();

	}

	public synchronized void add(StatisticsLog log) {
		if (!statLogs.contains(log)) {
			// At seven or more entries, size - 6 head entries are dropped so the list holds seven
			// after the append.
			if (statLogs.size() >= 7) { // 如果超过多条，则移去头部多余的记录
				int removeSize = statLogs.size() - 7 + 1;

				StatisticsLog[] rlogs = new StatisticsLog[removeSize];
				for (int i = 0; i < removeSize; i++) {
					rlogs[i] = statLogs.get(i);
				}
				for (StatisticsLog r : rlogs) {
					statLogs.remove(r);
				}
			}

			statLogs.add(log);

			Logging.d(TAG, "add| mIMEStatistics size = " + statLogs.size());
		}
	}

	public synchronized StatisticsLog getIntradayLog(boolean add) {
		// 获取日统计，不存在则新增
		StatisticsLog log = null;
		// Only the last entry is checked against the current date. When add is false and that
		// entry is not today's, null is returned.
		if (statLogs.isEmpty()
				|| !statLogs.get(statLogs.size() - 1).isSpecifiedDay(new Date())) {
			if (add) {
				log = new StatisticsLog();
				add(log);
			}
		} else {
			log = statLogs.get(statLogs.size() - 1);
		}
		return log;
	}

	public synchronized StatisticsLog[] getPreImeStatistics() {
		StatisticsLog[] hlogs = null;
		if (statLogs.isEmpty()) {
			return null;
		} else {
			int c = statLogs.size();

			Logging.d(TAG, "getPreImeStatistics| mIMEStatistics size = " + c);

			Date today = new Date();
			// A trailing entry for today is left out, so three entries ending with today's yield
			// two.
			if (statLogs.get(c - 1).isSpecifiedDay(today)) {
				// 今日已产生日志，返回剔除今日的数据
				c--;
			}

			hlogs = new StatisticsLog[c];
			for (int i = 0; i < c; i++) {
				hlogs[i] = statLogs.get(i);
			}
		}

		return hlogs;
	}

	public String getStatLog() {
		String stat = "";

		Logging.d(TAG, "getStatLog| mIMEStatistics size = " + statLogs.size());

		// Each day becomes twelve &-separated fields: the date, then ASR count, time and words,
		// then count and words for hand9, py9, hand26 and py26.
		for (StatisticsLog log : statLogs) {
			if (stat.length() > 0) {
				stat += ";";
			}

			stat += log.getDate() + "&" + log.getAsrUseCount() + "&"
					+ log.getAsrUseTime() + "&" + log.getAsrUseWordsCount()
					+ "&" + log.getHand9UseCount() + "&"
					+ log.getHand9UseWordsCount() + "&" + log.getPy9UseCount()
					+ "&" + log.getPy9UseWordsCount() + "&"
					+ log.getHand26UseCount() + "&" + log.getHand26UseWordsCount()
					+ "&" + log.getPy26UseCount() + "&"
					+ log.getPy26UseWordsCount();
		}

		return stat;
	}

	public boolean loadStatLog(String statInfo) {
		try {
			statLogs.clear();

			String[] aStat = statInfo.split(";");

			Logging.d(TAG, "loadStatLog| aStat size = " + aStat.length);

			// Only the last seven segments are read; for example, ten segments start at index 3. A
			// segment with fewer than 12 fields ends the loop, and a number that fails to parse
			// stops loading with earlier days kept. True is returned in every case.
			for (int i = aStat.length > 7 ? aStat.length - 7 : 0; i < aStat.length; i++) {
				String[] aDate = aStat[i].split("&");
				if (null == aDate || aDate.length < 12) {
					break;
				}

				StatisticsLog log = new StatisticsLog();
				log.setDate(aDate[0]);
				log.setAsrUseCount(Integer.parseInt(aDate[1]));
				log.setAsrUseTime(Integer.parseInt(aDate[2]));
				log.setAsrUseWordsCount(Integer.parseInt(aDate[3]));
				log.setHand9UseCount(Integer.parseInt(aDate[4]));
				log.setHand9UseWordsCount(Integer.parseInt(aDate[5]));
				log.setPy9UseCount(Integer.parseInt(aDate[6]));
				log.setPy9UseWordsCount(Integer.parseInt(aDate[7]));
				log.setHand26UseCount(Integer.parseInt(aDate[8]));
				log.setHand26UseWordsCount(Integer.parseInt(aDate[9]));
				log.setPy26UseCount(Integer.parseInt(aDate[10]));
				log.setPy26UseWordsCount(Integer.parseInt(aDate[11]));

				add(log);
			}

			Logging.d(TAG, "loadStatLog| mIMEStatistics size = " + statLogs.size());
		} catch (Exception ex) {

		}

		return true;
	}

	/**
	 * 删除指定的统计日志
	 * 
	 * @param log
	 */
	public synchronized void remove(StatisticsLog log) {
		if (statLogs.contains(log)) {
			statLogs.remove(log);
		}
		Logging.d(TAG, "remove| mIMEStatistics size = " + statLogs.size());
	}

	/**
	 * 删除数据，不包含今日的。
	 */
	public synchronized void removePreImeStatistics() {
		if (statLogs.isEmpty()) {
			// 列表为空不处理
			return;
		} else {
			Date today = new Date();

			// The last entry is saved before clearing so it can be put back if it is today's.
			StatisticsLog log = statLogs.get(statLogs.size() - 1);

			statLogs.clear();

			if (log.isSpecifiedDay(today)) {
				statLogs.add(log);

				Logging.d(TAG, "removePreImeStatistics| mIMEStatistics size = " + statLogs.size());
			}
		}
	}
}
