package com.zego.zegoavkit2.mixstream;

/** Stands in for Zego AVKit2's mixed-stream result. */
public class ZegoMixStreamResultEx {
    public int seq;
    public ZegoMixStreamOutput[] outputList;
}
