package com.zego.zegoavkit2.mixstream;

/** Stands in for Zego AVKit2's mixed-stream settings. */
public class ZegoMixStreamConfig {
    public ZegoMixStreamInfo[] inputStreamList;
    public ZegoMixStreamOutput[] outputList;
    public int outputWidth, outputHeight, outputFps, outputBitrate, outputAudioBitrate, outputAudioConfig;
}
