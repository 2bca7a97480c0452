/*
 * Two callbacks: onUpdateFound receives the update details, and onUpdateDismissed takes no data.
 */
package com.iflytek.inputmethod.operation;

import com.iflytek.business.operation.entity.UpdateInfo;

public interface UpdateListener
{

    public abstract void onUpdateFound(UpdateInfo updateinfo);

    public abstract void onUpdateDismissed();
}
