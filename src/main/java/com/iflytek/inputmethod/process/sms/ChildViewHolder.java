/*
 * Holds the views of one child row of the recommended SMS list, the row with the commit and share
 * buttons, so that a recycled row view does not have to look them up again.
 */
package com.iflytek.inputmethod.process.sms;

import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 子项视图支持
 * 
 */
final class ChildViewHolder {

    /**
     * 项的布局
     */
    LinearLayout itemLayout;

    /**
     * 提交按钮
     */
    Button commitButton;

    /**
     * 分享按钮
     */
    Button shareButton;

    final SmsRecommendAdapter adapter;

    ChildViewHolder(SmsRecommendAdapter adapter) {
        this.adapter = adapter;
    }
}
