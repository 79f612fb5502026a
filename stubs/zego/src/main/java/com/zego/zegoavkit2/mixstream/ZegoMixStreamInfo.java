package com.zego.zegoavkit2.mixstream;

/** Stands in for Zego AVKit2's mixed-stream input: a stream and its place. */
public class ZegoMixStreamInfo {
    public String streamID;
    public int top, left, bottom, right;
}
