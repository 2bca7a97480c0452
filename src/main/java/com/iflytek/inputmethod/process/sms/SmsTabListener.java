/*
 * Adds no members to TabHost; SmsTabView casts its host to this type.
 */
package com.iflytek.inputmethod.process.sms;

import com.iflytek.inputmethod.setting.view.TabHost;

public interface SmsTabListener extends TabHost {

}
