package com.zego.zegoavkit2.callback;

/** Stands in for Zego AVKit2's media side info callback. */
public interface ZegoMediaSideCallback {
    void onRecvMediaSideInfo(java.nio.ByteBuffer buffer, int dataLen);
}
