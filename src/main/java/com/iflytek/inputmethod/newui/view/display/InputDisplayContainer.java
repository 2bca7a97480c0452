package com.iflytek.inputmethod.newui.view.display;

import android.content.Context;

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

    /** The display this view belongs to. */
    public final void setDisplayOwner(ButtonArea owner) {
        displayOwner = owner;
    }
}
