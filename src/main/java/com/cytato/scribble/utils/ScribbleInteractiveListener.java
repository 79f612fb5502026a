package com.cytato.scribble.utils;

/** Told of the doodle room's connection and entry. */
public interface ScribbleInteractiveListener {
    void onEnterRoomStatus(boolean isSuccess);

    void onExitRoomStatus(boolean isDissolve);

    void onConnectStatus(boolean isConnected, Exception e);
}
