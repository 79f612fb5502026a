package com.zego.zegoavkit2.callback;

/** Stands in for Zego AVKit2's engine start/stop callback. */
public interface ZegoAVEngineCallback {
    void onAVEngineStart();
    void onAVEngineStop();
}
