package com.iflytek.inputmethod.process;

import android.content.DialogInterface;

final class PiracyCancelListener implements DialogInterface.OnCancelListener {
  final PiracyChecker owner;

  PiracyCancelListener(PiracyChecker owner) {
      this.owner = owner;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
      owner.inputHost.hideCandidateView();
  }
}
