package com.iflytek.cache.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.iflytek.cache.entity.CacheData;
import com.iflytek.cache.entity.ExpressionCatagoryData;

import java.util.ArrayList;

/**
 * Which expression package is shown for which app (by package name).
 */
public class ExpressionCatagoryCache extends CacheTable<CacheData> {

    private static final String TABLE = "expression_catagory_table";

    public ExpressionCatagoryCache(Object lock) {
        super(lock);
    }

    @Override
    protected String getTableName() {
        return TABLE;
    }

    @Override
    protected String getCreateSql() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE + " ( "
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, data_key TEXT, res_id TEXT)";
    }

    @Override
    protected ContentValues toContentValues(CacheData data) {
        if (!(data instanceof ExpressionCatagoryData)) {
            return null;
        }
        ContentValues v = new ContentValues();
        v.put("data_key", ((ExpressionCatagoryData) data).getKey());
        v.put("res_id", ((ExpressionCatagoryData) data).getResId());
        return v;
    }

    @Override
    protected CacheData fromCursor(Cursor c, String tableName) {
        ExpressionCatagoryData d = new ExpressionCatagoryData();
        d.setId(c.getLong(c.getColumnIndexOrThrow("id")));
        d.setKey(c.getString(c.getColumnIndexOrThrow("data_key")));
        d.setResId(c.getString(c.getColumnIndexOrThrow("res_id")));
        return d;
    }

    public ArrayList<CacheData> queryData(String key) {
        return queryData("data_key = ?", new String[] { key }, null, TABLE);
    }

    public int deleteData(String key) {
        return deleteData("data_key = ?", new String[] { key }, TABLE);
    }

    public long insertData(ExpressionCatagoryData data) {
        return insertData(data, TABLE);
    }
}
