package com.iflytek.cache.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.iflytek.cache.entity.CacheData;
import com.iflytek.cache.entity.PluginData;

import java.util.ArrayList;

/**
 * The installed plugins, one row per plugin id.
 */
public class PluginCache extends CacheTable<CacheData> {

    private static final String TABLE = "plugin_table";

    public PluginCache(Object lock) {
        super(lock);
    }

    @Override
    protected String getTableName() {
        return TABLE;
    }

    @Override
    protected String getCreateSql() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE + " ( "
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, plugin_id TEXT, path TEXT, version REAL, "
                + "min_app_version INTEGER, plugin_type INTEGER, enable_state INTEGER, "
                + "support_launcher INTEGER, update_time INTEGER)";
    }

    @Override
    protected ContentValues toContentValues(CacheData data) {
        if (!(data instanceof PluginData)) {
            return null;
        }
        PluginData p = (PluginData) data;
        ContentValues v = new ContentValues();
        v.put("plugin_id", p.getPluginId());
        v.put("path", p.getPath());
        v.put("version", p.getVersion());
        v.put("min_app_version", p.getMinAppVersion());
        v.put("plugin_type", p.getPluginType());
        v.put("enable_state", p.getEnableState());
        v.put("support_launcher", p.getSupportLauncher());
        v.put("update_time", System.currentTimeMillis());
        return v;
    }

    @Override
    protected CacheData fromCursor(Cursor c, String tableName) {
        PluginData p = new PluginData();
        p.setId(c.getLong(c.getColumnIndexOrThrow("id")));
        p.setPluginId(c.getString(c.getColumnIndexOrThrow("plugin_id")));
        p.setPath(c.getString(c.getColumnIndexOrThrow("path")));
        p.setVersion(c.getFloat(c.getColumnIndexOrThrow("version")));
        p.setMinAppVersion(c.getInt(c.getColumnIndexOrThrow("min_app_version")));
        p.setPluginType(c.getInt(c.getColumnIndexOrThrow("plugin_type")));
        p.setEnableState(c.getInt(c.getColumnIndexOrThrow("enable_state")));
        p.setSupportLauncher(c.getInt(c.getColumnIndexOrThrow("support_launcher")));
        p.setTime(c.getLong(c.getColumnIndexOrThrow("update_time")));
        return p;
    }

    public PluginData getPluginWithId(String pluginId) {
        if (pluginId == null) {
            return null;
        }
        ArrayList<CacheData> rows = queryData("plugin_id = ?", new String[] { pluginId }, null, TABLE);
        return rows != null && !rows.isEmpty() ? (PluginData) rows.get(0) : null;
    }

    /** Every installed plugin, in the order installed; null when there is none. */
    public ArrayList<CacheData> getAllInstallPlugin() {
        return queryData(null, null, "id ASC", TABLE);
    }

    /** Stores the plugin, replacing an earlier row of the same id. */
    public void insertPlugin(PluginData data) {
        if (data == null || data.getPluginId() == null) {
            return;
        }
        synchronized (lock) {
            deletePlugin(data.getPluginId());
            insertData(data, TABLE);
        }
    }

    public int deletePlugin(String pluginId) {
        if (pluginId == null) {
            return 0;
        }
        return deleteData("plugin_id = ?", new String[] { pluginId }, TABLE);
    }

    /** Stores the plugin as enabled. */
    public void enablePlugin(PluginData data) {
        setEnableState(data, 1);
    }

    /** Stores the plugin as disabled. */
    public void disablePlugin(PluginData data) {
        setEnableState(data, 0);
    }

    private void setEnableState(PluginData data, int state) {
        if (data == null) {
            return;
        }
        data.setEnableState(state);
        insertPlugin(data);
    }
}
