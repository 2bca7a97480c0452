package com.iflytek.inputmethod.newui.entity.data;

import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateSet;

import java.util.ArrayList;

/**
 * ActionData
 * 模式和文本信息
 */

public final class ActionData {

    private ModeStateSet state;
    private ArrayList texts;

    public ActionData() {
        // Created up front, so texts is never null.
        this.texts = new ArrayList();
    }

    public final ModeStateSet getState() {
        return this.state;
    }

    public final void setState(ModeStateSet modeState) {
        this.state = modeState;
    }

    public final void addText(String str) {
        this.texts.add(str);
    }

    /**
     * Returns the live list, so changes made by the caller show up here.
     */
    public final ArrayList getTexts() {
        return this.texts;
    }

    /** The states the action applies in (same as getState). */
    public final ModeStateSet getModeFilter() {
        return state;
    }

    /** The layouts the action switches to (same as getTexts). */
    public final ArrayList getTargets() {
        return texts;
    }
}
