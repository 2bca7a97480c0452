package com.iflytek.inputmethod.newui.view.display;

import android.content.Context;
import android.view.View;

/**
 * The view of one keyboard (an area display manager): holds the views of its areas, placed by
 * their bounds, over the keyboard's background.
 */
public class KeyboardContainer extends BaseContainer {

    public KeyboardContainer(Context context) {
        super(context);
    }

    /** The view that shows the keyboard. */
    public final View getContentView() {
        return this;
    }
}
