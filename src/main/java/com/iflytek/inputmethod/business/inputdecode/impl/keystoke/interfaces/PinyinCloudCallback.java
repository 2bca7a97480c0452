package com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces;

import com.iflytek.http.interfaces.HttpContext;

/**
 * What the pinyin cloud asks of its user before a query.
 */
public interface PinyinCloudCallback
{
    /** 0 never, 1 on network state 1 only, 2 on any network, -2 not set by the user. */
    int getPinyinCloudSettings();

    /** 0 when not connected. */
    int getNetworkState();

    boolean canUsePinyinCloud();

    HttpContext getHttpContext();
}
