package com.iflytek.cache.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.iflytek.cache.entity.EmailData;

import java.util.ArrayList;

/**
 * The e-mail suffixes offered for completion, with how often each was used.
 */
public class EmailCache extends CacheTable<EmailData> {

    private static final String TABLE = "email_table";

    public EmailCache(Object lock) {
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
                + "data_content TEXT, count INTEGER, update_time INTEGER)";
    }

    @Override
    protected ContentValues toContentValues(EmailData data) {
        if (data == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("data_content", data.getContent());
        values.put("count", data.getCount());
        values.put("update_time", data.getTime());
        return values;
    }

    @Override
    protected EmailData fromCursor(Cursor cursor, String tableName) {
        EmailData data = new EmailData();
        data.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        data.setContent(cursor.getString(cursor.getColumnIndexOrThrow("data_content")));
        data.setCount(cursor.getInt(cursor.getColumnIndexOrThrow("count")));
        data.setTime(cursor.getLong(cursor.getColumnIndexOrThrow("update_time")));
        return data;
    }

    public long getCount() {
        return getTableSize(TABLE);
    }

    public void insert(ArrayList<EmailData> list) {
        synchronized (lock) {
            if (list == null || !isDatabaseAvailable()) {
                return;
            }
            database.beginTransaction();
            try {
                for (EmailData data : list) {
                    insertData(data, TABLE);
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    }

    /** The most used suffix starting with text; null when none does. */
    public EmailData queryEmailByLike(String text) {
        if (text == null) {
            return null;
        }
        String pattern = text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
        ArrayList<EmailData> rows = queryData("data_content LIKE ? ESCAPE '\\'", new String[] { pattern },
                "count DESC, update_time DESC", TABLE);
        return rows != null && !rows.isEmpty() ? rows.get(0) : null;
    }

    /** Counts one more use of the suffix, adding it when it is new. */
    public void updateEmailData(String suffix) {
        if (suffix == null || suffix.length() == 0) {
            return;
        }
        synchronized (lock) {
            ArrayList<EmailData> rows = queryData("data_content = ?", new String[] { suffix }, null, TABLE);
            EmailData data;
            if (rows != null && !rows.isEmpty()) {
                data = rows.get(0);
                data.setCount(data.getCount() + 1);
                data.setTime(System.currentTimeMillis());
                updateData(data, "id = ?", new String[] { String.valueOf(data.getId()) }, TABLE);
            } else {
                data = new EmailData();
                data.setContent(suffix);
                data.setCount(1);
                data.setTime(System.currentTimeMillis());
                insertData(data, TABLE);
            }
        }
    }
}
