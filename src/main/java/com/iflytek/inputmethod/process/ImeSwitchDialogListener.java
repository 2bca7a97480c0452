package com.iflytek.inputmethod.process;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodInfo;

import java.util.List;

final class ImeSwitchDialogListener implements DialogInterface.OnClickListener {
    final InputMethodController owner;
    
    final List imeList;
    
    ImeSwitchDialogListener(
            InputMethodController owner, 
            List imeList) {
        this.owner = owner;
        this.imeList = imeList;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        InputMethodInfo imi = (InputMethodInfo)imeList.get(which);
        owner.inputMethodService.switchInputMethod(imi.getId());
    }
}
