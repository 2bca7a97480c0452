/*
 * Forwards a tap on a network dictionary's download or update button to onDictItemClick.
 */
package com.iflytek.inputmethod.setting.lexicon;

import android.view.View;

import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;

/**
 * Download click listener.
 */
final class DictDownloadClickListener implements View.OnClickListener {
	final ClassDictAdapter adapter;
	final ClassDictInfo dictInfo;

	DictDownloadClickListener(ClassDictAdapter adapter, ClassDictInfo dictInfo) {
		this.adapter = adapter;
		this.dictInfo = dictInfo;
	}

	@Override
	public final void onClick(View v) {
		// Does nothing when the adapter has no listener set.
		if (this.adapter.listener != null) {
			this.adapter.listener.onDictItemClick(dictInfo);
		}
	}
}
