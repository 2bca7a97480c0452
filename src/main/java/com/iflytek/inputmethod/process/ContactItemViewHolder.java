/*
 * Caches the four child views of a contact row so getView avoids repeated lookups.
 */
package com.iflytek.inputmethod.process;

import android.widget.CheckBox;
import android.widget.TextView;

final class ContactItemViewHolder {
    CheckBox checkBox;
    TextView titleView;
    TextView typeView;
    TextView valueView;

    ContactItemViewHolder() {
    }
}
