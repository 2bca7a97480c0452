/*
 * Toggles a local dictionary's load state when the row around its checkbox is tapped.
 */
package com.iflytek.inputmethod.setting.lexicon;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;

/**
 * Dictionary row check listener
 */
final class DictRowCheckListener implements View.OnClickListener {
	final ClassDictAdapter adapter;
	final ClassDictInfo dictInfo;

	DictRowCheckListener(ClassDictAdapter adapter, ClassDictInfo dictInfo) {
		this.adapter = adapter;
		this.dictInfo = dictInfo;
	}

	@Override
	public final void onClick(View v) {
		// Requests the opposite load state, then finds the checkbox inside the tapped row and sets
		// it from the dictionary, so the box shows the state the listener left. The clicked view
		// must be the row LinearLayout that contains install_box.
		this.adapter.listener
				.onDictCheckChange(this.dictInfo, !this.dictInfo.isLoaded());
		
		((CheckBox) ((LinearLayout) v).findViewById(IdRes.install_box))
				.setChecked(this.dictInfo.isLoaded());
	}
}
