package com.zego.zegoavkit2.entity;

/** Stands in for Zego AVKit2's mixed-stream input. */
public class MixStreamInfo {
    public String streamID;
    public int top, left, bottom, right;
}
