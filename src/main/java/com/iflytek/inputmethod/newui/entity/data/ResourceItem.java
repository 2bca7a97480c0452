/*
 * Holds one resource entry: a string key, its string value and the mode state set it applies in,
 * with plain accessors and no validation.
 */
package com.iflytek.inputmethod.newui.entity.data;

import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateSet;

/**
 * Key-Value
 * 资源Key-Value项
 */
public final class ResourceItem {

    private String key;
    private String value;
    /**
     * Mode state set under which this value applies; it may stay null.
     */
    private ModeStateSet state;

    public final String getKey() {
        return this.key;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final ModeStateSet getState() {
        return this.state;
    }

    public final void setState(ModeStateSet modeState) {
        this.state = modeState;
    }
}
