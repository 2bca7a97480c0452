package com.iflytek.inputmethod.setting.dslv;

/**
 * Notified when an item should be moved.
 */
public interface MoveListener {

    /**
     * Move an item in your data set.
     *
     * @param from Original position of the item.
     * @param to New position of the item.
     */
    void onMove(int from, int to);
}
