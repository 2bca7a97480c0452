/*
 * Opens the input-method cache database and passes its lifecycle on to a list of cache tables.
 * Creation and upgrades are delegated to each table, and on every open each table receives the
 * live database handle. Before the helper opens anything, a stored schema newer than DB_VERSION
 * causes the file to be deleted, so it is rebuilt through onCreate.
 */
package com.iflytek.cache.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.cache.table.CacheTable;
import com.iflytek.util.log.Logging;

import java.io.File;
import java.util.ArrayList;

/**
 * 缓存数据库操作帮助类
 */
public final class CacheDatabaseHelper extends SQLiteOpenHelper {
    private ArrayList<CacheTable<?>> tables;

    private final static String DB_NAME = "ime_cache.db";
    
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, passing the stored version as
     * oldVersion.
     */
    private static final int DB_VERSION = 2;

    public CacheDatabaseHelper(Context context, ArrayList<CacheTable<?>> tables) {
        super(context, DB_NAME, null, DB_VERSION);
        
        // Reads the stored version by opening the file directly. For example, a file at version 3
        // with DB_VERSION 2 is deleted, while a file at version 1 or 2 is kept.
        File f = context.getDatabasePath(DB_NAME);
        if (f.exists()) {
	        SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
	        int version = db.getVersion();
	        db.close();
	        
	        if (DB_VERSION < version) {
	        	if (Logging.isDebugLogging()) {
	        		Logging.d("CacheDatabaseHelper", "delete db");
	        	}
	        	context.deleteDatabase(DB_NAME);
	        }
        }
        
        this.tables = tables;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        
        if (Logging.isDebugLogging()) {
        	Logging.d("CacheDatabaseHelper", "onCreate db");
        }
        
        for (CacheTable<?> t : tables) {
            t.onCreateTable(db);
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        
        if (Logging.isDebugLogging()) {
        	Logging.d("CacheDatabaseHelper", "onUpgrade db, oldVersion : " + oldVersion + ", newVersion : " + newVersion);
        }
        
        for (CacheTable<?> t : tables) {
            t.onUpdateTable(db, oldVersion, newVersion);
        }
    }
    
	@Override
	public final void onOpen(SQLiteDatabase db) {

		if (Logging.isDebugLogging()) {
			Logging.d("CacheDatabaseHelper", "onOpen db");
		}

		// Runs on each open, after any onCreate or onUpgrade, so tables get their handle only once
		// the schema is in place.
		for (CacheTable<?> t : tables) {
			t.setCacheDb(db);
		}
	}
}
