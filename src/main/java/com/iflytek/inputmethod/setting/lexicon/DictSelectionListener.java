package com.iflytek.inputmethod.setting.lexicon;

import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;

/**
 * Callback for dictionary selection
 */
public interface DictSelectionListener {
    /**
     * Called when an class dict item is clicked.
     * @param dict class dict information.
     */
    void onDictItemClick(ClassDictInfo dict);

    /**
     * Called when a dict item is checked or unchecked.
     * @param dict class dict information
     * @param checked true to check or false to uncheck.
     * @return whether the dictionary selection is changed.
     */
    boolean onDictCheckChange(ClassDictInfo dict, boolean checked);
}
