/*
 * On an import button click, posts CONVERT_SELECTED so the owner's handler shows progress and
 * queues every selected item.
 */
package com.iflytek.inputmethod.expressionconvert.view;

import android.view.View;

final class ImportClickListener implements View.OnClickListener {

	final ExpressionImportView owner;
	
	ImportClickListener(ExpressionImportView mShowExpConView) {
		this.owner = mShowExpConView;
	}
	
	@Override
	public final void onClick(View view) {
		owner.handler.sendEmptyMessage(ImportHandler.CONVERT_SELECTED);
	}

}
