package com.iflytek.inputmethod.newui.entity.newparser.layout;

import com.iflytek.inputmethod.newui.view.skin.SkinCache;

/**
 * Checks, once the layout index is built, which of the files resolving a layout needs the skin
 * loader has put in the skin cache.
 */
public final class LayoutParserManager {
    private static final String[] LAYOUT_FILES = {
        "style.ini", "dimens.ini", "cand.ini", "keyboard.ini", "area.ini", "key.ini", "image.ini"
    };

    private static LayoutParserManager instance;

    private LayoutParserManager() {
    }

    public static synchronized LayoutParserManager getInstance() {
        if (instance == null) {
            instance = new LayoutParserManager();
        }
        return instance;
    }

    /** Number of those files cached for the orientation (landscape true). */
    public int prepare(boolean landscape) {
        int count = 0;
        for (String name : LAYOUT_FILES) {
            if (SkinCache.getSkin(name, landscape) != null) {
                count++;
            }
        }
        return count;
    }
}
