package com.zego.zegoavkit2.entity;

/** Stands in for Zego AVKit2's audio pre-processing settings. */
public class ZegoExtPrepSet {
    public boolean encode;
    public int sampleRate;
    public int channel;
    public int samples;
}
