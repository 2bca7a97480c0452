package com.iflytek.inputmethod.newui.view.display;

import android.content.Context;
import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.view.display.api.ButtonArea;

/**
 * The keyboard display's root view: holds the main input layout view and, for a split keyboard,
 * the second keyboard's view, placed by their bounds.
 */
public class InputDisplayContainer extends BaseContainer {

    private ButtonArea displayOwner;

    public InputDisplayContainer(Context context) {
        super(context);
    }

    /**
     * Every touch goes to this view's touch listener, which routes it to the area under it (a
     * paged area asks its pager itself); the areas' own views take none.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    /** The display this view belongs to. */
    public final void setDisplayOwner(ButtonArea owner) {
        displayOwner = owner;
    }
}
