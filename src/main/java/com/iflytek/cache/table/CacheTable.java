package com.iflytek.cache.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.iflytek.cache.entity.CacheData;

import java.util.ArrayList;

/**
 * One or more tables of the cache database. Subclasses give the SQL that creates their table
 * and map rows to entities (fromCursor) and back (toContentValues). All database work runs under
 * the lock shared by every table of the database. Selection arguments are bound as parameters.
 *
 * The tables of the app name the same things in two ways (database/mCacheDb, lock/SYN_LOCK,
 * query/queryData, ...); both names are kept and mean the same.
 */
public abstract class CacheTable<T extends CacheData> {

    protected final Object lock;
    protected final Object SYN_LOCK;
    protected SQLiteDatabase database;
    protected SQLiteDatabase mCacheDb;
    protected boolean mTableCreated;

    protected CacheTable(Object lock) {
        this.lock = lock != null ? lock : new Object();
        this.SYN_LOCK = this.lock;
    }

    /** Called by the database helper each time the database is opened. */
    public void setCacheDb(SQLiteDatabase db) {
        synchronized (lock) {
            database = db;
            mCacheDb = db;
        }
    }

    public boolean isDatabaseAvailable() {
        return database != null && database.isOpen();
    }

    public boolean isDbAvailable() {
        return isDatabaseAvailable();
    }

    protected String getTableName() {
        return null;
    }

    protected String getOrderBy() {
        return null;
    }

    protected String getCreateSql() {
        return null;
    }

    protected String createTableSql() {
        return null;
    }

    protected String getIndexSql() {
        return null;
    }

    protected String getDropSql() {
        return null;
    }

    public void onCreateTable(SQLiteDatabase db) {
        if (db == null || !db.isOpen()) {
            return;
        }
        String sql = getCreateSql();
        if (sql == null) {
            sql = createTableSql();
        }
        try {
            if (sql != null) {
                db.execSQL(sql);
            }
            String index = getIndexSql();
            if (index != null) {
                db.execSQL(index);
            }
            mTableCreated = true;
        } catch (SQLiteException e) {
            // the table stays missing; its queries return nothing
        }
    }

    /** A table that did not exist in the old version is created; existing ones are kept. */
    public void onUpdateTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreateTable(db);
    }

    public void dropTable() {
        synchronized (lock) {
            if (!isDatabaseAvailable()) {
                return;
            }
            String sql = getDropSql();
            if (sql == null && getTableName() != null) {
                sql = "DROP TABLE IF EXISTS " + getTableName();
            }
            try {
                if (sql != null) {
                    database.execSQL(sql);
                }
            } catch (SQLiteException e) {
            }
        }
    }

    protected ContentValues toContentValues(T data) {
        return null;
    }

    protected ContentValues toContentValues(T data, String tableName) {
        return toContentValues(data);
    }

    protected abstract T fromCursor(Cursor cursor, String tableName);

    private String table(String tableName) {
        return tableName != null ? tableName : getTableName();
    }

    /** Rows matching where (null: all), in orderBy order; null when the query fails or finds none. */
    public ArrayList<T> queryData(String where, String[] args, String orderBy, String tableName) {
        synchronized (lock) {
            if (!isDatabaseAvailable() || table(tableName) == null) {
                return null;
            }
            Cursor c = null;
            try {
                c = database.query(table(tableName), null, where, args, null, null,
                        orderBy != null ? orderBy : getOrderBy());
                if (c == null || c.getCount() == 0) {
                    return null;
                }
                ArrayList<T> result = new ArrayList<T>(c.getCount());
                while (c.moveToNext()) {
                    T data = fromCursor(c, table(tableName));
                    if (data != null) {
                        result.add(data);
                    }
                }
                return result;
            } catch (SQLiteException e) {
                return null;
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
    }

    public ArrayList<T> query(String where, String[] args, String orderBy, String tableName) {
        return queryData(where, args, orderBy, tableName);
    }

    /** Inserts the row; its new id, or -1. */
    public long insertData(T data, String tableName) {
        synchronized (lock) {
            ContentValues values = toContentValues(data, table(tableName));
            if (!isDatabaseAvailable() || values == null || table(tableName) == null) {
                return -1;
            }
            try {
                long id = database.insert(table(tableName), null, values);
                if (id >= 0 && data != null) {
                    data.setId(id);
                }
                return id;
            } catch (SQLiteException e) {
                return -1;
            }
        }
    }

    public long insert(T data, String tableName) {
        return insertData(data, tableName);
    }

    /** Writes the entity over the matching rows; the number of rows changed. */
    public int updateData(T data, String where, String[] args, String tableName) {
        synchronized (lock) {
            ContentValues values = toContentValues(data, table(tableName));
            return updateValues(where, args, table(tableName), values);
        }
    }

    public int update(T data, String where, String[] args, String tableName) {
        return updateData(data, where, args, tableName);
    }

    public int updateValues(String where, String tableName, ContentValues values) {
        return updateValues(where, null, tableName, values);
    }

    private int updateValues(String where, String[] args, String tableName, ContentValues values) {
        synchronized (lock) {
            if (!isDatabaseAvailable() || values == null || values.size() == 0 || table(tableName) == null) {
                return 0;
            }
            try {
                return database.update(table(tableName), values, where, args);
            } catch (SQLiteException e) {
                return 0;
            }
        }
    }

    public int deleteData(String where, String[] args, String tableName) {
        synchronized (lock) {
            if (!isDatabaseAvailable() || table(tableName) == null) {
                return 0;
            }
            try {
                return database.delete(table(tableName), where, args);
            } catch (SQLiteException e) {
                return 0;
            }
        }
    }

    /** Number of rows of the table; 0 when it can't be read. */
    public int getTableSize(String tableName) {
        synchronized (lock) {
            if (!isDatabaseAvailable() || table(tableName) == null) {
                return 0;
            }
            Cursor c = null;
            try {
                c = database.rawQuery("SELECT COUNT(*) FROM " + table(tableName), null);
                return c != null && c.moveToFirst() ? c.getInt(0) : 0;
            } catch (SQLiteException e) {
                return 0;
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
    }
}
