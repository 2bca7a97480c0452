package com.iflytek.inputmethod.setting.usercenter;

import android.content.Context;

/**
 * UserCenterView implements this and passes itself to UserDataSync.
 */
public interface UserCenterCallback {
    /**
     * 刷新用户中心的界面。
     * 
     * @param context
     */
    public void refreshView(Context context);

    /**
     * 更新用户中心的界面。
     *
     * @param userId
     * @param reason
     */
    public void updateItem(String userId, int reason);

}
