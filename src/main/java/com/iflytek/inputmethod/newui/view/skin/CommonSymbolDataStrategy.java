/*
 * Picks the symbol source that supplies the frequent-symbol group. The cache-backed MFF source is
 * used once the recent-symbol cache holds at least 80 entries, and the file-backed MRF source
 * otherwise. Sources live in a TreeMap keyed by StrategyType, and usage records and probability
 * updates go to every registered source, so MFF keeps learning while MRF is shown. switchStrategy
 * re-checks the threshold and drops MRF for good once it is met. All access to the shared state
 * goes through methods synchronized on this object.
 */
package com.iflytek.inputmethod.newui.view.skin;

import android.content.Context;

import com.iflytek.cache.manager.CacheManager;
import com.iflytek.cache.table.SymbolCache;
import com.iflytek.inputmethod.newui.entity.data.CachedSymbolSource;
import com.iflytek.inputmethod.newui.entity.data.FileSymbolSource;
import com.iflytek.inputmethod.newui.entity.data.ItemGroup;
import com.iflytek.inputmethod.newui.entity.data.api.SymbolSource;

import java.util.Collection;
import java.util.List;
import java.util.TreeMap;

/**
 * 自动转换高频符号的数据策略
 */
public final class CommonSymbolDataStrategy {

    private TreeMap strategies;

    private StrategyType currentType;

    private ItemGroup currentData;

    private Context context;

    public CommonSymbolDataStrategy(Context context, ItemGroup data) {

        this.context = context;

        strategies = new TreeMap();

        CachedSymbolSource mffSource = new CachedSymbolSource(context, data);
        strategies.put(StrategyType.MFF, mffSource);

        // With 79 recent symbols MRF is chosen and with 80 MFF is chosen. A missing cache table or
        // list also selects MRF.
        if (hasEnoughRecentSymbols(context)) {
            currentType = StrategyType.MFF;
            currentData = mffSource.getSymbols();
        } else {
            currentType = StrategyType.MRF;

            FileSymbolSource mrfSource = new FileSymbolSource(context, data);
            strategies.put(StrategyType.MRF, mrfSource);

            currentData = mrfSource.getSymbols();
        }
    }

    private static boolean hasEnoughRecentSymbols(Context context) {
        CacheManager cacheManager = CacheManager.getInstance(context);
        SymbolCache cache = (SymbolCache) cacheManager.getCacheTable(3);

        boolean result = false;
        if (cache != null) {
            List list = cache.getRecentlyUsedSymbols();
            if (list != null && list.size() >= 80) {
                result = true;
            }
        }

        return result;
    }

    synchronized void switchStrategy() {
        switch(currentType) {
        case MFF:
            // MFF is final: there is no switch, and only its data is refreshed below.
            break;

        case MRF: {
            boolean isCacheName = hasEnoughRecentSymbols(context);

            if (isCacheName) {
                // 切换到MFF策略
                currentType = StrategyType.MFF;

                // MRF策略没用了，删除
                strategies.remove(StrategyType.MRF);
            } else {
                // Still below the threshold: refresh from MRF and return without touching the MFF
                // data.
                SymbolSource source = (SymbolSource) strategies.get(StrategyType.MRF);

                if (source != null) {
                    currentData = source.getSymbols();
                    return;
                }
            }
        }
        }

        // Reached for MFF, and for MRF right after switching, so currentData is reloaded from the
        // MFF source.
        SymbolSource source = (SymbolSource) strategies.get(StrategyType.MFF);

        if (source != null) {
            currentData = source.getSymbols();
        }
    }

    public synchronized ItemGroup getData() {
        return currentData;
    }

    public synchronized void recordSymbolUsage(String symbol, int cityCode) {

        // Feeds every registered source, so the MFF cache keeps counting even while MRF is
        // current.
        Collection<SymbolSource> sources = strategies.values();

        for (SymbolSource source : sources) {
            source.addSymbol(symbol, cityCode);
        }
    }

    public synchronized void resetStrategies() {
        Collection<SymbolSource> sources = strategies.values();

        for (SymbolSource source : sources) {
            source.updateProbabilities();
        }
    }
}
