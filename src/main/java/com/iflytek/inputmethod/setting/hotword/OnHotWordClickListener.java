/*
 * Receives clicks on a row's download button, with that row's position and hot-word entry.
 */
package com.iflytek.inputmethod.setting.hotword;

public abstract interface OnHotWordClickListener {
	public abstract void onHotWordClick(int position, HotWordInfo appInfo);
}
