package com.zego.zegoavkit2;

/** Stands in for Zego AVKit2's aux audio data handed to the engine. */
public class AuxData {
    public byte[] dataBuf;
    public int dataLength;
    public int sampleRate;
    public int channelCount;
}
