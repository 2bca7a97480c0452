// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi), which is not served here: the members the app calls.
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {
    /** Request type of a message sent to WeChat. */
    public static final int COMMAND_SENDMESSAGE = 2;

    public static class Req extends BaseReq {
        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return COMMAND_SENDMESSAGE;
        }
    }

    private SendMessageToWX() {
    }
}
