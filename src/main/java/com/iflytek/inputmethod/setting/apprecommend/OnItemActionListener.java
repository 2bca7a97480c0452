/*
 * Receives the item whose action button was tapped in the recommendation list.
 */
package com.iflytek.inputmethod.setting.apprecommend;

public interface OnItemActionListener
{
    void onItemAction(AppRecommendItem item);
}
