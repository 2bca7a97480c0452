/*
 * Handler that turns controller messages into UI actions: 1 shows the stroke install-error dialog,
 * 2 resets decode state and refreshes the panel, and 3 dismisses the dialog being shown.
 */
package com.iflytek.inputmethod.process.impl;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.ResourceIds;

final class UiHandler extends Handler {
   final InputPanelController controller;

   UiHandler(InputPanelController controller) {
      // The no-argument constructor binds to the creating thread's Looper, so this must be built
      // on a thread that has one.
      super();
      this.controller = controller;
   }

   @Override
   public final void handleMessage(Message message) {
      switch(message.what) {
      case 1:
         InputPanelController.showInfoDialog(this.controller, this.controller.imeHost.getContext().getString(ResourceIds.app_name), this.controller.imeHost.getContext().getString(ResourceIds.message_downlaod_stroke_install_error));
         break;
      case 2:
         this.controller.imeHost.resetDecodeState();
         this.controller.refresh();
         break;
      case 3:
         this.controller.imeHost.dismissShowingDialog();
         break;
      // Any other code is ignored.
      default:
         break;
      }
   }
}
