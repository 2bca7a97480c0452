/*
 * Click handler for a child row's commit button: it passes the group position it was built with to
 * the adapter's callback.
 */
package com.iflytek.inputmethod.process.sms;

import android.view.View;

/**
 * 提交监听器
 *
 */
final class CommitClickListener implements View.OnClickListener {
    final int position;

    final SmsRecommendAdapter adapter;

    CommitClickListener(SmsRecommendAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * The position is fixed when the listener is made, so the adapter builds a new listener each
     * time it binds a row.
     */
    public void onClick(View arg0) {
        adapter.callback.commit(position);
    }

}
