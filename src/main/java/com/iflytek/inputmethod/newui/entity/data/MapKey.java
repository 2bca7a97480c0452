/*
 * Pairs an input-mode state set with a set of adapter keys to form one key mapping; addKey and
 * setModes are aliases of addAdapterKey and setInputMode.
 */
package com.iflytek.inputmethod.newui.entity.data;

import com.iflytek.inputmethod.adapter.entity.data.AdapterKey;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateSet;

import java.util.HashSet;
import java.util.Set;

public final class MapKey {

    /**
     * Null until set; toString then prints null for it.
     */
    private ModeStateSet inputMode = null;

    /**
     * A HashSet, so adding an AdapterKey equal to one already present leaves it unchanged;
     * getAdapterKeys hands out this same live set.
     */
    private Set adapterKeys = new HashSet();

    public ModeStateSet getInputMode() {
        return inputMode;
    }

    public void addAdapterKey(AdapterKey adapterKey) {
        adapterKeys.add(adapterKey);
    }

    public void setInputMode(ModeStateSet stateSet) {
        inputMode = stateSet;
    }

    public Set getAdapterKeys() {
        return adapterKeys;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("MapKey [").append("mInputModeSet=").append(inputMode)
                .append(", ").append("mAdapterKeySet=").append(adapterKeys)
                .append("]");
        return sb.toString();
    }

    public void addKey(AdapterKey adapterKey) {
        addAdapterKey(adapterKey);
    }

    public void setModes(ModeStateSet stateSet) {
        setInputMode(stateSet);
    }
}
