package com.zego.zegoavkit2.soundlevel;

/** Stands in for Zego AVKit2's sound level callback. */
public interface IZegoSoundLevelCallback {
    void onSoundLevelUpdate(ZegoSoundLevelInfo[] soundLevelInfo);

    void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo soundLevel);
}
