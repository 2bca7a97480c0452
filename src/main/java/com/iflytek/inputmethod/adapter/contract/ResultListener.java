package com.iflytek.inputmethod.adapter.contract;

import com.iflytek.inputmethod.adapter.entity.data.ConditionItem;

/**
 * Result listener for retrieving result successfully
 *
 */
public interface ResultListener
{
    /**
     * A newly downloaded configuration item of a specified type which should be updated
     * 
     * @param pluginType
     *            the type which this result affects
     * @param item
     *            the newly retrieved configuration item
     */
    void onResult(int pluginType, ConditionItem item);
}
