/*
 * Holds the views of one group row of the recommended SMS list, the row that shows the message
 * text, for reuse when the row is recycled.
 */
package com.iflytek.inputmethod.process.sms;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 组视图支持
 * 
 */
final class GroupViewHolder {

    /**
     * 项的布局
     */
    LinearLayout itemLayout;

    /**
     * 短信内容
     */
    TextView titleText;

    final SmsRecommendAdapter adapter;

    GroupViewHolder(SmsRecommendAdapter adapter) {
        this.adapter = adapter;
    }

}
