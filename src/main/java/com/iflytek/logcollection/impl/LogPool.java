package com.iflytek.logcollection.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.business.operation.entity.log.BaseLog;
import com.iflytek.logcollection.entity.LogDatabaseContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Where the collected logs live: per log type a temp map (fields of a log still being
 * assembled), a memory list (logs not yet stored) and the rows of the database "iflylog.db"
 * (table log: id, type, time, value), which the uploaders read and delete. Without a context
 * (before IFlyLogger.initLogSystem) the database parts read nothing and store nothing.
 */
public final class LogPool {
	private static final String DB_NAME = "iflylog.db";
	private static final String TABLE = "log";
	private static LogPool instance;

	private final Map<Integer, Map<String, Object>> tempLogs = new HashMap<Integer, Map<String, Object>>();
	private final Map<Integer, ArrayList<BaseLog>> memoryLogs = new HashMap<Integer, ArrayList<BaseLog>>();
	private SQLiteOpenHelper helper;
	private Context context;

	private LogPool() {
	}

	public static synchronized LogPool getInstance() {
		if (instance == null) {
			instance = new LogPool();
		}
		return instance;
	}

	/**
	 * Binds the pool to the database of the context's application; binding it to another
	 * application starts from an empty pool.
	 */
	public synchronized void init(Context context) {
		if (context == null || context == this.context) {
			return;
		}
		if (helper != null) {
			helper.close();
			tempLogs.clear();
			memoryLogs.clear();
		}
		this.context = context;
		helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE
						+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, time INTEGER, value TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public synchronized Map<String, Object> getTempLog(int type) {
		Map<String, Object> temp = tempLogs.get(type);
		if (temp == null) {
			temp = new HashMap<String, Object>();
			tempLogs.put(type, temp);
		}
		return temp;
	}

	/** The logs of the type not yet stored; null when none was ever added. */
	public synchronized ArrayList<BaseLog> getMemoryLog(int type) {
		return memoryLogs.get(type);
	}

	public synchronized void addMemoryLog(int type, BaseLog log) {
		ArrayList<BaseLog> logs = memoryLogs.get(type);
		if (logs == null) {
			logs = new ArrayList<BaseLog>();
			memoryLogs.put(type, logs);
		}
		logs.add(log);
	}

	/** Stores the log as a new row and gives it the row id; -1 when nothing was stored. */
	public synchronized long saveLogToDataBase(int type, BaseLog log) {
		if (helper == null || log == null) {
			return -1;
		}
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("time", log.getCreateTimeLong());
		values.put("value", log.toString());
		long id = helper.getWritableDatabase().insert(TABLE, null, values);
		log.setSQLId(id);
		return id;
	}

	public synchronized void upDateLogToDataBase(int type, BaseLog log, long sqlId) {
		if (helper == null || log == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("time", log.getCreateTimeLong());
		values.put("value", log.toString());
		helper.getWritableDatabase().update(TABLE, values, "id = ? AND type = ?",
				new String[] { String.valueOf(sqlId), String.valueOf(type) });
	}

	/** Every row of the type, oldest first; null without a database. */
	public synchronized ArrayList<LogDatabaseContent> getDataBaseLog(int type) {
		return query(type, "id ASC", null);
	}

	/** The count newest rows of the type, newest first. */
	public synchronized ArrayList<LogDatabaseContent> getDataBaseLogLatestByCnt(int type, int count) {
		return query(type, "id DESC", String.valueOf(count));
	}

	public synchronized void deleteDataBaseLogById(int type, long id) {
		if (helper == null) {
			return;
		}
		helper.getWritableDatabase().delete(TABLE, "id = ? AND type = ?",
				new String[] { String.valueOf(id), String.valueOf(type) });
	}

	private ArrayList<LogDatabaseContent> query(int type, String order, String limit) {
		if (helper == null) {
			return null;
		}
		ArrayList<LogDatabaseContent> rows = new ArrayList<LogDatabaseContent>();
		Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[] { "id", "time", "value" },
				"type = ?", new String[] { String.valueOf(type) }, null, null, order, limit);
		try {
			while (cursor.moveToNext()) {
				rows.add(new LogDatabaseContent(cursor.getLong(0), type, cursor.getLong(1), cursor.getString(2)));
			}
		} finally {
			cursor.close();
		}
		return rows;
	}
}
