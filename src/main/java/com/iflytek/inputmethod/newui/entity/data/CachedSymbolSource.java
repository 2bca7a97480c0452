/*
 * Supplies a symbol group that puts recently used symbols, read from cache table 3 of
 * CacheManager, in front of a fixed list of common symbols. The constructor copies label, name,
 * priority and title of the given group into a private ItemGroup and keeps the given group's item
 * list as the common symbols. getSymbols rebuilds that same ItemGroup on every call, so all
 * callers share one instance whose items change per call. addSymbol and updateProbabilities
 * forward to the cache table and do nothing when CacheManager returns no table.
 */
package com.iflytek.inputmethod.newui.entity.data;

import android.content.Context;

import com.iflytek.cache.entity.SymbolData;
import com.iflytek.cache.manager.CacheManager;
import com.iflytek.cache.table.SymbolCache;
import com.iflytek.inputmethod.newui.entity.data.api.SymbolSource;

import java.util.ArrayList;
import java.util.List;

public final class CachedSymbolSource implements SymbolSource {

    private ItemGroup symbols;
    private List commonSymbols;
    /**
     * Upper bound on entries in the merged list; used symbols beyond it are dropped.
     */
    private int maxCount = 40;

    private Context context;

    public CachedSymbolSource(Context context, ItemGroup itemGroup) {
        this.context = context.getApplicationContext();
        symbols = new ItemGroup();
        symbols.setLabel(itemGroup.getLabel());
        symbols.setName(itemGroup.getName());
        symbols.setPriority(itemGroup.getPriority());
        symbols.setTitle(itemGroup.getTitle());
        // Fallback item list, read on each getSymbols call; this class does not modify it.
        commonSymbols = itemGroup.getItems();
    }

    @Override
    public ItemGroup getSymbols() {
        // table 3 holds the used symbols
        SymbolCache cache = (SymbolCache) CacheManager.getInstance(context)
                .getCacheTable(3);
        // Reset first so an earlier merged list does not survive when the table or its used
        // symbols are missing.
        symbols.setItems(commonSymbols);
        if (cache != null) {
            List usedSymbols = cache.getAllUsedSymbols();
            // With no table or no used symbols, the group holds only the common symbols.
            if (usedSymbols != null && !usedSymbols.isEmpty()) {
                List mergeSymbols = new ArrayList();
                final int usedSymbolsCount = usedSymbols.size();
                // Used symbols keep the cache's order and become SymbolItems built from their
                // content and offset.
                for (int index = 0; index < usedSymbolsCount
                        && index < maxCount; index++) {
                    SymbolData symbolData = (SymbolData) usedSymbols
                            .get(index);
                    String base = symbolData.getContent();
                    int offset = symbolData.getOffset();
                    mergeSymbols.add(new SymbolItem(base, offset));
                }
                // Example: 30 used symbols leave room for 10 common ones; with 40 or more used,
                // leftCount is zero or negative and no common symbol is added.
                int leftCount = maxCount - usedSymbolsCount;
                final int commonSymbolsCount = commonSymbols.size();
                for (int index = 0, addCount = 0; index < commonSymbolsCount
                        && addCount < leftCount; index++) {
                    boolean existed = false;
                    SymbolItem symbol = (SymbolItem) commonSymbols.get(index);
                    // Only the first usedSymbolsCount entries, the used symbols, are checked, so a
                    // common symbol is skipped when its base equals a used symbol's base.
                    for (int index2 = 0; index2 < usedSymbolsCount; index2++) {
                        SymbolItem existedSymbol = (SymbolItem) mergeSymbols
                                .get(index2);
                        String base = existedSymbol.getBase();
                        String base2 = symbol.getBase();
                        if (base.equals(base2)) {
                            existed = true;
                            break;
                        }
                    }
                    if (!existed) {
                        mergeSymbols.add(symbol);
                        addCount++;
                    }
                }
                symbols.setItems(mergeSymbols);
            }
        }
        return symbols;
    }

    @Override
    public void addSymbol(String symbol, int offset) {
        // Recording happens only when CacheManager returns the table; otherwise the call is a
        // no-op.
        SymbolCache cache = (SymbolCache) CacheManager.getInstance(context)
                .getCacheTable(3);
        if (cache != null) {
            cache.inputSymbol(symbol, offset);
        }
    }

    @Override
    public void updateProbabilities() {
        SymbolCache cache = (SymbolCache) CacheManager.getInstance(context)
                .getCacheTable(3);
        if (cache != null) {
            cache.calculateProbability();
        }
    }

}
