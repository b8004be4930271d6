// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk, share service): the message card to share.
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;

    /**
     * The media object is dropped here, while WeChat's class stores it.
     */
    public WXMediaMessage(IMediaObject mediaObject) {
    }
}
