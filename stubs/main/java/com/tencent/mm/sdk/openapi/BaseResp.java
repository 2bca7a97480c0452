// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi), which is not served here: the members the app calls.
package com.tencent.mm.sdk.openapi;

/** WeChat's answer to a request of the app. */
public class BaseResp {
    public static final class ErrCode {
        public static final int ERR_OK = 0;
        public static final int ERR_USER_CANCEL = -2;
        public static final int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String transaction;
}
