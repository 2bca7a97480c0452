/*
 * Applies loader results to the theme-category view on the handler's thread: message 0 shows the
 * grid and refreshes it, 1 shows the error state with an optional tip, and 2 hides the popup.
 */
package com.iflytek.inputmethod.setting.skin.theme.view;

import android.os.Handler;
import android.os.Message;

final class ThemeClassifyHandler extends Handler
{

	final ThemeClassifyView view;

	ThemeClassifyHandler(ThemeClassifyView view1) {
		super();
		view = view1;
	}

	@Override
	public final void handleMessage(Message message) {
		// Messages that arrive after the view is destroyed are dropped.
		if (!view.destroyed) {
			switch (message.what) {
				case 0: {
					view.showContent();
					view.adapter.notifyDataSetChanged();
					break;
				}
				case 1: {
					view.showError();
					if (view.visible) {
						// For message 1, obj must hold an Integer string resource id.
						view.showTip(((Integer) message.obj).intValue());
					}
					break;
				}
				case 2: {
					view.hidePopup();
					break;
				}
			}
		}
	}
}
