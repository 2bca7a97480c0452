/*
 * Background task that unpacks the stroke map and reports the result to the controller's
 * UiHandler.
 */
package com.iflytek.inputmethod.process.impl;

import com.iflytek.inputmethod.process.StrokeDataManager;
import com.iflytek.thread.WorkTask;

final class CheckInstallTask extends WorkTask {
   final InputPanelController controller;

   CheckInstallTask(InputPanelController controller) {
      super();
      this.controller = controller;
   }

   @Override
   public final void execute() {
      // Success posts 2, which resets decoding and refreshes the panel; failure posts 1, which
      // shows the install-error dialog.
      if(StrokeDataManager.unpackStrokeMap(this.controller.imeHost.getContext())) {
         this.controller.uiHandler.sendEmptyMessage(2);
      } else {
         this.controller.uiHandler.sendEmptyMessage(1);
      }
   }
}
