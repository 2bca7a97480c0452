/*
 * Records one typed symbol on a background worker: execute first adds the symbol with the current
 * time to the recent table, then trims that table once it holds more than 200 rows, and finally
 * raises the input count of the symbol's row in the all-symbols table or creates that row with
 * count 1. The task reads and writes only through the SymbolCache passed in, and holds that
 * cache's lock for the trim step.
 */
package com.iflytek.cache.table;

import android.database.Cursor;

import com.iflytek.cache.entity.CacheData;
import com.iflytek.cache.entity.SymbolData;
import com.iflytek.thread.WorkTask;

import java.util.ArrayList;

/**
 * 符号输入记录任务
 */
final class InputSymbolTask extends WorkTask {
    
    private final String symbol;
    
    private final SymbolCache cache;
    
    /**
     * Stored only when the symbol is first seen; later inputs leave the saved offset unchanged.
     */
    private final int offset;
    
    InputSymbolTask(SymbolCache cache, String symbol, int offset) {
        this.cache = cache;
        this.symbol = symbol;
        this.offset = offset;
    }
    
    @Override
    protected final void execute() {
        // 创建缓存数据
        CacheData data = new CacheData();
        data.setTime(System.currentTimeMillis());
        data.setContent(symbol);
        
        // 将数据缓存于"最近使用符号表"
        cache.insert(data, "recently_symbol_table");
        
        // 检查"最近使用符号表"纪录
        synchronized (cache.lock) {
            if (cache.isDatabaseAvailable()) {
                int oldRecords = 200;    // "最近使用符号表"最多允许存储的纪录数
                
                Cursor cursor = cache.database.query("recently_symbol_table", 
                        null, 
                        null, 
                        null, 
                        null, 
                        null, 
                        "update_time DESC"
                        );
                
                try {
                    if (cursor != null && cursor.getCount() > oldRecords) {
                        // Position 200 is the 201st newest row, and rows older than it are
                        // deleted: with 205 rows of distinct times, 4 are removed and 201 remain,
                        // while rows sharing that row's time are kept.
                        if (cursor.moveToPosition(oldRecords)) {
                            CacheData cd = cache.fromCursor(cursor, "recently_symbol_table");
                            cache.database.delete("recently_symbol_table", 
                                    "update_time<" + cd.getTime(),
                                    null);
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        
        // 更新"全部使用符号表"
        ArrayList<CacheData> data2 = cache.query("data_content = ? ", new String[] { symbol },
                null, "all_symbol_table");
        // Only the first matching row is updated, so any duplicate content rows are left as they
        // are.
        if (data2 != null && !data2.isEmpty()) {
            SymbolData sd2 = (SymbolData) data2.get(0);
            sd2.setInputCount(sd2.getInputCount() + 1); // 更新输入次数
            cache.update(sd2, "id=" + sd2.getId(), null, "all_symbol_table");
        } else {
            SymbolData sd = new SymbolData();
            sd.setContent(symbol);
            sd.setTime(System.currentTimeMillis());
            sd.setInputCount(1);
            sd.setOffset(offset);
            cache.insert(sd, "all_symbol_table");
        }
        
    }
    
}
