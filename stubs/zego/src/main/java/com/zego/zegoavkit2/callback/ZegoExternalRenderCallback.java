package com.zego.zegoavkit2.callback;

/** Stands in for Zego AVKit2's external render callback. */
public interface ZegoExternalRenderCallback {
    int dequeueInputBuffer(int size, int oritentaion, int bufferIndex);
    java.nio.ByteBuffer getInputBuffer(int bufferIndex);
    void queueInputBuffer(int timestamp, int format, int width, int height, int bufferIndex);
}
