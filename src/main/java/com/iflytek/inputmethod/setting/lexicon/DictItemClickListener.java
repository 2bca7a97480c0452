/*
 * Forwards a tap on a network dictionary row to onDictItemClick, the same call the download button
 * makes.
 */
package com.iflytek.inputmethod.setting.lexicon;

import android.view.View;

import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;

/**
 * Dict item click listener.
 */
final class DictItemClickListener implements View.OnClickListener {
	final ClassDictAdapter adapter;
	final ClassDictInfo dictInfo;
	
	DictItemClickListener(ClassDictAdapter adapter, ClassDictInfo dictInfo) {
		this.adapter = adapter;
		this.dictInfo = dictInfo;
	}
	
	@Override
	public final void onClick(View v) {
		// Skipped when the adapter has no listener.
		if (this.adapter.listener != null) {
			this.adapter.listener.onDictItemClick(dictInfo);
		}
	}
}
