/*
 * Wraps a sorted map from int keys to float values whose backing map is created by the first put
 * or putEntry call; until then, reads report empty or missing.
 */
package com.iflytek.inputmethod.adapter.entity.data;

import java.util.TreeMap;

/**
 * Lazily created map from int keys to float values.
 */
public final class FloatMap {
    private TreeMap values;

    /**
     * Empties the map but keeps the instance.
     */
    public final void clear() {
        if (this.values != null && !this.values.isEmpty()) {
            this.values.clear();
        }
    }

    public final void remove(int key) {
        if (this.values != null && !this.values.isEmpty() && this.values.get(key) != null) {
            this.values.remove(key);
        }
    }

    /**
     * Keys and values are boxed to Integer and Float.
     */
    public final void put(int key, float value) {
        if (this.values == null) {
            this.values = new TreeMap();
        }
        this.values.put(key, value);
    }

    public final void putEntry(FloatEntry floatEntry) {
        if (this.values == null) {
            this.values = new TreeMap();
        }
        this.values.put(floatEntry.key, floatEntry.value);
    }

    /**
     * Returns null before the first put, otherwise the live map itself.
     */
    public final TreeMap getValues() {
        return this.values;
    }

    public final boolean containsKey(int key) {
        boolean contains;
        contains = this.values != null && !this.values.isEmpty() && this.values.get(key) != null;
        return contains;
    }

    /**
     * Absent keys give -1.0f, which cannot be told apart from a stored -1.0f; use containsKey for
     * that.
     */
    public final float getValue(int key) {
        float result = -1.0f;
        if (this.values != null && !this.values.isEmpty() && this.values.get(key) != null) {
            result = ((Float) this.values.get(key)).floatValue();
        }
        return result;
    }

    public final boolean isEmpty() {
        return this.values == null ? true : this.values.isEmpty();
    }
}
