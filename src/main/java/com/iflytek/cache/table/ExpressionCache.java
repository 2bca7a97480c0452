package com.iflytek.cache.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.iflytek.cache.entity.CacheData;
import com.iflytek.cache.entity.ExpressionCacheData;
import com.iflytek.cache.entity.ExpressionInfoCacheData;

import java.util.ArrayList;

/**
 * The installed expression packages: their descriptions (expression_info_table) and their
 * images (expression_data_table), both keyed by the package's resource id and orientation.
 */
public class ExpressionCache extends CacheTable<CacheData> {

    private static final String INFO_TABLE = "expression_info_table";
    private static final String DATA_TABLE = "expression_data_table";

    public ExpressionCache(Object lock) {
        super(lock);
    }

    @Override
    public void onCreateTable(android.database.sqlite.SQLiteDatabase db) {
        if (db == null || !db.isOpen()) {
            return;
        }
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + INFO_TABLE + " ( "
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT, res_id TEXT, name TEXT, other_name TEXT, "
                    + "author TEXT, description TEXT, preview TEXT, size TEXT, platform TEXT, support TEXT, "
                    + "support_version_min INTEGER, flyime_min_version TEXT, version REAL, type INTEGER, "
                    + "update_time TEXT, dir TEXT, base_dir TEXT, is_land INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + DATA_TABLE + " ( "
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT, res_id TEXT, dir TEXT, title TEXT, tag TEXT, "
                    + "mapping TEXT, image_path TEXT, image_size INTEGER, image_start INTEGER, is_land INTEGER)");
            mTableCreated = true;
        } catch (android.database.sqlite.SQLiteException e) {
        }
    }

    @Override
    public void dropTable() {
        synchronized (lock) {
            if (isDatabaseAvailable()) {
                database.execSQL("DROP TABLE IF EXISTS " + INFO_TABLE);
                database.execSQL("DROP TABLE IF EXISTS " + DATA_TABLE);
            }
        }
    }

    @Override
    protected ContentValues toContentValues(CacheData data, String tableName) {
        ContentValues v = new ContentValues();
        if (data instanceof ExpressionInfoCacheData) {
            ExpressionInfoCacheData d = (ExpressionInfoCacheData) data;
            v.put("res_id", d.getResId());
            v.put("name", d.getName());
            v.put("other_name", d.getOtherName());
            v.put("author", d.getAuthor());
            v.put("description", d.getDescription());
            v.put("preview", d.getPreview());
            v.put("size", d.getSize());
            v.put("platform", d.getPlatForm());
            v.put("support", d.getSupport());
            v.put("support_version_min", d.getSupportVersionMin());
            v.put("flyime_min_version", d.getFlyImeMinVersion());
            v.put("version", d.getVersion());
            v.put("type", d.getType());
            v.put("update_time", d.getUpdateTime());
            v.put("dir", d.getDir());
            v.put("base_dir", d.getBaseDir());
            v.put("is_land", d.isLand() ? 1 : 0);
            return v;
        }
        if (data instanceof ExpressionCacheData) {
            ExpressionCacheData d = (ExpressionCacheData) data;
            v.put("res_id", d.getResId());
            v.put("dir", d.getDir());
            v.put("title", d.getTitle());
            v.put("tag", d.getTag());
            v.put("mapping", d.getmMapping());
            v.put("image_path", d.getmImagePath());
            v.put("image_size", d.getImageSize());
            v.put("image_start", d.getImageStartIndex());
            v.put("is_land", d.isLand() ? 1 : 0);
            return v;
        }
        return null;
    }

    @Override
    protected CacheData fromCursor(Cursor c, String tableName) {
        if (INFO_TABLE.equals(tableName)) {
            ExpressionInfoCacheData d = new ExpressionInfoCacheData();
            d.setId(c.getLong(c.getColumnIndexOrThrow("id")));
            d.setResId(c.getString(c.getColumnIndexOrThrow("res_id")));
            d.setName(c.getString(c.getColumnIndexOrThrow("name")));
            d.setOtherName(c.getString(c.getColumnIndexOrThrow("other_name")));
            d.setAuthor(c.getString(c.getColumnIndexOrThrow("author")));
            d.setDescription(c.getString(c.getColumnIndexOrThrow("description")));
            d.setPreview(c.getString(c.getColumnIndexOrThrow("preview")));
            d.setSize(c.getString(c.getColumnIndexOrThrow("size")));
            d.setPlatForm(c.getString(c.getColumnIndexOrThrow("platform")));
            d.setSupport(c.getString(c.getColumnIndexOrThrow("support")));
            d.setSupportVersionMin(c.getInt(c.getColumnIndexOrThrow("support_version_min")));
            d.setFlyImeMinVersion(c.getString(c.getColumnIndexOrThrow("flyime_min_version")));
            d.setVersion(c.getFloat(c.getColumnIndexOrThrow("version")));
            d.setType(c.getInt(c.getColumnIndexOrThrow("type")));
            d.setUpdateTime(c.getString(c.getColumnIndexOrThrow("update_time")));
            d.setDir(c.getString(c.getColumnIndexOrThrow("dir")));
            d.setBaseDir(c.getString(c.getColumnIndexOrThrow("base_dir")));
            d.setIsLand(c.getInt(c.getColumnIndexOrThrow("is_land")) == 1);
            return d;
        }
        ExpressionCacheData d = new ExpressionCacheData();
        d.setId(c.getLong(c.getColumnIndexOrThrow("id")));
        d.setResId(c.getString(c.getColumnIndexOrThrow("res_id")));
        d.setDir(c.getString(c.getColumnIndexOrThrow("dir")));
        d.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
        d.setTag(c.getString(c.getColumnIndexOrThrow("tag")));
        d.setMapping(c.getString(c.getColumnIndexOrThrow("mapping")));
        d.setImagePath(c.getString(c.getColumnIndexOrThrow("image_path")));
        d.setImageSize(c.getLong(c.getColumnIndexOrThrow("image_size")));
        d.setImageStartIndex(c.getLong(c.getColumnIndexOrThrow("image_start")));
        d.setLand(c.getInt(c.getColumnIndexOrThrow("is_land")) == 1);
        return d;
    }

    private void insertAll(ArrayList list, String table) {
        synchronized (lock) {
            if (list == null || list.isEmpty() || !isDatabaseAvailable()) {
                return;
            }
            database.beginTransaction();
            try {
                for (Object o : list) {
                    insertData((CacheData) o, table);
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    }

    /** Adds package descriptions (ExpressionInfoCacheData). */
    public void insertInfo(ArrayList infos) {
        insertAll(infos, INFO_TABLE);
    }

    /** Adds package images (ExpressionCacheData). */
    public void insertData(ArrayList datas) {
        insertAll(datas, DATA_TABLE);
    }

    /** The descriptions of the package; null when it is not installed. */
    public ArrayList<CacheData> queryInfo(String resId) {
        return queryData("res_id = ?", new String[] { resId }, null, INFO_TABLE);
    }

    /** The descriptions of every package for that orientation, in the order installed. */
    public ArrayList<CacheData> queryInfo(boolean isLand) {
        return queryData("is_land = ?", new String[] { isLand ? "1" : "0" }, "id ASC", INFO_TABLE);
    }

    /** The images of one group (folder) of the package for that orientation, in stored order. */
    public ArrayList<CacheData> queryData(String resId, String dir, boolean isLand) {
        return queryData("res_id = ? AND dir = ? AND is_land = ?",
                new String[] { resId, dir, isLand ? "1" : "0" }, "id ASC", DATA_TABLE);
    }

    public int deleteInfo(String resId) {
        return deleteData("res_id = ?", new String[] { resId }, INFO_TABLE);
    }

    public int deleteData(String resId) {
        return deleteData("res_id = ?", new String[] { resId }, DATA_TABLE);
    }

    /** Number of installed package descriptions. */
    public int getSize() {
        return getTableSize(INFO_TABLE);
    }
}
