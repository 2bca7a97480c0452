/*
 * Handles a choice in the handwriting key-mapping dialog. The chosen entry is parsed and saved as
 * the key-mapping setting and the dialog is dismissed. Choosing 3 can also show an explanatory
 * alert.
 */
package com.iflytek.inputmethod.process.impl;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.util.DialogBuilder;

final class ChoiceClickListener implements DialogInterface.OnClickListener {
   final String[] values;
   final InputPanelController controller;

   ChoiceClickListener(InputPanelController controller, String[] values) {
      this.controller = controller;
      this.values = values;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // values must line up with the dialog's items and hold integers; a non-numeric entry makes
      // parseInt throw NumberFormatException.
      Settings2.setHandwriteSettingKeyMapToInt(Integer.parseInt(this.values[which]));
      dialog.dismiss();
      // Reads back the value just stored and shows the alert only while the dialog flag is false,
      // marking the flag before the alert is shown.
      if(!Settings2.isSettingKeyDialogFlag() && 3 == Settings2.getHandwriteSettingKeyMapToInt()) {
         Settings2.markHandwriteSettingKeyDialogShown();
         AlertDialog alert = (AlertDialog)DialogBuilder.createAlertDialog(this.controller.context, this.controller.context.getString(ResourceIds.setting_ref_title), this.controller.context.getString(ResourceIds.handwrite_area_setting_title_toast), null, this.controller.context.getString(ResourceIds.button_text_iknown));
         this.controller.imeHost.showCancelableDialog(alert, false);
      }

   }
}
