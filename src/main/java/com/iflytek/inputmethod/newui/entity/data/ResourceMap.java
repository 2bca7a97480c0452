/*
 * Indexes ResourceItem objects by key in a TreeMap that is created on the first non-null put. A
 * later item with an equal key replaces the earlier one, and any lookup before a put returns null.
 */
package com.iflytek.inputmethod.newui.entity.data;

import java.util.TreeMap;

/**
 * 根据key获取value
 *
 */
public final class ResourceMap {

    private TreeMap map;

    public final ResourceItem findByKey(String key) {
        return this.map == null ? null : (ResourceItem) this.map.get(key);
    }

    public final void put(ResourceItem resourceItem) {
        if (resourceItem != null) {
            if (this.map == null) {
                this.map = new TreeMap();
            }
            this.map.put(resourceItem.getKey(), resourceItem);
        }
    }
}
