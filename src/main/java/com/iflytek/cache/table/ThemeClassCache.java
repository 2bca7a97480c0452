package com.iflytek.cache.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.SparseArray;

import com.iflytek.business.operation.entity.NetworkClassSkinItem;
import com.iflytek.cache.entity.CacheData;
import com.iflytek.cache.entity.ThemeClassData;

import java.util.ArrayList;

/**
 * The update time last seen for each theme class, so a class updated on the server since can be
 * marked as new.
 */
public class ThemeClassCache extends CacheTable<CacheData> {

    private static final String TABLE = "theme_class_table";

    public ThemeClassCache(Object lock) {
        super(lock);
    }

    @Override
    protected String getTableName() {
        return TABLE;
    }

    @Override
    protected String getCreateSql() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE + " ( "
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, class_id INTEGER, up_time INTEGER)";
    }

    @Override
    protected ContentValues toContentValues(CacheData data) {
        if (!(data instanceof ThemeClassData)) {
            return null;
        }
        ContentValues v = new ContentValues();
        v.put("class_id", ((ThemeClassData) data).getClassId());
        v.put("up_time", ((ThemeClassData) data).getUpTime());
        return v;
    }

    @Override
    protected CacheData fromCursor(Cursor c, String tableName) {
        ThemeClassData d = new ThemeClassData();
        d.setId(c.getLong(c.getColumnIndexOrThrow("id")));
        d.setClassId(c.getLong(c.getColumnIndexOrThrow("class_id")));
        d.setUpTime(c.getLong(c.getColumnIndexOrThrow("up_time")));
        return d;
    }

    /**
     * Stores the update times of the classes given (NetworkClassSkinItem) and returns the times
     * stored before, keyed by class id; a class seen for the first time has no entry.
     */
    public SparseArray updateAndInsert(ArrayList items) {
        SparseArray<ThemeClassData> previous = new SparseArray<ThemeClassData>();
        if (items == null) {
            return previous;
        }
        synchronized (lock) {
            ArrayList<CacheData> rows = queryData(null, null, null, TABLE);
            if (rows != null) {
                for (CacheData row : rows) {
                    ThemeClassData d = (ThemeClassData) row;
                    previous.put((int) d.getClassId(), d);
                }
            }
            for (Object o : items) {
                if (!(o instanceof NetworkClassSkinItem)) {
                    continue;
                }
                NetworkClassSkinItem item = (NetworkClassSkinItem) o;
                ThemeClassData d = new ThemeClassData();
                d.setClassId(item.getNetId());
                d.setUpTime(item.getUpTime());
                String[] args = new String[] { String.valueOf(item.getNetId()) };
                if (updateData(d, "class_id = ?", args, TABLE) == 0) {
                    insertData(d, TABLE);
                }
            }
        }
        return previous;
    }
}
