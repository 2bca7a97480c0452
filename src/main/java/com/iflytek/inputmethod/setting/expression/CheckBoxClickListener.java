/*
 * Handles taps on a row's check box. It finds the summary whose file name matches the row's image
 * key, then reports the box's new checked state to the adapter's callback as a selection or a
 * deselection.
 */
package com.iflytek.inputmethod.setting.expression;

import android.view.View;
import android.widget.CheckBox;

import java.util.List;

final class CheckBoxClickListener implements View.OnClickListener {
    final ExpressionListAdapter adapter;
    final ViewHolder holder;

    CheckBoxClickListener(ExpressionListAdapter adapter, ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        BaseExpressionSummary summary = null;
        if (adapter.summaries != null) {
            for (BaseExpressionSummary es : (List<BaseExpressionSummary>) adapter.summaries) {
                // The loop has no break, so when several summaries share a file name the last one
                // is used. A row with no match does nothing.
                if (es != null && es.getFileName() != null && es.getFileName().equals(holder.imageKey)) {
                    summary = es;
                }
            }
        }

        if (summary != null) {
            CheckBox checkedTextView = (CheckBox) v;
            if(checkedTextView.isChecked()) {
                adapter.callback.onItemSelected(summary);
            } else {
                adapter.callback.onItemDeselected(summary);
            }
        }
    }
}
