/*
 * One row of the contact check list: a value, an optional type label, a checked flag, whether the
 * row is a contact-name header, and the list index of that header. Every row starts unchecked.
 */
package com.iflytek.inputmethod.process;

public final class ContactCheckItem {
    private boolean checked;
    private int itemId;
    private String label;
    private boolean header;
    private int parentIndex;
    private String value;

    public ContactCheckItem(int i, String str, String str2, boolean z, int i2) {
        this.itemId = i;
        this.value = str;
        this.label = str2;
        this.checked = false;
        this.header = z;
        this.parentIndex = i2;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setChecked(boolean z) {
        this.checked = z;
    }

    public final String getLabel() {
        return this.label;
    }

    public final boolean isChecked() {
        return this.checked;
    }

    public final boolean isHeader() {
        return this.header;
    }

    public final int getParentIndex() {
        return this.parentIndex;
    }

    /**
     * Header rows render their value alone; field rows put the label on a line above the value.
     */
    public final String getDisplayText() {
        return this.header ? this.value : this.label + "\n" + this.value;
    }

    /**
     * Form used in the inserted text, e.g. label Mobile and value 123 give "Mobile:123"; a header
     * gives just its name.
     */
    public final String getSummaryText() {
        return this.header ? this.value : this.label + ":" + this.value;
    }
}
