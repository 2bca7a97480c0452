package com.iflytek.inputmethod.adapter.entity.data;

import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateSet;

import java.util.ArrayList;

/**
 * Keyboard switch settings of an adapter.
 */
public final class AdapterSwitch {
    /**
     * order
     */
    private int order;
    /**
     * group
     */
    private int group;
    private ModeStateSet matcher;
    /**
     * items
     */
    private ArrayList items;
    /**
     * whether enabled
     */
    private boolean enabled = true;
    private ModeStateSet secondaryMatcher;


    public final int getOrder() {
        return order;
    }

    public final void setOrder(int order) {
        this.order = order;
    }

    public final void setMatcher(ModeStateSet modeStateSet) {
        this.matcher = modeStateSet;
    }

    public final void setItems(ArrayList itmes) {
        this.items = itmes;
    }

    public final ModeStateSet getMatcher() {
        return this.matcher;
    }

    public final void setGroup(int group) {
        this.group = group;
    }

    public final void setSecondaryMatcher(ModeStateSet modeStateSet) {
        this.secondaryMatcher = modeStateSet;
    }

    /**
     * May be null if setItems was never called. HKAdapterData returns this list for
     * "keyboard_switch_type_list".
     */
    public final ArrayList getItems() {
        return this.items;
    }

    /**
     * Only exactly 1 enables the switch; 0, 2 and negative values all disable it. Before this call
     * enabled defaults to true.
     */
    public final void setEnabled(int enabledValue) {
        this.enabled = enabledValue == 1;
    }

    public final ModeStateSet getSecondaryMatcher() {
        return this.secondaryMatcher;
    }

    // The adapter parser's names for the same fields: the keyboard type is the group (and the
    // input mode), the layout the order, the switch modes the primary matcher, the footnote
    // modes the secondary one, the switch keyboard types the items.
    public final void setKeyboardType(int type) {
        this.group = type;
    }

    public final int getMode() {
        return this.group;
    }

    public final void setKeyboardLayout(int layout) {
        this.order = layout;
    }

    public final void setShowEffective(int effective) {
        setEnabled(effective);
    }

    public final void setSwitchModes(ModeStateSet modes) {
        this.matcher = modes;
    }

    public final ModeStateSet getPrimaryState() {
        return this.matcher;
    }

    public final void setFootnoteModes(ModeStateSet modes) {
        this.secondaryMatcher = modes;
    }

    public final ModeStateSet getSecondaryState() {
        return this.secondaryMatcher;
    }

    public final void setSwitchKeyboardTypes(ArrayList types) {
        this.items = types;
    }
}
