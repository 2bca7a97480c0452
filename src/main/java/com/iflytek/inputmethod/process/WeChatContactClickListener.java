/*
 * Tap handler for the contact link in the no-update dialog. It closes the owner's tracked dialog,
 * then asks the owner to open the contact screen of the given package.
 */
package com.iflytek.inputmethod.process;

import android.view.View;

final class WeChatContactClickListener implements View.OnClickListener
{
  final private AppUpdateManager owner;
  final private String packageName;

  WeChatContactClickListener(AppUpdateManager manager, String packageName)
  {
    this.owner = manager;
    this.packageName = packageName;
  }

  @Override
  public final void onClick(View v)
  {
    owner.dismissUpdateDialog();
    owner.openWeChatContact(packageName);
  }
}
