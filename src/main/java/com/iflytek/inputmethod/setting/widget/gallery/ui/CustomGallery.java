/*
 * Replaces Gallery's fling scrolling with a single directional key press, so each fling moves the
 * selection by exactly one item whatever its speed; the three constructors only pass through to
 * Gallery.
 */
package com.iflytek.inputmethod.setting.widget.gallery.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 自定义Gallery控件，处理fling事件：每次fling只移动一项
 *
 */
public class CustomGallery extends Gallery{

	public CustomGallery(Context context) {
		super(context);
	}
	
	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CustomGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Velocity is ignored: a drag whose end x lies past its start x maps to DPAD_LEFT, and any
		// other drag maps to DPAD_RIGHT.
		int index = e2.getX() > e1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(index, null);
		return true;
	}
}
