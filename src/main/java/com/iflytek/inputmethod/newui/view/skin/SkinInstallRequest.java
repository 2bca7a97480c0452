/*
 * Holds the skin ID, file path and result listener for one SkinWorkTask job, together with its
 * owning SkinManager.
 */
package com.iflytek.inputmethod.newui.view.skin;

final public class SkinInstallRequest {

    final SkinManager owner;

    public SkinInstallRequest(final SkinManager owner) {
        this.owner = owner;
    }

    String skinId;
    String path;
    SkinResultListener listener;
}
