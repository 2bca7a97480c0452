/*
 * Click handler for a child row's share button: it passes the group position it was built with to
 * the adapter's callback.
 */
package com.iflytek.inputmethod.process.sms;

import android.view.View;

/**
 * 分享点击监听器
 * 
 */
final class ShareClickListener implements View.OnClickListener {

    final SmsRecommendAdapter adapter;

    final int position;

    ShareClickListener(SmsRecommendAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        adapter.callback.share(position);
    }

}
