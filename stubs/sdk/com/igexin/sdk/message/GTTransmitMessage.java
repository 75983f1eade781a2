// Stand-in for the Getui push SDK's GTTransmitMessage: a pass-through push message.
package com.igexin.sdk.message;

/**
 * 透传消息
 */
public class GTTransmitMessage {

    public final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
