package com.zego.zegoavkit2.callback;

/** Stands in for Zego AVKit2's audio record callback. */
public interface ZegoAudioRecordCallback {
    void onAudioRecordCallback(byte[] audioBuffer, int sampleRate, int numOfChannels, int bits_sample_count);
}
