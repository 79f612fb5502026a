package com.zego.zegoavkit2.mixstream;

/** Stands in for Zego AVKit2's mixed-stream output: a stream id or a URL. */
public class ZegoMixStreamOutput {
    public boolean isUrl;
    public String target;
}
