/*
 * Maps int keys to int values and keeps at most three entries. When a new key arrives while the
 * cache is full, the key at the front of insertionOrder is evicted. Absent keys read as -1.
 */
package com.iflytek.inputmethod.setting.dslv;

import android.util.SparseIntArray;

import java.util.ArrayList;

/**
 * A sort of LRU cache built off of a SparseIntArray. Use with care.
 */
final class LruIntCache {
    final DragSortListView listView;

    private SparseIntArray positions;

    private ArrayList insertionOrder;

    private int capacity;

    public LruIntCache(DragSortListView view) {
        listView = view;
        positions = new SparseIntArray(3);
        insertionOrder = new ArrayList(3);
        capacity = 3;
    }

    public final int get(int pos) {
        return positions.get(pos, -1);
    }

    public final void clear() {
        positions.clear();
        insertionOrder.clear();
    }

    /**
     * Storing the value a key already has changes nothing, not even its order. A changed value
     * moves the key to the end of the order. Storing -1 for an absent key is a no-op.
     */
    public final void put(int pos1, int pos2) {
        int oldPos = positions.get(pos1, -1);
        if (oldPos != pos2) {
            if (oldPos == -1) {
                if (positions.size() == capacity) {
                    positions.delete(((Integer) insertionOrder.remove(0)).intValue());
                }
            } else {
                insertionOrder.remove(Integer.valueOf(pos1));
            }
            positions.put(pos1, pos2);
            insertionOrder.add(Integer.valueOf(pos1));
        }
    }
}
