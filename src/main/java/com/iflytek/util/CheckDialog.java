package com.iflytek.util;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * An alert dialog with a check box under its message (e.g. "don't show again").
 */
public class CheckDialog extends AlertDialog {

    private final CheckBox checkBox;

    public CheckDialog(Context context) {
        super(context);
        checkBox = new CheckBox(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        checkBox.setPadding(checkBox.getPaddingLeft() + pad, pad / 2, pad, pad / 2);
        setView(checkBox);
    }

    public void setCheckText(int resId) {
        checkBox.setText(resId);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkBox.setOnCheckedChangeListener(listener);
    }
}
