/*
 * Carries the skin name and the forceReload flag that SkinWorkTask reads for apply and refresh
 * jobs.
 */
package com.iflytek.inputmethod.newui.view.skin;

final public class SkinTaskParam {

    final SkinManager owner;
    String skinName;
    boolean forceReload;

    public SkinTaskParam(final SkinManager owner) {
        this.owner = owner;
    }
}
