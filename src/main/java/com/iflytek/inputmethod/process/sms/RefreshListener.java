/*
 * DropListView calls onRefresh when it enters refresh, either from a pull or from startRefresh.
 */
package com.iflytek.inputmethod.process.sms;

public interface RefreshListener {
	void onRefresh();
}
