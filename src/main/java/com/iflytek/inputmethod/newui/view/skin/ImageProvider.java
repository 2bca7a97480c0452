package com.iflytek.inputmethod.newui.view.skin;

import android.graphics.drawable.Drawable;

/**
 * Source of the skin's images by name (the layout skin's store is the one StyleData and IconData
 * use for the primary skin).
 */
public interface ImageProvider {
    /** The drawable of the named image for the orientation (landscape true), or null. */
    Drawable getDrawable(String name, boolean landscape);
}
