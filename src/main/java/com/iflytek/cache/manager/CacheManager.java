package com.iflytek.cache.manager;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.util.SparseArray;

import com.iflytek.cache.database.CacheDatabaseHelper;
import com.iflytek.cache.table.AppCache;
import com.iflytek.cache.table.CacheTable;
import com.iflytek.cache.table.EmailCache;
import com.iflytek.cache.table.ExpressionCache;
import com.iflytek.cache.table.ExpressionCatagoryCache;
import com.iflytek.cache.table.GetToastCache;
import com.iflytek.cache.table.OperationCache;
import com.iflytek.cache.table.PluginCache;
import com.iflytek.cache.table.PrivacyCache;
import com.iflytek.cache.table.SettingCache;
import com.iflytek.cache.table.SymbolCache;
import com.iflytek.cache.table.ThemeClassCache;

import java.util.ArrayList;

/**
 * The app's cache database (ime_cache.db) and its tables, reached by number: 1 privacy texts,
 * 2 e-mail suffixes, 3 symbols, 4 recommended apps, 5 plugins, 6 theme classes, 7 operation
 * data, 8 expressions, 9 expression per app, 11 tab lights, 12 settings.
 */
public final class CacheManager {

    private static CacheManager instance;

    private final Object lock = new Object();
    private final SparseArray<CacheTable<?>> tables = new SparseArray<CacheTable<?>>();
    private final CacheDatabaseHelper helper;

    private CacheManager(Context context) {
        add(1, new PrivacyCache(lock));
        add(2, new EmailCache(lock));
        add(3, new SymbolCache(lock));
        add(4, new AppCache(lock));
        add(5, new PluginCache(lock));
        add(6, new ThemeClassCache(lock));
        add(7, new OperationCache(lock));
        add(8, new ExpressionCache(lock));
        add(9, new ExpressionCatagoryCache(lock));
        add(11, new GetToastCache(lock));
        add(12, new SettingCache(lock));
        ArrayList<CacheTable<?>> list = new ArrayList<CacheTable<?>>();
        for (int i = 0; i < tables.size(); i++) {
            list.add(tables.valueAt(i));
        }
        helper = new CacheDatabaseHelper(context, list);
        try {
            // opening hands the database to every table (CacheDatabaseHelper.onOpen)
            helper.getWritableDatabase();
        } catch (SQLiteException e) {
            // the tables stay without a database and answer empty
        }
    }

    private void add(int id, CacheTable<?> table) {
        tables.put(id, table);
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** Closes the database; the next getInstance opens it again. */
    public static synchronized void releaseInstance() {
        if (instance != null) {
            synchronized (instance.lock) {
                instance.helper.close();
                for (int i = 0; i < instance.tables.size(); i++) {
                    instance.tables.valueAt(i).setCacheDb(null);
                }
            }
            instance = null;
        }
    }

    /** The table of that number, or null. */
    public CacheTable getCacheTable(int id) {
        return tables.get(id);
    }
}
