/*
 * Sets the guide field's input type to 0 on each touch, then returns false so the field still
 * handles the event.
 */
package com.iflytek.inputmethod.setting.about;

import android.view.MotionEvent;
import android.view.View;

final class DisableInputTouchListener implements View.OnTouchListener {

	final GuideActivity activity;
	
	DisableInputTouchListener(GuideActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        // 输入类型置为0，触摸时不弹出系统软键盘
    	activity.inputEdit.setInputType(0);
        return false;
    }
}
