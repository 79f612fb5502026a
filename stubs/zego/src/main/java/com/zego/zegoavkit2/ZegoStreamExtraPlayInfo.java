package com.zego.zegoavkit2;

/** Stands in for Zego AVKit2's extra play info: stream URLs to play from. */
public class ZegoStreamExtraPlayInfo {
    public String params;
    public String[] rtmpUrls;
    public String[] flvUrls;
}
