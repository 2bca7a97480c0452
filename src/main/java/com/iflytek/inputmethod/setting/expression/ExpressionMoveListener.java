/*
 * Applies one drag-sort move to ExpressionActivity's summaries list, only when currentMode is 2
 * and the list is non-empty. The reordered list is saved through expressionStore and handed to the
 * adapter, which is then notified. Event "1120" is logged on every call except when an index is
 * out of range.
 */
package com.iflytek.inputmethod.setting.expression;

import com.iflytek.inputmethod.setting.dslv.MoveListener;
import com.iflytek.logcollection.IFlyLogger;

final class ExpressionMoveListener implements MoveListener {

    final ExpressionActivity activity;

    ExpressionMoveListener(ExpressionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMove(int from, int to) {
        if (from != to && activity.currentMode == 2 && activity.summaries != null && !activity.summaries.isEmpty()) {
            // Indices outside the list return early and silently, which also skips the log call.
            if (from >= activity.summaries.size() || to >= activity.summaries.size() || from < 0 || to < 0) {
                return;
            }
            BaseExpressionSummary item = activity.summaries.get(from);
            // Removes the item and reinserts it at the target index. For example, [A, B, C] moved
            // from 0 to 2 becomes [B, C, A].
            activity.summaries.remove(item);
            activity.summaries.add(to, item);
            activity.expressionStore.updateSummaries(activity.summaries);
            activity.adapter.setSummaries(activity.summaries);
            activity.adapter.notifyDataSetChanged();
        }
        IFlyLogger.collect(3, "1120", 1L);
    }
}
