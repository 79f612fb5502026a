package com.zego.zegoavkit2.soundlevel;

/** Stands in for Zego AVKit2's sound level of a stream (0-100). */
public class ZegoSoundLevelInfo {
    public String streamID;
    public float soundLevel;
}
