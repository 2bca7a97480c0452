package com.iflytek.cache.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.iflytek.cache.entity.CacheData;

import java.util.ArrayList;

/**
 * Texts the user typed that are kept privately per kind (e.g. kind 3: the words last sent for
 * upload). Each row holds one text of one kind.
 */
public class PrivacyCache extends CacheTable<CacheData> {

    private static final String TABLE = "privacy_table";

    public PrivacyCache(Object lock) {
        super(lock);
    }

    @Override
    protected String getTableName() {
        return TABLE;
    }

    @Override
    protected String getCreateSql() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE + " ( "
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "type INTEGER, update_time INTEGER, data_content TEXT)";
    }

    @Override
    protected ContentValues toContentValues(CacheData data) {
        if (data == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("update_time", data.getTime());
        values.put("data_content", data.getContent());
        return values;
    }

    @Override
    protected CacheData fromCursor(Cursor cursor, String tableName) {
        CacheData data = new CacheData();
        data.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        data.setTime(cursor.getLong(cursor.getColumnIndexOrThrow("update_time")));
        data.setContent(cursor.getString(cursor.getColumnIndexOrThrow("data_content")));
        return data;
    }

    /** The texts of that kind, newest first; null when there are none. */
    public ArrayList<String> getCacheContent(int type) {
        ArrayList<CacheData> rows = queryData("type = ?", new String[] { String.valueOf(type) },
                "update_time DESC", TABLE);
        if (rows == null) {
            return null;
        }
        ArrayList<String> result = new ArrayList<String>();
        for (CacheData row : rows) {
            result.add(row.getContent());
        }
        return result;
    }

    /** Stores a text of that kind; with replace set, the earlier texts of that kind go first. */
    public void setCacheContent(int type, String content, boolean replace) {
        synchronized (lock) {
            if (replace) {
                deleteData("type = ?", new String[] { String.valueOf(type) }, TABLE);
            }
            if (content == null || !isDatabaseAvailable()) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put("type", type);
            values.put("update_time", System.currentTimeMillis());
            values.put("data_content", content);
            database.insert(TABLE, null, values);
        }
    }
}
