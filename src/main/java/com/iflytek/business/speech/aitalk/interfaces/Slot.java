package com.iflytek.business.speech.aitalk.interfaces;

/**
 * One grammar slot of an offline result: the texts recognized for it, best first, and their ids.
 */
public class Slot {
    public String[] mItemTexts;
    public int[] mItemIds;

    public Slot() {
    }

    public Slot(String[] itemTexts, int[] itemIds) {
        mItemTexts = itemTexts;
        mItemIds = itemIds;
    }
}
