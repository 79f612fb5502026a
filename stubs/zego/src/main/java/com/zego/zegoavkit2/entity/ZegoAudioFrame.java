package com.zego.zegoavkit2.entity;

import java.nio.ByteBuffer;

/** Stands in for Zego AVKit2's audio frame for pre-processing. */
public class ZegoAudioFrame {
    public int frameType;
    public int samples;
    public int bytesPerSample;
    public int channels;
    public int sampleRate;
    public double timeStamp;
    public int configLen;
    public int bufLen;
    public ByteBuffer buffer;
}
