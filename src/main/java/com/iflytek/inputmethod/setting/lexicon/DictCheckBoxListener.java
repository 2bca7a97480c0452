/*
 * Toggles a local dictionary's load state when its checkbox is tapped.
 */
package com.iflytek.inputmethod.setting.lexicon;

import android.view.View;
import android.widget.CheckBox;

import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;

/**
 * Dictionary row check box listener
 */
final class DictCheckBoxListener implements View.OnClickListener {
    final ClassDictAdapter adapter;
    final ClassDictInfo dictInfo;
    
    DictCheckBoxListener(ClassDictAdapter adapter, ClassDictInfo dictInfo) {
        this.adapter = adapter;
        this.dictInfo = dictInfo;
    }
    
    @Override
    public final void onClick(View v) {
        // Asks the listener for the opposite of the current load state, then sets the box from the
        // dictionary afterwards. If a load fails and isLoaded stays false, the box is reset to
        // unchecked. The listener's return value is not used.
        this.adapter.listener.onDictCheckChange(this.dictInfo, 
            !this.dictInfo.isLoaded());
        ((CheckBox) v).setChecked(this.dictInfo.isLoaded());
    }
}
