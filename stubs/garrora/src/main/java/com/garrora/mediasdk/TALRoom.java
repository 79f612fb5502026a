package com.garrora.mediasdk;

/** Stands in for the TAL media SDK's RTC room: one per process. */
public class TALRoom implements IRtcRoom {
    private static TALRoom instance;

    public static synchronized TALRoom getInstance() {
        if (instance == null) {
            instance = new TALRoom();
        }
        return instance;
    }

    public synchronized void Destroy() {
        instance = null;
    }
}
