package com.iflytek.inputmethod.process;

import android.content.DialogInterface;

final class PiracyUninstallAltClickListener implements DialogInterface.OnClickListener {
    final PiracyChecker owner;

    PiracyUninstallAltClickListener(PiracyChecker owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.uninstallPackage(owner.context, owner.context.getPackageName());
    }
}
