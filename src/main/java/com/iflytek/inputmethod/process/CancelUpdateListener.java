/*
 * Cancel handler for the version-check progress dialog. It cancels the pending operation by its id
 * and sets the owner's cancelled flag, which then blocks the plugin upgrade check and both upgrade
 * dialogs.
 */
package com.iflytek.inputmethod.process;

import android.content.DialogInterface;

import com.iflytek.business.operation.impl.OperationManager;

final class CancelUpdateListener implements DialogInterface.OnCancelListener
{
  private final AppUpdateManager owner;
  private final OperationManager operationManager;
  private final long operationId;

  CancelUpdateListener(AppUpdateManager updateManager,  OperationManager controller, long operationId)
  {
    this.owner = updateManager;
    this.operationManager = controller;
    this.operationId = operationId;
  }

  @Override
  public final void onCancel(DialogInterface dialog)
  {
    operationManager.cancel(operationId);
    owner.cancelled = true;
  }
}
