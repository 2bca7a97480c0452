/*
 * SkinWorkTask calls this after clearing the skin cache or applying the skin state.
 */
package com.iflytek.inputmethod.newui.view.skin;

public interface SkinActionCallback {

    void onComplete();
}
