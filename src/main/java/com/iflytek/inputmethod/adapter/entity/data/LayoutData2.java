/*
 * Holds how the hard-keyboard layout is shown: a position, a label and a ModeStateSet matcher,
 * with visibility off by default; HKAdapterData keeps one instance and returns it for the
 * keyboard_layout_data query.
 */
package com.iflytek.inputmethod.adapter.entity.data;

import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateSet;

/**
 * keyboard layout display data
 */
public final class LayoutData2 {
    /**
     * whether to visible
     */
    private boolean visible = false;
    /**
     * matchers
     */
    private ModeStateSet matcher;
    /**
     * a label
     */
    private String label;
    /**
     * position
     */
    private int position;

    public final void setPosition(int layoutPosition) {
        this.position = layoutPosition;
    }

    public final void setMatcher(ModeStateSet modeStateSet) {
        this.matcher = modeStateSet;
    }

    public final void setLabel(String layoutLabel) {
        this.label = layoutLabel;
    }
}
