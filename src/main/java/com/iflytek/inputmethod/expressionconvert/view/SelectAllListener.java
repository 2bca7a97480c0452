/*
 * Forwards clicks on the select-all button to the owner's toggleSelectAll, which flips every
 * item's selection.
 */
package com.iflytek.inputmethod.expressionconvert.view;

import android.view.View;

final class SelectAllListener implements View.OnClickListener {

	final ExpressionImportView owner;
	
	SelectAllListener(ExpressionImportView view) {
		this.owner = view;
	}
	
	@Override
	public final void onClick(View v) {
		owner.toggleSelectAll();
	}

}
