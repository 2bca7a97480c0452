/*
 * Receives an InstallResult; SkinWorkTask passes the job's case code as titleId.
 */
package com.iflytek.inputmethod.newui.view.skin;

import com.iflytek.inputmethod.install.InstallResult;

public interface SkinResultListener {

    void onResult(int titleId, InstallResult result);
}
