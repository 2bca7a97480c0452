/*
 * Preference row with a title, a summary and a check box. The check box starts checked, and this
 * class keeps its own checked flag in step with the widget.
 */
package com.iflytek.inputmethod.setting.custompreference.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.LayoutRes;

public final class CheckBoxItem extends PreferenceItem {
    protected CheckBox checkBox;
    /**
     * These fields have no initializers because createView runs from the superclass constructor;
     * an initializer would run later and overwrite what createView set.
     */
    private boolean checked;

    public CheckBoxItem(Context context, int titleRes, int summaryRes) {
        super(context, titleRes, summaryRes);
    }

    @Override
    protected final View createView(LayoutInflater layoutinflater) {
        View view = layoutinflater.inflate(LayoutRes.xpreference_checkbox, null);
        titleView = (TextView)view.findViewById(IdRes.preference_checkbox_title);
        summaryView = (TextView)view.findViewById(IdRes.preference_checkbox_summary);
        checkBox = (CheckBox)view.findViewById(IdRes.preference_checkbox_checkbox);
        checkBox.setChecked(true);
        // Every new item starts checked.
        checked = true;
        return view;
    }

    @Override
    public final void setEnabled(boolean flag) {
        // Enables only the check box, not the whole row as the base method does.
        enabled = flag;
        checkBox.setEnabled(flag);
    }

    public final void setChecked(boolean flag) {
        // Updates the flag and the widget together, so isChecked reports the flag and never reads
        // the widget.
        checked = flag;
        checkBox.setChecked(flag);
    }

    public final boolean isChecked() {
        return checked;
    }
}
