package com.zego.zegoavkit2.mixstream;

/** Stands in for Zego AVKit2's mixed-stream callback. */
public interface IZegoMixStreamExCallback {
    void onMixStreamExConfigUpdate(int errorCode, String mixStreamID, ZegoMixStreamResultEx result);
}
