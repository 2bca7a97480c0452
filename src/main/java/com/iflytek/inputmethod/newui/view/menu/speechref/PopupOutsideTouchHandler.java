/*
 * Adapts a SpeechRefPopup to the Resettable callback, so that a refresh dismisses that popup's
 * window.
 */
package com.iflytek.inputmethod.newui.view.menu.speechref;

import com.iflytek.inputmethod.newui.view.display.Resettable;

final class PopupOutsideTouchHandler implements Resettable {

    final SpeechRefPopup speechRefPopup;

    PopupOutsideTouchHandler(SpeechRefPopup speechRefPopup) {

        this.speechRefPopup = speechRefPopup;
    }

    @Override
    public void refresh() {
        speechRefPopup.popupWindow.dismiss();
    }
}
