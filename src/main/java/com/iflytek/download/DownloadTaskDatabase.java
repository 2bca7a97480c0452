package com.iflytek.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The download tasks, kept in download_tasks.db so they outlive the process. All values are
 * bound as parameters.
 */
public final class DownloadTaskDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "download_tasks.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "download_task";

    public DownloadTaskDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, title TEXT, file_path TEXT, "
                + "specified_path TEXT, keep_path INTEGER, mime_type TEXT, etag TEXT, total_bytes INTEGER, "
                + "current_bytes INTEGER, status INTEGER, type INTEGER, error_code INTEGER, "
                + "visibility INTEGER, range INTEGER, foreground INTEGER, create_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    private static ContentValues toValues(DownloadInfo info) {
        ContentValues v = new ContentValues();
        v.put("url", info.mUrl);
        v.put("title", info.mTitle);
        v.put("file_path", info.mFilePath);
        v.put("specified_path", info.mSpecifiedPath);
        v.put("keep_path", info.mKeepSpecifiedPath ? 1 : 0);
        v.put("mime_type", info.mMimeType);
        v.put("etag", info.mETag);
        v.put("total_bytes", info.mTotalBytes);
        v.put("current_bytes", info.mCurrentBytes);
        v.put("status", info.mStatus);
        v.put("type", info.mType);
        v.put("error_code", info.mErrorCode);
        v.put("visibility", info.mVisibility ? 1 : 0);
        v.put("range", info.mRange ? 1 : 0);
        v.put("foreground", info.mForeground ? 1 : 0);
        v.put("create_time", info.mCreateTime);
        return v;
    }

    private static DownloadInfo fromCursor(Cursor c) {
        DownloadInfo info = new DownloadInfo();
        info.mId = c.getLong(c.getColumnIndexOrThrow("id"));
        info.mUrl = c.getString(c.getColumnIndexOrThrow("url"));
        info.mTitle = c.getString(c.getColumnIndexOrThrow("title"));
        info.mFilePath = c.getString(c.getColumnIndexOrThrow("file_path"));
        info.mSpecifiedPath = c.getString(c.getColumnIndexOrThrow("specified_path"));
        info.mKeepSpecifiedPath = c.getInt(c.getColumnIndexOrThrow("keep_path")) == 1;
        info.mMimeType = c.getString(c.getColumnIndexOrThrow("mime_type"));
        info.mETag = c.getString(c.getColumnIndexOrThrow("etag"));
        info.mTotalBytes = c.getLong(c.getColumnIndexOrThrow("total_bytes"));
        info.mCurrentBytes = c.getLong(c.getColumnIndexOrThrow("current_bytes"));
        info.mStatus = c.getInt(c.getColumnIndexOrThrow("status"));
        info.mType = c.getInt(c.getColumnIndexOrThrow("type"));
        info.mErrorCode = c.getInt(c.getColumnIndexOrThrow("error_code"));
        info.mVisibility = c.getInt(c.getColumnIndexOrThrow("visibility")) == 1;
        info.mRange = c.getInt(c.getColumnIndexOrThrow("range")) == 1;
        info.mForeground = c.getInt(c.getColumnIndexOrThrow("foreground")) == 1;
        info.mCreateTime = c.getLong(c.getColumnIndexOrThrow("create_time"));
        return info;
    }

    /** Stores a new task and sets its id; -1 on failure. */
    public synchronized long insert(DownloadInfo info) {
        try {
            info.mId = getWritableDatabase().insert(TABLE, null, toValues(info));
        } catch (SQLiteException e) {
            info.mId = -1;
        }
        return info.mId;
    }

    public synchronized boolean update(DownloadInfo info) {
        try {
            return getWritableDatabase().update(TABLE, toValues(info), "id = ?",
                    new String[] { String.valueOf(info.mId) }) > 0;
        } catch (SQLiteException e) {
            return false;
        }
    }

    public synchronized boolean delete(long id) {
        try {
            return getWritableDatabase().delete(TABLE, "id = ?", new String[] { String.valueOf(id) }) > 0;
        } catch (SQLiteException e) {
            return false;
        }
    }

    private ArrayList<DownloadInfo> query(String where, String[] args) {
        ArrayList<DownloadInfo> list = new ArrayList<DownloadInfo>();
        Cursor c = null;
        try {
            c = getReadableDatabase().query(TABLE, null, where, args, null, null, "id ASC");
            while (c.moveToNext()) {
                list.add(fromCursor(c));
            }
        } catch (SQLiteException e) {
            // an unreadable table has no tasks
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    public synchronized DownloadInfo queryById(long id) {
        ArrayList<DownloadInfo> list = query("id = ?", new String[] { String.valueOf(id) });
        return list.isEmpty() ? null : list.get(0);
    }

    /** The newest task of that URL, or null. */
    public synchronized DownloadInfo queryByUrl(String url) {
        if (url == null) {
            return null;
        }
        ArrayList<DownloadInfo> list = query("url = ?", new String[] { url });
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** Every task, oldest first. */
    public synchronized ArrayList<DownloadInfo> queryAll() {
        return query(null, null);
    }
}
