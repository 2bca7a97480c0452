/*
 * Handles the restart prompt for stroke data: the positive button starts a fresh download and the
 * negative one dismisses the dialog.
 */
package com.iflytek.inputmethod.process.impl;

import android.content.DialogInterface;

final class RestartDialogListener implements DialogInterface.OnClickListener {
   final InputPanelController controller;

   RestartDialogListener(InputPanelController controller) {
      this.controller = controller;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE; a new downloader
      // replaces any earlier one on the controller.
      if(which == -1) {
         this.controller.strokeDownloader = new StrokeDownloader(this.controller.imeHost);
         this.controller.strokeDownloader.startDownload();
      } else if(which == -2) {
         dialog.dismiss();
      }

   }
}
