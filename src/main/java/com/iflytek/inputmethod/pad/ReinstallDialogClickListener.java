/*
 * On any button press, opens the system settings for this app's package. Then it posts message 16,
 * carrying a tip string, to the IME's handler 900 ms later, so the tip is handled after the
 * settings request.
 */
package com.iflytek.inputmethod.pad;

import android.content.DialogInterface;
import android.os.Message;

import com.iflytek.inputmethod.ResourceIds;

final class ReinstallDialogClickListener implements DialogInterface.OnClickListener {
    final FlyIMEBase ime;

    ReinstallDialogClickListener(FlyIMEBase flyimebase)
    {
        ime = flyimebase;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        ime.openAppSettings(ime.getPackageName());
        Message message = ime.handler.obtainMessage(16, ime.getString(ResourceIds.tip_change_location_or_reinstall));
        ime.handler.sendMessageDelayed(message, 900);
    }
}
