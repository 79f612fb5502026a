package com.garrora.mediasdk;

/** Stands in for the TAL media SDK's device-state notifier to native code: keeps the headset state. */
public class StatusChangeNotification {
    private static final StatusChangeNotification INSTANCE = new StatusChangeNotification();
    public boolean headsetOn;

    public static StatusChangeNotification getInstance() {
        return INSTANCE;
    }

    public void init() {
        headsetOn = false;
    }

    public void release() {
    }

    public void notifyHeadsetPlugOn() {
        headsetOn = true;
    }

    public void notifyHeadsetPlugOff() {
        headsetOn = false;
    }
}
