/*
 * Hooks the adapter and its helpers call: selection query and changes, install success or failure,
 * reaching the last row, and empty or non-empty state.
 */
package com.iflytek.inputmethod.setting.expression;

public interface ExpressionCallback {
    boolean isItemSelected(BaseExpressionSummary summary);
    void onItemSelected(BaseExpressionSummary summary);
    void onItemDeselected(BaseExpressionSummary summary);
    void onDownloadSucceeded(String downloadUrl);
    void onDownloadFailed(String fileName);
    void onReachEnd();
    void onNotEmpty();
    void onEmpty();
}
