// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi), which is not served here: the members the app calls.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
    /** The content of a message: text, image, emoji or web page. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;
}
