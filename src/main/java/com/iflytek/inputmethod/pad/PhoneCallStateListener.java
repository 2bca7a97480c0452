/*
 * Watches telephony call state. When the phone starts ringing or goes off hook, tells the IME's
 * input controller to handle the phone call; idle and other states are ignored.
 */
package com.iflytek.inputmethod.pad;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 处理手机通话状态：响铃或通话时通知输入控制器
 */
public final class PhoneCallStateListener extends PhoneStateListener {
    /**
     * 构建监听
     *
     * @param flyimebase
     */
    protected PhoneCallStateListener(FlyIMEBase flyimebase) {
        ime = flyimebase;
    }

    /**
     * 电话状态变化监听
     *
     * @param i               电话状态
     * @param phoneNumber     电话号码
     */
    @Override
    public final void onCallStateChanged(int i, String phoneNumber) {
        switch (i) {
        case TelephonyManager.CALL_STATE_RINGING://响铃
        case TelephonyManager.CALL_STATE_OFFHOOK: //摘机
            // The null check skips the notification when the IME has no input controller at that
            // moment.
            if (ime.inputController != null) ime.inputController.handlePhoneCall();
            break;

        default:
            /*不作任何处理*/
            break;
        }
        // Passes the state on to the base PhoneStateListener after the local handling.
        super.onCallStateChanged(i, phoneNumber);
    }

    final FlyIMEBase ime;
}
