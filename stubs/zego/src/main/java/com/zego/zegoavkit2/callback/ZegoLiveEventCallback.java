package com.zego.zegoavkit2.callback;

/** Stands in for Zego AVKit2's live event callback. */
public interface ZegoLiveEventCallback {
    void onLiveEvent(int eventCode, java.util.HashMap<String, String> eventInfo);
}
