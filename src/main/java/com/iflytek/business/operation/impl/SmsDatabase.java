package com.iflytek.business.operation.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.business.operation.entity.SmsItem;

import java.util.ArrayList;

/**
 * Local cache of the SMS templates the server sent, per category key ("9999" the recommended
 * list, otherwise a category id): database "sms.db", table sms (row id, key, template id,
 * category id, content, refresh time, valid until). The newest rows come first. A template id
 * stored again under the same key replaces the older row.
 */
public final class SmsDatabase extends SQLiteOpenHelper {
	private static final String TABLE = "sms";
	private static SmsDatabase instance;
	private final Context context;

	private SmsDatabase(Context context) {
		super(context, "sms.db", null, 1);
		this.context = context;
	}

	/** The cache of the context's application. */
	public static synchronized SmsDatabase getInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.context != app) {
			instance = new SmsDatabase(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (rowid_ INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, smsid INTEGER,"
				+ " categoryid INTEGER, content TEXT, refreshtime INTEGER, validperiod INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized void insert(String key, SmsItem item) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(TABLE, "key = ? AND smsid = ?", new String[] { key, String.valueOf(item.getId()) });
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("smsid", item.getId());
		values.put("categoryid", item.getCatergoryId());
		values.put("content", item.getContent());
		values.put("refreshtime", item.getRefreshTime());
		values.put("validperiod", item.getValidPeriod());
		db.insert(TABLE, null, values);
	}

	public synchronized int getCount(String key) {
		Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE key = ?",
				new String[] { key });
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	/** Whether a row of the key is no longer valid at time. */
	public synchronized boolean isExisted(String key, long time) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT COUNT(*) FROM " + TABLE + " WHERE key = ? AND validperiod <= ?",
				new String[] { key, String.valueOf(time) });
		try {
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} finally {
			cursor.close();
		}
	}

	/** Removes the rows of the key that are no longer valid at time. */
	public synchronized void deleteInvalidPeriod(String key, long time) {
		getWritableDatabase().delete(TABLE, "key = ? AND validperiod <= ?", new String[] { key, String.valueOf(time) });
	}

	/** The count newest rows of the key; null when there is none. */
	public synchronized ArrayList<SmsItem> queryLatestByCnt(String key, int count) {
		ArrayList<SmsItem> items = query(key, 0, count);
		return items.isEmpty() ? null : items;
	}

	/** The rows at positions from (inclusive) to to (exclusive), newest first. */
	public synchronized ArrayList<SmsItem> queryLatestByIndex(String key, int from, int to) {
		return query(key, from, Math.max(0, to - from));
	}

	private ArrayList<SmsItem> query(String key, int offset, int count) {
		ArrayList<SmsItem> items = new ArrayList<SmsItem>();
		Cursor cursor = getReadableDatabase().query(TABLE,
				new String[] { "smsid", "categoryid", "content", "refreshtime", "validperiod" }, "key = ?",
				new String[] { key }, null, null, "rowid_ DESC", offset + "," + count);
		try {
			while (cursor.moveToNext()) {
				SmsItem item = new SmsItem();
				item.setId(cursor.getLong(0));
				item.setCatergoryId(cursor.getLong(1));
				item.setContent(cursor.getString(2));
				item.setRefreshTime(cursor.getLong(3));
				item.setValidPeriod(cursor.getLong(4));
				items.add(item);
			}
		} finally {
			cursor.close();
		}
		return items;
	}
}
