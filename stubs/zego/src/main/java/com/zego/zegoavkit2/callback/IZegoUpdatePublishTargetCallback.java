package com.zego.zegoavkit2.callback;

/** Stands in for Zego AVKit2's publish target callback. */
public interface IZegoUpdatePublishTargetCallback {
    void onUpdatePublishTargetState(int errorCode, String streamID);
}
