// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi), which is not served here: the members the app calls.
package com.tencent.mm.sdk.openapi;

/** A request that WeChat hands to the app or the app sends to WeChat. */
public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
