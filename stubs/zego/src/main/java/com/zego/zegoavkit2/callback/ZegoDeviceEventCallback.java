package com.zego.zegoavkit2.callback;

/** Stands in for Zego AVKit2's device error callback. */
public interface ZegoDeviceEventCallback {
    void onDeviceError(String strDeviceName, int errorCode);
}
