package com.iflytek.cache.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.iflytek.cache.entity.CacheData;
import com.iflytek.cache.entity.GetToastData;

import java.util.ArrayList;

/**
 * The cached states of the tab lights, one row per light type.
 */
public class GetToastCache extends CacheTable<CacheData> {

    private static final String TABLE = "toast_table";

    public GetToastCache(Object lock) {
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
                + "light_type TEXT, light TEXT, toast TEXT, time_stamp TEXT, expire_time TEXT)";
    }

    @Override
    protected ContentValues toContentValues(CacheData data) {
        if (!(data instanceof GetToastData)) {
            return null;
        }
        GetToastData toast = (GetToastData) data;
        ContentValues values = new ContentValues();
        values.put("light_type", toast.getLightType());
        values.put("light", toast.getLight());
        values.put("toast", toast.getToast());
        values.put("time_stamp", toast.getTimeStamp());
        values.put("expire_time", toast.getExpireTime());
        return values;
    }

    @Override
    protected CacheData fromCursor(Cursor cursor, String tableName) {
        GetToastData data = new GetToastData();
        data.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        data.setLightType(cursor.getString(cursor.getColumnIndexOrThrow("light_type")));
        data.setLight(cursor.getString(cursor.getColumnIndexOrThrow("light")));
        data.setToast(cursor.getString(cursor.getColumnIndexOrThrow("toast")));
        data.setTimeStamp(cursor.getString(cursor.getColumnIndexOrThrow("time_stamp")));
        data.setExpireTime(cursor.getString(cursor.getColumnIndexOrThrow("expire_time")));
        return data;
    }

    public ArrayList<CacheData> queryData() {
        return queryData(null, null, null, TABLE);
    }

    public ArrayList<CacheData> queryData(String lightType) {
        if (lightType == null) {
            return null;
        }
        return queryData("light_type = ?", new String[] { lightType }, null, TABLE);
    }

    public long insertData(GetToastData data) {
        return insertData(data, TABLE);
    }

    public int deleteData(String lightType) {
        if (lightType == null) {
            return 0;
        }
        return deleteData("light_type = ?", new String[] { lightType }, TABLE);
    }
}
