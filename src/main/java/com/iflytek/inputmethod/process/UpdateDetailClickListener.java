/*
 * Dialog button handler that starts downloading the update described by its UpdateInfo through the
 * owner's download processor, titled with the setting_update string and passing the update detail
 * and download URL; the button index is ignored.
 */
package com.iflytek.inputmethod.process;

import android.content.DialogInterface;

import com.iflytek.business.operation.entity.UpdateInfo;
import com.iflytek.inputmethod.ResourceIds;

final class UpdateDetailClickListener implements DialogInterface.OnClickListener {
    final AppUpdateManager owner;
    final UpdateInfo updateInfo;

    UpdateDetailClickListener(AppUpdateManager appUpdateManager, UpdateInfo updateInfo) {
        this.owner = appUpdateManager;
        this.updateInfo = updateInfo;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.owner.downloadProcessor.startDownload(3, this.owner.context.getString(ResourceIds.setting_update), this.updateInfo.getUpdateDetail(), this.updateInfo.getDownloadUrl(), false);
    }
}
