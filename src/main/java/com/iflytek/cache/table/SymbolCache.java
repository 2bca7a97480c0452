/*
 * Keeps two SQLite tables of symbol usage: a time-ordered recent table and an all-symbols table
 * with a per-symbol count, score and offset. inputSymbol hands each symbol to a background
 * InputSymbolTask, which writes through this class's insert, update and query methods.
 * toContentValues and fromCursor map rows in both directions, choosing the row shape by table
 * name. The read methods return recent symbols newest first and the history ordered by count.
 */
package com.iflytek.cache.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.iflytek.cache.entity.CacheData;
import com.iflytek.cache.entity.SymbolData;
import com.iflytek.thread.WorkThreadManager;

import java.util.ArrayList;

/**
 * 符号使用记录缓存表
 */
public class SymbolCache extends CacheTable<CacheData> {
    
    /**
     * Static, so one switch covers every instance; it is checked when inputSymbol is called, not
     * when the task later runs.
     */
    private static boolean recordEnabled = true;
    /**
     * 设置是否开启符号记录功能
     * @param enabled
     */
    public static void setRecord(boolean enabled) {
        recordEnabled = enabled;
    }
    
    public SymbolCache(Object lock) {
        super(lock);
    }

    @Override public void onCreateTable(SQLiteDatabase db) {
        if (null != db && db.isOpen()) {
            // Both statements use IF NOT EXISTS, so repeated calls leave existing tables alone;
            // any SQLiteException is caught and ignored.
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS recently_symbol_table ( "
                        + "id INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT, "
                        + "update_time LONG, data_content TEXT)");
                
                db.execSQL("CREATE TABLE IF NOT EXISTS all_symbol_table ( "
                        + "id INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT, "
                        + "update_time LONG, data_content TEXT, count INTEGER, score INTEGER, offset INTEGER)");
            } catch (SQLiteException e) {
            }
        }
    }

    @Override public void dropTable() {
        if (isDatabaseAvailable()) {
            try {
                database.execSQL("DROP TABLE IF EXISTS recently_symbol_table");
                database.execSQL("DROP TABLE IF EXISTS all_symbol_table");
            } catch (SQLiteException e) {
            }
        }
    }

    @Override
	public void onUpdateTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onUpdateTable(db, oldVersion, newVersion);
		
		if (null != db && db.isOpen()) {
        	// Only the exact step from version 1 to 2 is handled; other version pairs make no
        	// changes here.
        	if (oldVersion == 1 && newVersion == 2) {
        		// 新增offset列
        		db.execSQL("ALTER TABLE all_symbol_table ADD COLUMN offset INTEGER DEFAULT 0");
        		
        		// 将已记录的成对符号的offset标记为-1
        		String[] oldSymbols = new String[] {
        				"（）",	// 0
        				"“”",	// 1
        				"‘’",	// 2
        				"《》",	// 3
        				"｛｝",	// 4
        				"【】",	// 5
        				"［］",	// 6
        				"〖〗",	// 7
        				"『』",	// 8
        				"「」",	// 9
        				"\"\"",	// 10
        				"()",	// 11
        				"<>",	// 12
        				"{}",	// 13
        				"[]"	// 14
        		};
        		
        		final int length = oldSymbols.length;
        		if (length > 0) {
        			StringBuffer whereClause = new StringBuffer();
        			// Builds one "data_content = ?" per symbol joined by OR, so the 15
        			// placeholders line up with the 15 entries of oldSymbols passed as arguments.
        			for (int i = 0; i < length; i++) {
        				if (i > 0) {
        					whereClause.append(" OR ");
        				}
        				whereClause.append("data_content");
        				whereClause.append(" = ?");
        			}
        			
        			ContentValues values = new ContentValues();
        			values.put("offset", -1);
        			
        			db.update("all_symbol_table", 
        						values, 
        						whereClause.toString(), 
        						oldSymbols
        					  );
        		}
        	}
        }
	}

    /**
     * 在后台记录输入的符号
     * @param symbol 符号内容
     */
	public void inputSymbol(String symbol, int offset) {
	    // The flag is read on the caller's thread; when it is off the symbol is dropped and
	    // nothing is recorded.
	    if (recordEnabled) {
	        WorkThreadManager.executeTaskInBackground(new InputSymbolTask(this, symbol, offset));
        }
	}
	
	public void calculateProbability() {
	}

	/**
     * 获取最近使用的符号
     */
	public ArrayList<String> getRecentlyUsedSymbols() {
		// Each input adds a row to the recent table, so a repeated symbol can appear more than
		// once; returns null rather than an empty list when nothing is stored.
		ArrayList<CacheData> data = this.query(null, null, "update_time DESC", "recently_symbol_table");
		if (null == data || data.isEmpty()) {
			return null;
		}
		
		ArrayList<String> symbols = new ArrayList<String>();
		for (CacheData symbol : data) {
			symbols.add(symbol.getContent());
		}
		
		return symbols;
	}

	/**
	 * 获取所有使用过的符号
	 * @return 返回所有历史记录的符号列表，按使用次数降序、使用时间降序排列
	 */
	public ArrayList<SymbolData> getAllUsedSymbols() {
		ArrayList<CacheData> data = this.query(null, null, "count DESC, update_time DESC", "all_symbol_table");
		ArrayList<SymbolData> symbols = null;
		
		if (data != null && !data.isEmpty()) {
			symbols = new ArrayList<SymbolData>();
			for (CacheData symbol : data) {
				// The cast holds because fromCursor builds SymbolData for every table other than
				// the recent one.
				symbols.add((SymbolData)symbol);
			}
		}
		
		return symbols;
	}

	/**
	 * No default table or order is given; each query call in this class names its table
	 * explicitly.
	 */
	@Override protected final String getTableName() {
		return null;
	}

	@Override protected final String getOrderBy() {
		return null;
	}

	@Override protected final ContentValues toContentValues(CacheData data, String tableName) {
	    ContentValues values = null;
        
        if (data != null) {
            values = new ContentValues();
            values.put("update_time", data.getTime());   // 输入时间
            values.put("data_content", data.getContent());// 符号内容
            // Recent-table rows carry only time and content; count, score and offset are written
            // only for SymbolData, which is what the all-symbols table receives from
            // InputSymbolTask.
            if (data instanceof SymbolData) {
                values.put("count", ((SymbolData)data).getInputCount());    // 输入次数
                values.put("score", ((SymbolData)data).getScore());     // 分数
                values.put("offset", ((SymbolData)data).getOffset());     // 偏移量
            }
        }
        
        return values;
    }

    @Override protected final CacheData fromCursor(Cursor cursor, String tableName) {
        CacheData data;
        // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks the named
        // column.
        long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        long time = cursor.getLong(cursor.getColumnIndexOrThrow("update_time"));
        String content = cursor.getString(cursor.getColumnIndexOrThrow("data_content"));
        
        // Any table name other than the recent table yields a SymbolData that also reads count,
        // score and offset.
        if ("recently_symbol_table".equals(tableName)) {
            data = new CacheData();
            data.setContent(content);
            data.setId(id);
            data.setTime(time);
        } else {
            data = new SymbolData();
            data.setContent(content);
            data.setId(id);
            data.setTime(time);
            ((SymbolData)data).setInputCount(cursor.getInt(cursor.getColumnIndexOrThrow("count")));
            ((SymbolData)data).setScore(cursor.getInt(cursor.getColumnIndexOrThrow("score")));
            ((SymbolData)data).setOffset(cursor.getInt(cursor.getColumnIndexOrThrow("offset")));
        }
        
        return data;
    }
}
