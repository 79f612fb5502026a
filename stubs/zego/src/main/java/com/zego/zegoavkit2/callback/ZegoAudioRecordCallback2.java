package com.zego.zegoavkit2.callback;

/** Stands in for Zego AVKit2's audio record callback with type. */
public interface ZegoAudioRecordCallback2 {
    void onAudioRecordCallback(byte[] audioBuffer, int sampleRate, int numOfChannels, int bits_sample_count, int type);
}
