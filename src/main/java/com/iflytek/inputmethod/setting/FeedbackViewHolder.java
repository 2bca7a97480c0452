/*
 * Holds the icon and title views of one feedback row, so FeedbackItemAdapter can reuse them from
 * the row's tag instead of looking them up again.
 */
package com.iflytek.inputmethod.setting;

import android.widget.ImageView;
import android.widget.TextView;

public final class FeedbackViewHolder {
	ImageView icon;
	TextView title;
	final FeedbackItemAdapter owner;

	/**
	 * feedback 缓存
	 */
	protected FeedbackViewHolder(FeedbackItemAdapter adapter) {
		owner = adapter;
		return;
	}
}
