/*
 * Keeps two in-memory lists of CallLog records, user operation logs and error logs, each capped at
 * 100 entries with the oldest dropped first and duplicates ignored. getCallLog turns both lists
 * into one delimited string. loadCallLog rebuilds the lists from that string through the same add
 * methods, so the cap and the duplicate check also apply on load. The head getters and removers
 * read and drop the oldest entries.
 */
package com.iflytek.business.operation.impl;

import android.content.Context;

import com.iflytek.business.operation.entity.CallLog;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class CallLogMgr {

	/**
	 * The oldest entries sit at index 0, and new entries are appended at the end.
	 */
	private Vector<CallLog> userLogs = new Vector<CallLog>();
	private Vector<CallLog> errorLogs = new Vector<CallLog>();

	public CallLogMgr(Context context) {
	}

	/**
	 * 增加错误日志记录，最多100条
	 * 
	 * @param log
	 */
	public synchronized void addErrorLog(CallLog log) {
		if (!errorLogs.contains(log)) {
			// At 100 or more entries, size - 99 head entries are dropped; for example, 100 entries
			// gives one removal, so the list holds 100 again after the add below.
			if (errorLogs.size() >= 100) { // 如果超过100条，则移去头部多余的记录
				int removeSize = errorLogs.size() - 100 + 1;
				// Head entries are copied out first because removing them while indexing by
				// position would shift the remaining indices.
				CallLog[] rlogs = new CallLog[removeSize];
				for (int i = 0; i < removeSize; i++) {
					rlogs[i] = errorLogs.get(i);
				}
				for (CallLog r : rlogs) {
					errorLogs.remove(r);
				}
			}

			errorLogs.add(log);
		}
	}

	/**
	 * 增加用户操作日志记录，最多100条
	 * 
	 * @param log
	 */
	public synchronized void addUserLog(CallLog log) {
		if (!userLogs.contains(log)) {
			if (userLogs.size() >= 100) { // 如果超过100条，则移去头部多余的记录
				int removeSize = userLogs.size() - 100 + 1;
				CallLog[] rlogs = new CallLog[removeSize];
				for (int i = 0; i < removeSize; i++) {
					rlogs[i] = userLogs.get(i);
				}
				for (CallLog r : rlogs) {
					userLogs.remove(r);
				}
			}

			userLogs.add(log);
		}
	}

	/**
	 * Records are joined by $ and fields by |. User records, written as 1|SID|start|end|ap, come
	 * before error records, written as 0|SID|createTime|errorCode|details|topActivity|ap. Null is
	 * returned only if an exception is thrown while building the string.
	 */
	public synchronized String getCallLog() {
		String log = null;
		try {
			StringBuffer sb = new StringBuffer("");
			for (CallLog l : userLogs) {
				if (sb.length() > 0) {
					sb.append("$");
				}

				sb.append("1|");
				sb.append(l.getSID() + "|");
				sb.append(l.getStartTime() + "|");
				sb.append(l.getEndTime() + "|");
				sb.append(l.getAp());
			}
			for (CallLog l : errorLogs) {
				if (sb.length() > 0) {
					sb.append("$");
				}
				sb.append("0|");
				sb.append(l.getSID() + "|");
				sb.append(l.getCreateTime() + "|");
				sb.append(l.getErrorCode() + "|");
				String errDetails = l.getErrorDetails();
				if (null != errDetails) {
					// 替换掉与分隔符冲突的字符
					errDetails = errDetails.replace("|", ",");
					errDetails = errDetails.replace("$", ",");
				}
				sb.append(errDetails + "|");
				sb.append(l.getTopActivity() + "|");
				sb.append(l.getAp());
			}

			log = sb.toString();
		} catch (Exception ex) {

		}

		return log;
	}

	/**
	 * 获取指定数量的错误日志记录
	 * 
	 * @param count
	 *            数量
	 * @return 不超过count条的错误日志记录，如果无记录，则返回null
	 */
	public synchronized CallLog[] getHeadErrorLogs(int count) {
		CallLog[] hlogs = null;
		if (!errorLogs.isEmpty()) {
			// The count is clamped to the list size, so asking for 10 of 3 entries returns 3. A
			// count of 0 on a non-empty list gives an empty array, not null.
			int cnt = count > errorLogs.size() ? errorLogs.size() : count;
			hlogs = new CallLog[cnt];
			for (int i = 0; i < cnt; i++) {
				hlogs[i] = errorLogs.get(i);
			}
		}

		return hlogs;
	}

	/**
	 * 获取指定数量的日志记录
	 * 
	 * @param count
	 *            数量
	 * @return 不超过count条的用户操作日志记录，如果无记录，则返回null
	 */
	public synchronized CallLog[] getHeadUserLogs(int count) {
		CallLog[] hlogs = null;
		if (!userLogs.isEmpty()) {
			int cnt = count > userLogs.size() ? userLogs.size() : count;
			hlogs = new CallLog[cnt];
			for (int i = 0; i < cnt; i++) {
				hlogs[i] = userLogs.get(i);
			}
		}

		return hlogs;
	}

	/**
	 * Clears both lists, then splits the input on $ into records and on | into fields;
	 * StringTokenizer skips empty fields, so later fields move forward. Records with fewer than 4
	 * fields are skipped, a first field of 1 makes a user log and any other value makes an error
	 * log. An exception stops parsing, and records already added are kept.
	 */
	public void loadCallLog(String logData) {
		try {
			userLogs.clear();
			errorLogs.clear();

			StringTokenizer st = new StringTokenizer(logData, "$");
			while (st.hasMoreTokens()) {
				StringTokenizer st2 = new StringTokenizer(st.nextToken(), "|");
				List<String> strs = new ArrayList<String>();
				while (st2.hasMoreTokens()) {
					strs.add(st2.nextToken());
				}

				if (strs.size() >= 4) {
					CallLog l = new CallLog();
					if (strs.get(0).equalsIgnoreCase("1")) {
						l.setServiceResult(true);
						l.setSID(strs.get(1));
						l.setStartTime(strs.get(2));
						l.setEndTime(strs.get(3));
						if (strs.size() >= 5) {
							l.setAp(strs.get(4));
						}
						addUserLog(l);
					} else {
						l.setServiceResult(false);
						l.setSID(strs.get(1));
						l.setCreateTime(strs.get(2));
						l.setErrorCode(strs.get(3));
						// Details, top activity and ap are read only when all seven fields are
						// present.
						if (strs.size() >= 7) {
							l.setErrorDetails(strs.get(4));
							l.setTopActivity(strs.get(5));
							l.setAp(strs.get(6));
						}
						addErrorLog(l);
					}
				}
			}
		} catch (Exception ex) {
		}

		return;
	}

	/**
	 * 删除指定的错误日志
	 * 
	 * @param log
	 */
	public synchronized void removeErrorLog(CallLog log) {
		if (errorLogs.contains(log)) {
			errorLogs.remove(log);
		}
	}

	/**
	 * 删除指定数量的错误日志
	 * 
	 * @param count
	 *            删除的条数
	 */
	public synchronized void removeHeadErrorLogs(int count) {
		if (!errorLogs.isEmpty()) {
			// Removes the oldest min(count, size) entries; for example, count 5 with 3 entries
			// empties the list.
			int cnt = count > errorLogs.size() ? errorLogs.size() : count;
			CallLog[] rlogs = new CallLog[cnt];
			for (int i = 0; i < cnt; i++) {
				rlogs[i] = errorLogs.get(i);
			}

			for (CallLog l : rlogs) {
				errorLogs.remove(l);
			}
		}
	}

	/**
	 * 删除指定数量的用户操作日志
	 * 
	 * @param count
	 *            删除的条数
	 */
	public synchronized void removeHeadUserLogs(int count) {
		if (!userLogs.isEmpty()) {
			int cnt = count > userLogs.size() ? userLogs.size() : count;
			CallLog[] rlogs = new CallLog[cnt];
			for (int i = 0; i < cnt; i++) {
				rlogs[i] = userLogs.get(i);
			}

			for (CallLog l : rlogs) {
				userLogs.remove(l);
			}
		}
	}

	/**
	 * 删除指定的日志
	 * 
	 * @param log
	 */
	public synchronized void removeUserLog(CallLog log) {
		if (userLogs.contains(log)) {
			userLogs.remove(log);
		}
	}

}
