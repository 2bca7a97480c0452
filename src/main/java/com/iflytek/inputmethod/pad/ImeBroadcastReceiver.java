/*
 * Broadcast receiver that forwards every intent it gets, with its context, to
 * FlyIMEBase.onBroadcastReceived. Which actions arrive depends on how it is registered.
 */
package com.iflytek.inputmethod.pad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ImeBroadcastReceiver extends BroadcastReceiver {
    final FlyIMEBase ime;

    ImeBroadcastReceiver(FlyIMEBase flyimebase)
    {
        ime = flyimebase;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        ime.onBroadcastReceived(context, intent);
    }
}
