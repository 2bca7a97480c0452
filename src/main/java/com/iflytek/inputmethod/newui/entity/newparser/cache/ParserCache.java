/*
 * Keeps parsed values in two independent two-level caches, one picked when the boolean flag is
 * true and the other when it is false. Each level maps an int cacheType through a SparseArray to a
 * TreeMap keyed by attribute name. Both stores are created lazily on the first put for their flag,
 * so get returns null until then; clear empties both, while clearScoped empties only the one the
 * flag picks.
 */
package com.iflytek.inputmethod.newui.entity.newparser.cache;

import android.util.SparseArray;

import com.iflytek.inputmethod.newui.entity.newparser.api.CacheStore;

import java.util.TreeMap;

/**
 * 做缓存
 * 
 * 
 */
public abstract class ParserCache implements CacheStore {
    private SparseArray stateCache;

    private SparseArray normalCache;

    public final Object get(int cacheType, String attrName, boolean needCache) {

        Object obj;

        if (needCache) {
            if (stateCache == null) {
                return null;
            }

            // null comes back for a type never stored, for a type map that is empty, or for an
            // attrName not in the map.
            TreeMap typeMap = (TreeMap)stateCache.get(cacheType);
            obj = (typeMap == null || typeMap.isEmpty()) ? null : typeMap.get(attrName);

        } else {
            if (normalCache == null) {
                return null;
            }

            TreeMap typeMap = (TreeMap)normalCache.get(cacheType);
            obj = (typeMap == null || typeMap.isEmpty()) ? null : typeMap.get(attrName);
        }

        return obj;
    }

    public final void clear() {
        if (stateCache != null) {
            stateCache.clear();
        }

        if (normalCache != null) {
            normalCache.clear();
        }
    }

    public final void put(int cacheType, String attrName, Object data, boolean needStateCache) {

        if (needStateCache) {

            if (stateCache == null) {
                stateCache = new SparseArray();
            }

            // Reusing the existing map for this type keeps earlier attributes; storing it back is
            // needed only when the map is new, and otherwise rewrites the same reference.
            TreeMap codeMap = (stateCache.get(cacheType) != null)
                ? (TreeMap)stateCache.get(cacheType) : new TreeMap();
            codeMap.put(attrName, data);
            stateCache.put(cacheType, codeMap);

        } else {

            if (normalCache == null) {
                normalCache = new SparseArray();
            }

            TreeMap codeMap = (normalCache.get(cacheType) != null)
                ? (TreeMap)normalCache.get(cacheType) : new TreeMap();
            codeMap.put(attrName, data);
            normalCache.put(cacheType, codeMap);
        }

    }

    public final void clearScoped(boolean needCache) {
        if (needCache) {
            if (stateCache != null) {
                stateCache.clear();
            }
        } else if (normalCache != null) {
            normalCache.clear();
        }
    }
}
