/*
 * Toggle entry for a menu, holding a label, a numeric code and a checked state, each readable and
 * writable with no validation.
 */
package com.iflytek.inputmethod.newui.view.menu;

public class MenuSwitchItem {

    protected String label;

    protected int code;

    protected boolean checked;

    public final boolean isChecked() {
        return checked;
    }

    public final String getLabel() {
        return label;
    }

    public final void setChecked(boolean checked_) {
        checked = checked_;
    }

    public final int getCode() {
        return code;
    }

    public final void setLabel(String label_) {
        label = label_;
    }

    public final void setCode(int code_) {
        code = code_;
    }
}
