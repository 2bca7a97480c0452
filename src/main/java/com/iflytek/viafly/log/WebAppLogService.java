package com.iflytek.viafly.log;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.iflytek.logcollection.IFlyLogger;

import java.util.TreeMap;
import java.util.UUID;

/**
 * Keeps the operation logs of the web portal (which runs in its own process) in the app's log
 * system: each operation code becomes a user operation record (log type 8) with the portal's
 * app facts, and triggerUpload sends the daily upload when it is due. Clients bind to it and call
 * the methods of its binder.
 */
public class WebAppLogService extends Service {
	private final LogBinder binder = new LogBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/** The calls of a bound client. */
	public final class LogBinder extends Binder {
		private String blcAid;
		private String blcUid;
		private String versionName;
		private String versionCode;
		private String packageName;
		private String downloadFrom;

		public void appendOpLog(String opCode, long time, String auditId) {
			TreeMap<String, String> record = facts(time);
			record.put("OP_CODE", opCode);
			if (auditId != null) {
				record.put("audit_id", auditId);
			}
			IFlyLogger.collect(8, record);
		}

		/** Records a CPA (promotion) code; returns the audit id that later operation logs quote. */
		public String appendMobileCpaLog(String cpaCode, long time) {
			String auditId = UUID.randomUUID().toString();
			TreeMap<String, String> record = facts(time);
			record.put("CPA_CODE", cpaCode);
			record.put("audit_id", auditId);
			IFlyLogger.collect(8, record);
			return auditId;
		}

		public void triggerUpload() {
			IFlyLogger.saveAllLog();
			IFlyLogger.uploadLogByAlarm();
		}

		public void setBlcAid(String aid) {
			blcAid = aid;
		}

		public void setBlcUid(String uid) {
			blcUid = uid;
		}

		public void setBlcVersion(String name, String code) {
			versionName = name;
			versionCode = code;
		}

		public void setBlcPackageName(String name) {
			packageName = name;
		}

		public void setBlcDownloadFrom(String from) {
			downloadFrom = from;
		}

		private TreeMap<String, String> facts(long time) {
			TreeMap<String, String> record = new TreeMap<String, String>();
			record.put("timestamp", String.valueOf(time));
			put(record, "aid", blcAid);
			put(record, "uid", blcUid);
			put(record, "versionname", versionName);
			put(record, "versioncode", versionCode);
			put(record, "pkgname", packageName);
			put(record, "df", downloadFrom);
			return record;
		}

		private void put(TreeMap<String, String> record, String key, String value) {
			if (value != null) {
				record.put(key, value);
			}
		}
	}
}
