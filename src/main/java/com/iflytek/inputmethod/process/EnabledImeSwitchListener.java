package com.iflytek.inputmethod.process;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

final class EnabledImeSwitchListener implements DialogInterface.OnClickListener {
    final InputMethodController owner;
    
    final InputMethodManager imManager;
    
    EnabledImeSwitchListener(
            InputMethodController owner,
            InputMethodManager imManager) {
        this.owner = owner;
        this.imManager = imManager;
    }

    @Override
    public final void onClick(
            DialogInterface dialog, 
            int which) {
        dialog.dismiss();
        List imiList = imManager.getEnabledInputMethodList();
        InputMethodInfo imi = (InputMethodInfo)imiList.get(which);
        owner.inputMethodService.switchInputMethod(imi.getId());
    }
}
