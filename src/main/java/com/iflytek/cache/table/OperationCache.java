/*
 * Stores operation data items in a SQLite table, with the item's sub-items kept as a blob. Each
 * item is converted to column values on write and rebuilt from a cursor on read. Reads, deletes
 * and updates go through the base table helpers. The list insert and list update each wrap their
 * work in one transaction under SYN_LOCK, and the list insert replaces the whole table with the
 * given items.
 */
package com.iflytek.cache.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.iflytek.business.operation.entity.OperationDataItem;
import com.iflytek.cache.entity.CacheData;

import java.util.ArrayList;

/**
 * 运营数据缓存表
 */
public class OperationCache extends CacheTable {

    private static final String OPERATION_TABLE = "operation_data_table2";

    public OperationCache(Object db) {
        super(db);
    }

    /**
     * The highlight boolean is stored in an INTEGER column, and fromCursor treats only 1 as true.
     * id is not written, so the table assigns it.
     */
    @Override
    protected final ContentValues toContentValues(CacheData data, String tableName) {
        OperationDataItem ent = (OperationDataItem) data;
        ContentValues values = null;
        if (ent != null) {
            values = new ContentValues();
            values.put("title", ent.getTitle());
            values.put("summary", ent.getSummary());
            values.put("highlight", ent.isHighLight());
            values.put("type", ent.getType());
            values.put("time", ent.getTime());
            values.put("staturl", ent.getStatUrl());
            values.put("item", OperationDataItem.writeSubItems(ent.getSubItem()));
        }
        return values;
    }

    @Override
    protected final CacheData fromCursor(Cursor cursor, String tableName) {
        OperationDataItem ent = null;
        if (cursor != null) {
            ent = new OperationDataItem();
            // getColumnIndexOrThrow throws if a column is absent, so the cursor must include every
            // column read here.
            ent.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
            ent.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
            ent.setSummary(cursor.getString(cursor.getColumnIndexOrThrow("summary")));
            ent.setHighLight(cursor.getInt(cursor.getColumnIndexOrThrow("highlight")) == 1);
            ent.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
            ent.setTime(cursor.getLong(cursor.getColumnIndexOrThrow("time")));
            ent.setStatUrl(cursor.getString(cursor.getColumnIndexOrThrow("staturl")));
            ent.setSubItem(OperationDataItem.readSubItems(cursor.getBlob(cursor.getColumnIndexOrThrow("item"))));
        }
        return ent;
    }

    @Override
    protected final String getCreateSql() {
        // id is AUTOINCREMENT, so rows get increasing ids in the order they are inserted.
        return "CREATE TABLE IF NOT EXISTS " + OPERATION_TABLE + " ( "
                + "id INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT" + ", "
                + "title TEXT" + ", "
                + "summary TEXT" + ", "
                + "highlight INTEGER" + ", "
                + "type INTEGER" + ", "
                + "time INTEGER" + ", "
                + "staturl TEXT" + ", "
                + "item BLOB"
                + " )";
    }

    @Override
    protected final String getDropSql() {
        return "DROP TABLE IF EXISTS " + OPERATION_TABLE;
    }

    /**
     * 查询全部数据
     */
    public ArrayList<OperationDataItem> queryAll() {
        // Null selection, arguments and ordering are passed, so every row of the table is
        // requested.
        return queryData((String) null, (String[]) null, (String) null, OPERATION_TABLE);
    }

    /**
     * 删除全部数据
     */
    public void delete() {
        deleteData(null, null, OPERATION_TABLE);
    }

    /**
     * 插入列表，替换原缓存
     */
    public void insert(final ArrayList<OperationDataItem> newList) {
        synchronized (SYN_LOCK) {
            if (newList == null || newList.isEmpty()) {
                return;
            }
            // The delete and the inserts below are committed together when the transaction ends.
            mCacheDb.beginTransaction();

            // 原缓存
            ArrayList<OperationDataItem> oldList = queryAll();
            if (oldList != null && !oldList.isEmpty()) {
                // 遍历先缓存的数据，逐项进行比较
                for (OperationDataItem data : newList) {
                    for (OperationDataItem orgData : oldList) {
                        if (data.getType() == orgData.getType() && data.getTime() <= orgData.getTime()) {
                            break;
                        }
                    }
                }
            }

            // 原缓存全部删除
            delete();
            for (OperationDataItem data : newList) {
                if (data != null) {
                    insertData(data, OPERATION_TABLE);
                }
            }

            mCacheDb.setTransactionSuccessful();
            mCacheDb.endTransaction();
        }
    }

    /**
     * 插入一条数据
     */
    public long insert(OperationDataItem data) {
        return insertData(data, OPERATION_TABLE);
    }

    /**
     * 更新单个item
     */
    public int update(OperationDataItem data) {
        // Matches on both id and time, so a row whose stored time differs from data's time is not
        // changed. Both values are joined into the clause as text rather than bound as arguments.
        return updateData(data, "id = " + data.getId() + " AND time = " + data.getTime(),
                null, OPERATION_TABLE);
    }

    /**
     * 更新多个item
     */
    public void update(final ArrayList<OperationDataItem> dataList) {
        // Unlike the single-item update, this one matches on id alone, binds it as an argument and
        // skips null items; all the updates share one transaction.
        synchronized (SYN_LOCK) {
            if (dataList == null || dataList.isEmpty()) {
                return;
            }
            mCacheDb.beginTransaction();

            for (OperationDataItem data : dataList) {
                if (data != null) {
                    updateData(data, "id = ?", new String[] {String.valueOf(data.getId())}, OPERATION_TABLE);
                }
            }

            mCacheDb.setTransactionSuccessful();
            mCacheDb.endTransaction();
        }
    }
}
