/*
 * Supplies the log collection library with the user experience setting. It reads
 * Settings2.getUserExperienceForPhone on every call, so later changes to the setting are seen
 * without rebuilding the callback.
 */
package com.iflytek.inputmethod.pad;

import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.logcollection.interfaces.SettingsCallback;

final class UserExperienceCallback
    implements SettingsCallback
{

    UserExperienceCallback(FlyAppBase flyappbase)
    {
        super();
        flyApp = flyappbase;
    }

    @Override
    public final int getUserExper()
    {
        return Settings2.getUserExperienceForPhone();
    }

    final FlyAppBase flyApp;
}
