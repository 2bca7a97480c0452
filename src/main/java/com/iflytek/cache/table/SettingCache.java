/*
 * Keeps key/value settings in setting_table, stamping each row with the time it was last written.
 * It supplies its own create and drop statements in place of the SQL getters. It offers insert,
 * update, delete and query by setting key, and its list variants run every item in one transaction
 * under SYN_LOCK.
 */
package com.iflytek.cache.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.iflytek.cache.entity.CacheData;
import com.iflytek.cache.entity.GetToastData;
import com.iflytek.cache.entity.SettingData;

import java.util.ArrayList;

public class SettingCache extends CacheTable<CacheData> {

    public SettingCache(Object cacheDb) {
        super(cacheDb);
    }

    @Override
    protected final ContentValues toContentValues(CacheData ent, String tableName) {
        ContentValues values = null;
        if (ent != null) {
            values = new ContentValues();
            // Set on every insert and update with wall-clock time; fromCursor reads back neither
            // this nor the id.
            values.put("update_time", System.currentTimeMillis());
            SettingData data = (SettingData) ent;
            values.put("setting_key", data.getSettingKey());
            values.put("setting_value", data.getSettingValue());
        }
        return values;
    }

    @Override
    protected final CacheData fromCursor(Cursor cursor, String tableName) {
        SettingData ent = null;
        if (cursor != null) {
            ent = new SettingData();
            ent.setSettingKey(cursor.getString(cursor.getColumnIndexOrThrow("setting_key")));
            ent.setSettingValue(cursor.getString(cursor.getColumnIndexOrThrow("setting_value")));
        }
        return ent;
    }

    @Override
    protected final String getCreateSql() {
        // Returns null because onCreateTable and dropTable below are overridden with their own
        // statements for setting_table.
        return null;
    }

    @Override
    protected final String getDropSql() {
        return null;
    }

    @Override
    public void onCreateTable(SQLiteDatabase db) {
        if (db == null || !db.isOpen()) {
            return;
        }
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS setting_table ( "
                    + "id INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT" + ", "
                    + "setting_key TEXT" + ", "
                    + "setting_value TEXT" + ", "
                    + "update_time INTEGER"
                    + " )");
            mTableCreated = true;
        } catch (SQLiteException e) {

        }
    }

    @Override
    public void dropTable() {
        // Does nothing when isDbAvailable reports no usable database, and a failed drop is
        // ignored.
        if (isDbAvailable()) {
            try {
                mCacheDb.execSQL("DROP TABLE IF EXISTS setting_table");
            } catch (SQLiteException e) {

            }
        }
    }

    /**
     * 插入设置
     */
    public void insertData(CacheData data) {

        // Null data is ignored; an existing key is not replaced, and a new row is added instead.
        synchronized (SYN_LOCK) {
            if (data == null) {
                return;
            }
            insertData(data, "setting_table");
        }
    }

    /**
     * 插入设置
     */
    public void insertData(final ArrayList<CacheData> dataList) {

        // Each item goes through the single-item insertData, which takes SYN_LOCK again. Java
        // monitors are reentrant, so this does not block, and null items are skipped there.
        synchronized (SYN_LOCK) {
            if (dataList == null || dataList.isEmpty()) {
                return;
            }
            mCacheDb.beginTransaction();
            for (CacheData data : dataList) {
                insertData(data);
            }
            mCacheDb.setTransactionSuccessful();
            mCacheDb.endTransaction();
        }
    }

    /**
     * 更新设置
     */
    public void updateData(CacheData data) {
        synchronized (SYN_LOCK) {
            if (data == null) {
                return;
            }
            // Every row whose setting_key equals the item's key is updated; data must be a
            // SettingData, or the cast throws.
            updateData(data, "setting_key = ?",
                    new String[]{((SettingData) data).getSettingKey()}, "setting_table");
        }
    }

    /**
     * 更新设置
     */
    public void updateData(final ArrayList<CacheData> dataList) {
        synchronized (SYN_LOCK) {
            if (dataList == null || dataList.isEmpty()) {
                return;
            }
            mCacheDb.beginTransaction();
            for (CacheData data : dataList) {
                updateData(data);
            }
            mCacheDb.setTransactionSuccessful();
            mCacheDb.endTransaction();
        }
    }

    /**
     * 删除单个设置
     */
    public int deleteData(String key) {
        synchronized (SYN_LOCK) {
            if (key == null) {
                return 0;
            }
            // Returns the base deleteData's result; a null key deletes nothing and returns 0.
            return deleteData("setting_key = ?", new String[]{key}, "setting_table");
        }
    }

    /**
     * 删除单个设置
     */
    public int deleteData(GetToastData ent) {
        synchronized (SYN_LOCK) {
            int result = 0;
            if (ent == null) {
                return result;
            }
            // The toast data's light type is used as the setting key.
            return deleteData(ent.getLightType());
        }
    }

    /**
     * 根据key查询数据
     */
    public ArrayList<CacheData> queryData(String key) {
        synchronized (SYN_LOCK) {
            ArrayList<CacheData> result = null;
            if (key == null) {
                // A null key returns null rather than an empty list, so callers must handle both
                // cases.
                return result;
            }
            return queryData("setting_key = ?", new String[]{key}, null, "setting_table");
        }
    }

    /**
     * 查询数据表行数
     */
    public int getSize() {
        return getTableSize("setting_table");
    }
}
