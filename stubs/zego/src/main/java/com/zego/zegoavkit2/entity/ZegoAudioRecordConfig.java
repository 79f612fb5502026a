package com.zego.zegoavkit2.entity;

/** Stands in for Zego AVKit2's audio record settings. */
public class ZegoAudioRecordConfig {
    public int mask;
    public int sampleRate = 44100;
    public int channels = 1;
}
