package com.iflytek.cache.entity;

import com.iflytek.business.operation.entity.RecommendItem;

/**
 * A recommended app kept in the cache.
 */
public class AppData extends CacheData {
    private RecommendItem item;

    public RecommendItem getItem() {
        return item;
    }

    public void setItem(RecommendItem item) {
        this.item = item;
    }
}
